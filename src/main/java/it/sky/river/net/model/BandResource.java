/*
 * Extends F5Element with one BandResourceContent found under the JSON key testBanda, reached
 * through getContent and setContent.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BandResource extends F5Element{
	@JsonProperty("testBanda")
	private BandResourceContent content;
	
	public BandResourceContent getContent() {
		return content;
	}
	
	public void setContent(BandResourceContent content) {
		this.content = content;
	}
}
