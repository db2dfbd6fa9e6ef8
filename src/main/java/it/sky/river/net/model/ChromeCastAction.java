/*
 * Holds an option with display text under the JSON key show and a value under val; unknown keys
 * are ignored.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChromeCastAction {
	@JsonProperty("show")
	private String show;
	
	@JsonProperty("val")
	
	private String val;
	
	/**
	 * Returns the show field despite its name.
	 */
	public String getLabel(){
		return this.show;
	}
	
	public String getVal(){
		return this.val;
	}
}
