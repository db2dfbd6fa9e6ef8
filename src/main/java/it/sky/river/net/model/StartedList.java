/*
 * An F5Element whose content comes from the JSON key "history", not from a key named after the
 * field.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StartedList extends F5Element {
	
	@JsonProperty("history")
	private StartedListContent content;
	
	public StartedListContent getContent() {
		return this.content;
	}
	
	public void setContent(StartedListContent content) {
		this.content = content;
	}
}
