package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailAvailableChannel implements Serializable {

	private String name;
	private boolean visible;

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

}
