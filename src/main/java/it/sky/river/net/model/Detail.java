/*
 * Jackson target for the detail object inside ContentInfoContent: a description, lists of
 * channels, devices and sections, and a trailer, all read into the annotated fields.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Detail {

	@JsonProperty
	private String description;
	@JsonProperty
	private ArrayList<AvailableChannel> availableChannels;
	@JsonProperty
	private ArrayList<AvailableDevice> availableDevices;
	@JsonProperty
	private ArrayList<Section> sections;
	@JsonProperty
	private Trailer trailer;

	/**
	 * Getters hand back the stored lists themselves, so a caller's edits change this object. Each
	 * list is null when the JSON lacked it.
	 */
	public ArrayList<AvailableChannel> getAvailableChannels() {
		return availableChannels;
	}

	public ArrayList<AvailableDevice> getAvailableDevices() {
		return availableDevices;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<Section> getSections() {
		return sections;
	}

	public Trailer getTrailer() {
		return trailer;
	}

	public void setAvailableChannels(
			ArrayList<AvailableChannel> availableChannels) {
		this.availableChannels = availableChannels;
	}

	public void setAvailableDevices(ArrayList<AvailableDevice> availableDevices) {
		this.availableDevices = availableDevices;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSections(ArrayList<Section> sections) {
		this.sections = sections;
	}

	public void setTrailer(Trailer trailer) {
		this.trailer = trailer;
	}
}
