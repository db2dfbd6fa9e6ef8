package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingsChromeCastRow {

	@JsonProperty
	private String default_value;
	@JsonProperty
	private String id;

	public String getDefault_value() {
		return default_value;
	}

	public String getId() {
		return id;
	}

}
