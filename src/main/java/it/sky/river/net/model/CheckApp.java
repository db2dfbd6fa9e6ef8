/*
 * Extends F5Element with one CheckAppContent under the JSON key checkapp, reached through
 * getCheckapp and setCheckapp.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckApp extends F5Element {

	@JsonProperty("checkapp")
	private CheckAppContent checkapp;

	public CheckAppContent getCheckapp() {
		return this.checkapp;
	}

	public void setCheckapp(CheckAppContent checkapp) {
		this.checkapp = checkapp;
	}
}
