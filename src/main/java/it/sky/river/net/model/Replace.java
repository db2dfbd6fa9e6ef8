/*
 * Holds one key and one value string, both bound from JSON.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Replace {

	@JsonProperty
	private String key;
	
	@JsonProperty
	private String value;
	
}
