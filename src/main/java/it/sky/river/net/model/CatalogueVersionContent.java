/*
 * Holds a catalogue version string and a file reference, each bound to a JSON key.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CatalogueVersionContent {
	/**
	 * The JSON key is filename, so the wire name differs from the field and its accessors.
	 */
	@JsonProperty("filename")
	private String urlDB;

	@JsonProperty
	private String version;

	public String getUrlDB() {
		return urlDB;
	}

	public String getVersion() {
		return version;
	}

	public void setUrlDB(String urlDB) {
		this.urlDB = urlDB;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
