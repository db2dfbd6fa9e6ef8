package it.sky.river.net.model.socialgateway;

import org.simpleframework.xml.Element;

@Element(name="social")
public class SGSocialForLogin extends SGSocial {


	@Element
	private String width;
	@Element
	private String height;
	
	/**
	 * @return the username
	 */
	@Override
	public String getUsername() {
		return super.getUsername();
	}
	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param username the username to set
	 */
	@Override
	public void setUsername(String username) {
		super.setUsername(username);
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	
}
