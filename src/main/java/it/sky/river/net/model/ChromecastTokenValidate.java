/*
 * Reads one validity flag from the JSON key valid and ignores any other key.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChromecastTokenValidate implements Serializable {

	/**
	 * Being primitive, the flag is never null, so NON_NULL never drops it on writing.
	 */
	@JsonProperty("valid")
	private boolean valid;

	@JsonProperty("valid")
	public boolean isValid() {
		return this.valid;
	}

	/**
	 * Named setValidity, but the annotation binds it to valid. If the key is absent, the flag
	 * stays false.
	 */
	@JsonProperty("valid")
	public void setValidity(boolean valid) {
		this.valid = valid;
	}
}
