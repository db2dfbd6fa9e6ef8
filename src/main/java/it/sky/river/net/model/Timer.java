/*
 * A key and value string pair, with six public string constants declared alongside it.
 */
package it.sky.river.net.model;

public class Timer {
	
	public static final String ALIVE = "";
	
	public static final String APPRATELIMIT = "";
	
	public static final String CONTROL_PLAYER = "";
	
	public static final String RELOAD_DB = "";
	
	public static final String WARN_EXPIRE_EVENT = "";
	
	public static final String WARN_EXPIRE_VOD = "";

	private String key;
	
	/**
	 * Stored as a string even if it holds a number. Callers parse it themselves.
	 */
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
