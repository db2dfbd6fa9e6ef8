package it.sky.river.net.model;

public class SocialFlag {

	private String key;
	private Boolean value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Boolean getValue() {
		return value;
	}

}
