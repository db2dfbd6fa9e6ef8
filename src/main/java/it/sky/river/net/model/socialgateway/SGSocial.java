package it.sky.river.net.model.socialgateway;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name="social")
public class SGSocial implements Serializable {

	private static final long serialVersionUID = -3539441029779027112L;
	@Element(required=false)
	private String icon;
	@Element(required=false)
	private String id;
	@Element(required=false)
	private String logged;
	@Element(required=false)
	private String name;
	@Element(required=false)
	private String url;
	@Element(required=false)
	private String username;

	@ElementList(type=SGSocialOperation.class)
	private List<SGSocialOperation> operations;
	
	public SGSocial(){
		operations = new ArrayList<>();
	}
	
	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the logged
	 */
	public String getLogged() {
		return logged;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the operations
	 */
	public List<SGSocialOperation> getOperations() {
		return operations;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	
	public boolean isLogged(){
		return Boolean.parseBoolean(logged);
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param logged the logged to set
	 */
	public void setLogged(String logged) {
		this.logged = logged;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param operations the operations to set
	 */
	public void setOperations(List<SGSocialOperation> operations) {
		this.operations = operations;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
