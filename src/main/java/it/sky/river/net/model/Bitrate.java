package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Bitrate implements Serializable {

	@JsonProperty
	private int id;
	@JsonProperty("default")
	private boolean isDefault;
	@JsonProperty
	private String name;
	@JsonProperty("protected")
	private boolean isProtected;
	@JsonProperty
	private String url;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isProtected() {
		return isProtected;
	}

}
