/*
 * Simple XML root mapping for a socialnetworks document: one required redirecturls element plus a
 * socials list of SGSocial entries, filled through the fields.
 */
package it.sky.river.net.model.socialgateway;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="socialnetworks")
public class SGSocialList implements Serializable {

	private static final long serialVersionUID = -6381630455238542945L;
	@Element
	private SGRedirectUrls redirecturls;
	
	@ElementList(type=SGSocial.class)
	private List<SGSocial> socials;
	

	/**
	 * Starts socials empty so getSocials returns a list, not null, before parsing; setSocials can
	 * still store null.
	 */
	public SGSocialList(){
		socials = new ArrayList<>();
	}
	
	/**
	 * @return the redirecturls
	 */
	public SGRedirectUrls getRedirecturls() {
		return redirecturls;
	}


	/**
	 * @param redirecturls the redirecturls to set
	 */
	public void setRedirecturls(SGRedirectUrls redirecturls) {
		this.redirecturls = redirecturls;
	}


	public List<SGSocial> getSocials() {
		return socials;
	}

	public void setSocials(List<SGSocial> head) {
		this.socials = head;
	}
}
