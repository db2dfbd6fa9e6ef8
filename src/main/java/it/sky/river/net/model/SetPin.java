/*
 * A pin response whose nested Pin object, under the key "pin", tells whether an error came back.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("pin")
public class SetPin extends F5Element{
	
	@JsonProperty("pin")
	private Pin pin;

	/**
	 * Returns null both when the pin object is missing and when it has no error.
	 */
	public Error getPinError() {
		return pin == null ? null : pin.getError();
	}

	/**
	 * Because of that, a response without any pin object also counts as OK.
	 */
	public boolean isPinOk() {
		return getPinError() == null;
	}

}
