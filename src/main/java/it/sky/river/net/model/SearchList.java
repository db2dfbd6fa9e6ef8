/*
 * An F5Element response whose catalogue comes from the JSON key "catalogue".
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchList extends F5Element {

	@JsonProperty("catalogue")
	private SearchCatalogue catalogue;

	public SearchCatalogue getCatalogue() {
		return catalogue;
	}

	public void setCatalogue(SearchCatalogue catalogue) {
		this.catalogue = catalogue;
	}
}
