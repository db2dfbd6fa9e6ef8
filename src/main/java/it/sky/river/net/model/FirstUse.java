package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class FirstUse extends F5Element {

	@JsonProperty
	private ArrayList<String> images;

	public ArrayList<String> getImages() {
		return images;
	}

}
