/*
 * Binds the "bitrates" config object: an int read from "default" and a string-to-string map read
 * from "values".
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

public class DefaultBitrates {
	@JsonProperty("default")
	private int defaultValue;
	/**
	 * LinkedHashMap keeps entries in the order Jackson reads them, so iterating getValues follows
	 * the JSON order.
	 */
	@JsonProperty("values")
	private LinkedHashMap<String, String> mapDefaultBitrates;
	public int getDefaultValue() {
		return defaultValue;
	}
	public LinkedHashMap<String, String> getValues() {
		return mapDefaultBitrates;
	}
	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}
	public void setValues(LinkedHashMap<String, String> mapDefaultBitrates) {
		this.mapDefaultBitrates = mapDefaultBitrates;
	}
	

	
}
