/*
 * Holds a search result catalogue: a label, a total count and the list of items found.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class SearchCatalogue{
	
	@JsonProperty("label")
	private String label;
	
	/**
	 * The list is typed as the MyRiverWrapperItem base, but contentAs makes Jackson build each
	 * element as a SearchItem. Callers can therefore cast elements to SearchItem.
	 */
	@JsonProperty("items")
	@JsonDeserialize(contentAs = SearchItem.class)
	private List<MyRiverWrapperItem> searchItems;
	
	/**
	 * Kept as the raw JSON string and never parsed to a number here.
	 */
	@JsonProperty("totalcount")
	private String totalCount;
	
	public String getLabel() {
		return label;
	}
	
	public List<MyRiverWrapperItem> getSearchItems() {
		return searchItems;
	}
	
	public String getTotalCount() {
		return totalCount;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setSearchItems(List<MyRiverWrapperItem> searchItems) {
		this.searchItems = searchItems;
	}
	
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
