package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailSectionValue implements Serializable {

	private String value;

	public String getValue() {
		return value;
	}

}
