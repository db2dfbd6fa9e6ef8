/*
 * Response model that adds the "ContentInfo" JSON object to the f5 and stream errors it inherits
 * from F5Element.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentInfo extends F5Element {

	@JsonProperty("ContentInfo")
	private ContentInfoContent content;
	
	public ContentInfoContent getContent() {
		return content;
	}
	
	public void setContent(ContentInfoContent content) {
		this.content = content;
	}
	
}
