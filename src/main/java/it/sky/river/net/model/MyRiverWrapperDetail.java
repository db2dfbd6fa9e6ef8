package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyRiverWrapperDetail {

	@JsonProperty
	private String description;

	public String getDescription() {
		return description;
	}

}
