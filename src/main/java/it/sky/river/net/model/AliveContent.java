/*
 * Carries the body found under the alive key: a ResultObject and a signature string. The bare
 * @JsonProperty annotations bind each one to a JSON key equal to its field name, underscore
 * included.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AliveContent {

	@JsonProperty
	private ResultObject result_object;
	@JsonProperty
	private String signature;

	public ResultObject getResult_object() {
		return this.result_object;
	}

	public String getSignature() {
		return this.signature;
	}

	public void setResult_object(ResultObject value) {
		this.result_object = value;
	}

	public void setSignature(String value) {
		this.signature = value;
	}

}
