/*
 * Holds a SearchCatalogue under the JSON key "catalogue", like SearchList but with no F5Element
 * base.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchListContent {

	@JsonProperty("catalogue")
	private SearchCatalogue catalogue;

	public SearchCatalogue getCatalogue() {
		return this.catalogue;
	}

	public void setCatalogue(SearchCatalogue catalogue) {
		this.catalogue = catalogue;
	}
}
