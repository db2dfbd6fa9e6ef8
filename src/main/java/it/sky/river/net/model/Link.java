package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Link implements Serializable {

	@JsonProperty
	private String label;
	@JsonProperty
	private String url;

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

}
