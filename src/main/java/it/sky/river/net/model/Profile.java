package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Profile extends F5Element {

	@JsonProperty("profile")
	private ProfileContent profile;

	public ProfileContent getProfile() {
		return profile;
	}

}
