/*
 * Same socialnetworks root as SGSocialList, but holding SGSocialForLogin entries (which add width
 * and height) and no redirecturls element.
 */
package it.sky.river.net.model.socialgateway;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="socialnetworks")
public class SGSocialListForLogin {

	@ElementList(type=SGSocialForLogin.class)
	private List<SGSocialForLogin> socials;
	
	/**
	 * Empty list avoids null from getSocials.
	 */
	public SGSocialListForLogin(){
		socials = new ArrayList<>();
	}
	

	public List<SGSocialForLogin> getSocials() {
		return socials;
	}

	public void setSocials(List<SGSocialForLogin> head) {
		this.socials = head;
	}
}
