/*
 * Wraps one CheckDevice under the JSON key checkdevice, with a plain getter and setter.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckDeviceError {

	private static final long serialVersionUID = 1L;

	@JsonProperty
	private CheckDevice checkdevice;

	public CheckDevice getCheckdevice() {
		return this.checkdevice;
	}

	public void setCheckdevice(CheckDevice checkdevice) {
		this.checkdevice = checkdevice;
	}

}
