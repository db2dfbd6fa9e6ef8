/*
 * Holds the SettingsChromeCastRow entries read from the JSON key settingsRows and ignores any
 * other key.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigChromeCastSettings {
	
	/**
	 * Starts as an empty list, so getRows yields an empty list rather than null when the key is
	 * absent.
	 */
	@JsonProperty("settingsRows")
	private List<SettingsChromeCastRow> rows = new ArrayList<SettingsChromeCastRow>();
	
	public List<SettingsChromeCastRow> getRows(){
		return this.rows;
	}
	
	public void setRows(List<SettingsChromeCastRow> rows){
		this.rows = rows;
	}
}
