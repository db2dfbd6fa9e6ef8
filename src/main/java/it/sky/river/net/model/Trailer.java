/*
 * Jackson-mapped holder for a parentalcontrol string and visible flag, without accessors.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Trailer {
	
	@JsonProperty
	private String parentalcontrol;
	
	@JsonProperty
	private boolean visible;
}
