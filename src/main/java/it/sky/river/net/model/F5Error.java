package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class F5Error {

	@JsonProperty
	private Error error;

	public Error getError() {
		return error;
	}

}
