package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorElement {

	@JsonProperty
	private Error error;

	public Error getError() {
		return error;
	}

}
