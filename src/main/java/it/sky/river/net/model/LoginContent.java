/*
 * Holds the login result fields. Jackson binds each one through its @JsonProperty field, skips
 * unknown keys, and the values are read back through getters; every field except error also has a
 * setter.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginContent extends ErrorElement {

	/**
	 * The annotation keeps the JSON key spelled exactly MRHSess, as the field is named, regardless
	 * of the name Jackson would derive from the setter.
	 */
	@JsonProperty
	private String MRHSess;

	@JsonProperty
	private String cognome;

	@JsonProperty
	private String customerId;

	/**
	 * With no setError, this is filled only through the annotated field and read back through
	 * getLoginError.
	 */
	@JsonProperty
	private String error;

	@JsonProperty
	private String externalId;

	@JsonProperty
	private String gender;

	@JsonProperty
	private String name;

	/**
	 * Filled from its own key; no code here copies values between nome and name or between cognome
	 * and surname.
	 */
	@JsonProperty
	private String nome;

	@JsonProperty
	private String riverId;

	@JsonProperty
	private String status;

	@JsonProperty
	private String surname;

	public String getCognome() {
		return cognome;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getLoginError() {
		return error;
	}

	public String getExternalId() {
		return externalId;
	}

	public String getGender() {
		return gender;
	}

	public String getMRHSess() {
		return MRHSess;
	}

	public String getName() {
		return name;
	}

	public String getNome() {
		return nome;
	}

	public String getRiverId() {
		return riverId;
	}

	public String getStatus() {
		return status;
	}

	public String getSurname() {
		return surname;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMRHSess(String mRHSess) {
		MRHSess = mRHSess;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setRiverId(String riverId) {
		this.riverId = riverId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

}
