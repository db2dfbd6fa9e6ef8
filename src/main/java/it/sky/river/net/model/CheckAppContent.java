/*
 * Holds a message with an id, text, a Link and two flags, alwaysshow and blocking. Each is bound
 * to a JSON key equal to its field name, and the class is marked Serializable.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CheckAppContent implements Serializable {
	
	/**
	 * Both flags are primitive booleans, so they read as false whenever the JSON omits them.
	 */
	@JsonProperty
	private boolean alwaysshow;
	@JsonProperty
	private boolean blocking;
	@JsonProperty
	private String id;
	@JsonProperty
	private Link link;
	@JsonProperty
	private String text;

	public String getId() {
		return this.id;
	}

	public Link getLink() {
		return this.link;
	}

	public String getText() {
		return this.text;
	}

	public boolean isAlwaysshow() {
		return this.alwaysshow;
	}

	public boolean isBlocking() {
		return this.blocking;
	}

	public void setAlwaysshow(boolean value) {
		this.alwaysshow = value;
	}

	public void setBlocking(boolean value) {
		this.blocking = value;
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setLink(Link value) {
		this.link = value;
	}

	public void setText(String value) {
		this.text = value;
	}
}
