/*
 * Wraps a ChromecastTokenGeneratedToken under the key cctoken, so the JSON nests that key twice:
 * {"cctoken":{"cctoken":"..."}}. Unknown keys are ignored when reading, and a null token is left
 * out when writing.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChromecastTokenGenerate implements Serializable {

	@JsonProperty("cctoken")
	private ChromecastTokenGeneratedToken cctoken;

	public ChromecastTokenGenerate() {
	}

	@JsonProperty("cctoken")
	public ChromecastTokenGeneratedToken getToken() {
		return cctoken;
	}

	@JsonProperty("cctoken")
	public void setToken(ChromecastTokenGeneratedToken cctoken) {
		this.cctoken = cctoken;
	}

}
