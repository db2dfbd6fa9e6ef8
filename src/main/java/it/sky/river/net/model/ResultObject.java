/*
 * Carries a JSON result: an id, a type, a hashing string and two integers, result_code and
 * nextalive.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON fields are skipped instead of failing deserialization, so the server can add fields
 * without breaking this class.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ResultObject {

	@JsonProperty
	private String hashing;
	
	@JsonProperty
	private String id;
	
	/**
	 * A primitive int, so if the JSON leaves it out it stays 0 and can't be told apart from an
	 * explicit zero.
	 */
	@JsonProperty
	private int nextalive;
	
	@JsonProperty
	private int result_code;
	
	@JsonProperty
	private String type;

	public String getHashing() {
		return hashing;
	}

	public String getId() {
		return id;
	}

	public int getNextalive() {
		return nextalive;
	}

	public int getResult_code() {
		return result_code;
	}

	public String getType() {
		return type;
	}

	public void setHashing(String hashing) {
		this.hashing = hashing;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNextalive(int nextalive) {
		this.nextalive = nextalive;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public void setType(String type) {
		this.type = type;
	}
}
