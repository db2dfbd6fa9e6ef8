package it.sky.river.net.model.socialgateway;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SGSocialOperation implements Serializable {

	@JsonProperty
	@Element(required=false)
	private String url;

	public String getUrl() {
		return url;
	}

}
