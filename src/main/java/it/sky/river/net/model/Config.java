package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Config extends F5Element {

	@JsonProperty("config")
	private ConfigContent content;

	public ConfigContent getContent() {
		return content;
	}

}
