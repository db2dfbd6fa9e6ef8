/*
 * Jackson-mapped wrapper for a single JSON string property named value, without accessors.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Value {
	
	@JsonProperty
	private String value;

}
