/*
 * An Error subtype holding a StreamContent4 read from the key "stream".
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Stream4 extends Error{
	
	@JsonProperty("stream")
	private StreamContent4 stream;
	
	public StreamContent4 getStream() {
		return this.stream;
	}
	
	public void setStream(StreamContent4 stream) {
		this.stream = stream;
	}
}
