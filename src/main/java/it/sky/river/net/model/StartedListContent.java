/*
 * Holds the items list of a started or history response.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class StartedListContent {
	
	/**
	 * Unlike SearchCatalogue's items, no contentAs is declared, so elements aren't forced to a
	 * subtype.
	 */
	@JsonProperty("items")
	private List<MyRiverWrapperItem> listStarted;
	
	public List<MyRiverWrapperItem> getListStarted() {
		return this.listStarted;
	}
	
	public void setListStarted(List<MyRiverWrapperItem> listStarted) {
		this.listStarted = listStarted;
	}
}
