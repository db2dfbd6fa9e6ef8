package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Error implements Serializable {

	@JsonProperty
	private int code;
	@JsonProperty
	private int title;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTitle(int title) {
		this.title = title;
	}

}
