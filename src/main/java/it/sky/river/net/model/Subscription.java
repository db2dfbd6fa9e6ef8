package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscription {

	@JsonProperty
	private String adapter;
	@JsonProperty
	private String dataAdapter;
	@JsonProperty
	private String url;

	public String getAdapter() {
		return adapter;
	}

	public String getDataAdapter() {
		return dataAdapter;
	}

	public String getUrl() {
		return url;
	}

}
