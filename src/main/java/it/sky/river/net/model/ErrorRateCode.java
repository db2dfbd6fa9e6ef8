package it.sky.river.net.model;

import java.io.Serializable;
import java.util.List;

public class ErrorRateCode extends ErrorElement implements Serializable{
	
	private List<String>rateCode;

	/**
	 * Getter su codici rate code
	 */
	public List<String> getRateCode() {
		return rateCode;
	}

	/**
	 * Setter su codici ratecode
	 */
	public void setRateCode(List<String> rateCode) {
		this.rateCode = rateCode;
	}

}
