/*
 * Extends F5Element with one AliveContent, which is read from and written to the JSON key alive.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Alive extends F5Element {
	@JsonProperty("alive")
	private AliveContent alive;
	
	public AliveContent getAlive() {
		return alive;
	}
	
	public void setAlive(AliveContent alive) {
		this.alive = alive;
	}
}
