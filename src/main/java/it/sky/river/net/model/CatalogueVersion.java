/*
 * Extends F5Element with a CatalogueVersionContent read from the JSON key getcatalogueversion.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CatalogueVersion extends F5Element {
	
	@JsonProperty("getcatalogueversion")
	private CatalogueVersionContent content;

	public CatalogueVersionContent getContent() {
		return content;
	}

	public void setContent(CatalogueVersionContent content) {
		this.content = content;
	}
}
