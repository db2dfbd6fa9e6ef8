/*
 * Serializable, Jackson-bound detail block: a description, lists of channels, devices and
 * sections, and a trailer. Each is stored and returned as the same object it was set with.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailDetail implements Serializable {

	/**
	 * Fixed so that saved instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 8268957521031519284L;

	private String description;

	private List<ItemDetailAvailableChannel> availableChannel;

	private List<ItemDetailAvailableDevice> availableDevices;

	private List<ItemDetailSection> sections;

	private ItemDetailTrailer trailer;

	public List<ItemDetailAvailableChannel> getAvailableChannel() {
		return availableChannel;
	}

	public List<ItemDetailAvailableDevice> getAvailableDevices() {
		return availableDevices;
	}

	public String getDescription() {
		return description;
	}

	public List<ItemDetailSection> getSections() {
		return sections;
	}

	public ItemDetailTrailer getTrailer() {
		return trailer;
	}

	/**
	 * Jackson names this setter's property "availabeDevices", so input must use that spelling.
	 * getAvailableDevices still writes the key as "availableDevices".
	 */
	public void setAvailabeDevices(List<ItemDetailAvailableDevice> availabeDevices) {
		this.availableDevices = availabeDevices;
	}

	public void setAvailableChannel(List<ItemDetailAvailableChannel> availableChannel) {
		this.availableChannel = availableChannel;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSections(List<ItemDetailSection> sections) {
		this.sections = sections;
	}

	public void setTrailer(ItemDetailTrailer trailer) {
		this.trailer = trailer;
	}

}
