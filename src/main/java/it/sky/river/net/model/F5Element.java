/*
 * Base response model: Jackson reads errors from "f5" and "stream" into getter-only fields and
 * skips unknown keys.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class F5Element {

	@JsonProperty("f5")
	private F5Error error;
	@JsonProperty("stream")
	private F5Error errorStream;

	public F5Error getErrorStream() {
		return errorStream;
	}

	public F5Error getF5Error() {
		return error;
	}

}
