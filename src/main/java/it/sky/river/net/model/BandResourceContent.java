/*
 * Describes a bandwidth test: three numeric Mbps values (max, mid and min), six text labels, and
 * the URL and byte size of a resource. Every field has an explicit @JsonProperty whose key equals
 * the field name, so renaming a field or accessor leaves the JSON format unchanged.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The root name testBanda applies only when a mapper is set to wrap or unwrap root values.
 * BandResource reaches the same key through its own property instead.
 */
@JsonRootName(value="testBanda")
public class BandResourceContent {

	/**
	 * The labels are stored exactly as they arrive, with no link to the numeric fields enforced
	 * here.
	 */
	@JsonProperty("label1_maxMbps")
	private String label1_maxMbps;
	@JsonProperty("label1_midMbps")
	private String label1_midMbps;
	@JsonProperty("label1_minMbps")
	private String label1_minMbps;
	@JsonProperty("label2_maxMbps")
	private String label2_maxMbps;
	@JsonProperty("label2_midMbps")
	private String label2_midMbps;
	@JsonProperty("label2_minMbps")
	private String label2_minMbps;
	/**
	 * These values are primitive ints, so a key missing from the JSON leaves 0, and callers cannot
	 * tell that apart from a real zero.
	 */
	@JsonProperty("maxMbps")
	private int maxMbps;
	@JsonProperty("midMbps")
	private int midMbps;
	@JsonProperty("minMbps")
	private int minMbps;
	/**
	 * A long, so sizes above the int limit of 2,147,483,647 still fit. If the key is absent, the
	 * value stays 0.
	 */
	@JsonProperty("resourceBytesize")
	private long resourceBytesize;
	@JsonProperty("resourceUrl")
	private String resourceUrl;

	public String getLabel1_maxMbps() {
		return label1_maxMbps;
	}

	public String getLabel1_midMbps() {
		return label1_midMbps;
	}

	public String getLabel1_minMbps() {
		return label1_minMbps;
	}

	public String getLabel2_maxMbps() {
		return label2_maxMbps;
	}

	public String getLabel2_midMbps() {
		return label2_midMbps;
	}

	public String getLabel2_minMbps() {
		return label2_minMbps;
	}

	public int getMaxMbps() {
		return maxMbps;
	}

	public int getMidMbps() {
		return midMbps;
	}

	public int getMinMbps() {
		return minMbps;
	}

	public long getResourceBytesize() {
		return resourceBytesize;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setLabel1_maxMbps(String label1_maxMbps) {
		this.label1_maxMbps = label1_maxMbps;
	}

	public void setLabel1_midMbps(String label1_midMbps) {
		this.label1_midMbps = label1_midMbps;
	}

	public void setLabel1_minMbps(String label1_minMbps) {
		this.label1_minMbps = label1_minMbps;
	}

	public void setLabel2_maxMbps(String label2_maxMbps) {
		this.label2_maxMbps = label2_maxMbps;
	}

	public void setLabel2_midMbps(String label2_midMbps) {
		this.label2_midMbps = label2_midMbps;
	}

	public void setLabel2_minMbps(String label2_minMbps) {
		this.label2_minMbps = label2_minMbps;
	}

	public void setMaxMbps(int maxMbps) {
		this.maxMbps = maxMbps;
	}

	public void setMidMbps(int midMbps) {
		this.midMbps = midMbps;
	}

	public void setMinMbps(int minMbps) {
		this.minMbps = minMbps;
	}

	public void setResourceBytesize(long resourceBytesize) {
		this.resourceBytesize = resourceBytesize;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

}
