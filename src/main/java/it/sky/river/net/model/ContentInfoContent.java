/*
 * Jackson fills both annotated fields directly; the class offers no accessors for them.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentInfoContent {

	@JsonProperty
	private String contentCatalogueID;
	@JsonProperty
	private Detail detail;
}
