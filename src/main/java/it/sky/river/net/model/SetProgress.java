/*
 * An Error subtype that adds the stream object read from the key "stream".
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetProgress extends Error{
	
	/**
	 * There is no setter, so Jackson fills this annotated private field directly.
	 */
	@JsonProperty("stream")
	private SetProgressStream stream;
	
	public SetProgressStream getStream() {
		return this.stream;
	}
}
