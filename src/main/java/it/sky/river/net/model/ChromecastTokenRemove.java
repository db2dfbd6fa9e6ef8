/*
 * Wraps a ChromecastTokenRemovePayload under the JSON key removeToken. Because of NON_NULL, an
 * instance with no payload serializes as {}, and unknown keys are ignored when reading.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class ChromecastTokenRemove {
	
	@JsonProperty("removeToken")
	private ChromecastTokenRemovePayload removeToken;

	/**
	 * The no-argument constructor lets Jackson create the object before filling it.
	 */
	public ChromecastTokenRemove() {
	}

	@JsonProperty("removeToken")
	public ChromecastTokenRemovePayload getRemoveToken() {
		return removeToken;
	}

	@JsonProperty("removeToken")
	public void setRemoveToken(ChromecastTokenRemovePayload removeToken) {
		this.removeToken = removeToken;
	}
}
