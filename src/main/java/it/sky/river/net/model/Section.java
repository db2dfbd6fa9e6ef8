package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Section {

	@JsonProperty
	private String name;
	@JsonProperty
	private ArrayList<Value> values;

	public String getName() {
		return name;
	}

	public ArrayList<Value> getValues() {
		return values;
	}

}
