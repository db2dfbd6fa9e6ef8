/*
 * Serializable device entry with a name, an image reference and a visibility flag. Jackson builds
 * it through the empty constructor and the setters, and skips unknown keys.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailAvailableDevice implements Serializable {

	private static final long serialVersionUID = -3721727111408458781L;

	private String name;

	private boolean visible;
	private String image;

	/**
	 * Leaves name and image null and visible false until the setters run.
	 */
	public ItemDetailAvailableDevice() {
	}

	public ItemDetailAvailableDevice(String name, boolean visible, String image) {
		this.name = name;
		this.visible = visible;
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
