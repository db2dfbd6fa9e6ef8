package it.sky.river.net.model.socialgateway;

import org.simpleframework.xml.Element;

public class SGUserInfo {

	@Element(required=false)
	private String firstname;
	@Element(required=false)
	private String image;
	@Element(required=false)
	private String lastname;

	public String getFirstname() {
		return firstname;
	}

	public String getImage() {
		return image;
	}

	public String getLastname() {
		return lastname;
	}

}
