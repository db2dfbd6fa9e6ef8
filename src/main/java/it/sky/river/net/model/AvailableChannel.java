/*
 * Holds a name and a visibility flag. There are no accessors, so Jackson reads the annotated
 * private fields directly.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AvailableChannel {
	@JsonProperty
	private String name;
	@JsonProperty
	private boolean visible;
}
