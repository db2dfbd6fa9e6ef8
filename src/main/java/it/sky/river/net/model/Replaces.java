/*
 * Wraps the list of Replace entries that Jackson reads from JSON.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Replaces {

	@JsonProperty
	private ArrayList<Replace> replaces;
}
