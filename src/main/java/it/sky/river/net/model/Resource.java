package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource {

	@JsonProperty
	private String key;
	@JsonProperty
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
