/*
 * Simple XML holder for the closeviewurl child element, which the default @Element settings
 * require to be present.
 */
package it.sky.river.net.model.socialgateway;

import org.simpleframework.xml.Element;

public class SGRedirectUrls{
	
	@Element
	private String closeviewurl;

	public String getCloseviewurl() {
		return closeviewurl;
	}

	public void setCloseviewurl(String closeviewurl) {
		this.closeviewurl = closeviewurl;
	}
}
