/*
 * An F5Element holding a StreamContent read from the key "stream".
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Stream extends F5Element {

	@JsonProperty("stream")
	private StreamContent stream;

	public StreamContent getStream() {
		return this.stream;
	}

	public void setStream(StreamContent stream) {
		this.stream = stream;
	}
}
