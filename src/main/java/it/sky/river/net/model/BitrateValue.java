/*
 * Reads the JSON keys "0", "1" and "2" into three strings; any other key is ignored.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BitrateValue {
	@JsonProperty("0")
	private String firstvalue;
	@JsonProperty("1")
	private String secondvalue;
	@JsonProperty("2")
	private String thirdvalue;
	
	/**
	 * Returns a new three-item list each call, in key order, with null wherever a key was missing:
	 * {"0":"a","2":"c"} gives [a, null, c].
	 */
	public ArrayList<String> getBitrateValue(){
		ArrayList<String> list = new ArrayList<String>(3);
		list.add(firstvalue);
		list.add(secondvalue);
		list.add(thirdvalue);
		return list;
	}

	public String getFirstvalue() {
		return firstvalue;
	}

	public String getSecondvalue() {
		return secondvalue;
	}

	public String getThirdvalue() {
		return thirdvalue;
	}

	public void setFirstvalue(String firstvalue) {
		this.firstvalue = firstvalue;
	}

	public void setSecondvalue(String secondvalue) {
		this.secondvalue = secondvalue;
	}

	public void setThirdvalue(String thirdvalue) {
		this.thirdvalue = thirdvalue;
	}
	
	
	
}
