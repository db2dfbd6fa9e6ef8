/*
 * Holds the token string under the key cctoken. The field, getter and setter all name that key, so
 * getToken and setToken need not match the field name. A null token is omitted on writing, and
 * unknown keys are skipped on reading.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChromecastTokenGeneratedToken implements Serializable {

	@JsonProperty("cctoken")
	private String cctoken;

	public ChromecastTokenGeneratedToken() {
	}

	@JsonProperty("cctoken")
	public String getToken() {
		return cctoken;
	}

	@JsonProperty("cctoken")
	public void setToken(String cctoken) {
		this.cctoken = cctoken;
	}

}
