package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StreamContent {

	@JsonProperty
	private ArrayList<Bitrate> bitrates;

	public ArrayList<Bitrate> getBitrates() {
		return bitrates;
	}

}
