/*
 * isPinOk needs both the pin error and the inherited f5 error to be null. A missing pin counts as
 * no error, and the stream error is not checked.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPin extends F5Element {

	@JsonProperty("pin")
	private Pin pin;

	public Error getPinError() {
		return pin == null ? null : pin.getError();
	}

	public boolean isPinOk() {
		return getPinError() == null && getF5Error() == null;
	}

}
