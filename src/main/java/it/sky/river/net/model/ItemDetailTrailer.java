/*
 * Carries a parental control string and a visibility flag, nested in episodes and seasons and
 * bound by Jackson with unknown keys skipped.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailTrailer implements Serializable {

	private static final long serialVersionUID = -4384476265266684935L;

	private String parentalcontrol;

	/**
	 * A missing key leaves this false.
	 */
	private boolean visible;

	public String getParentalcontrol() {
		return parentalcontrol;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setParentalcontrol(String parentalcontrol) {
		this.parentalcontrol = parentalcontrol;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
