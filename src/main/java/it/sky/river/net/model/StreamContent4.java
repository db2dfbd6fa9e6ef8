/*
 * Holds stream details from JSON: URLs, a token, channel and event ids, images, HD flag, bitrates,
 * parental-control values, progress, title and type. Fields and accessors often carry the same
 * @JsonProperty name; Jackson merges a field with its matching getter and setter into one
 * property, so each JSON key maps to one value. Unknown keys are skipped, so new server fields
 * don't break parsing. urlManifest has no annotation but is exposed as a property through its
 * public getter and setter.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class StreamContent4 extends ErrorRateCode {
	
	/**
	 * With no name given, the field name "bitrates" is the JSON key.
	 */
	@JsonProperty
	private ArrayList<Bitrate> bitrates;
	
	@JsonProperty("cctoken")
	private String cctoken;
	
	@JsonProperty("channelId")
	private String channelId;
	
	@JsonProperty("eventId")
	private String eventId;
	
	/**
	 * The JSON key "html5_url" differs from the Java name html5Url, and the annotations on the
	 * field and both accessors keep them one property.
	 */
	@JsonProperty("html5_url")
	private String html5Url;
	
	@JsonProperty("id")
	private String id;
	
	/**
	 * There is no setter, so Jackson fills this annotated private field directly.
	 */
	@JsonProperty("img_epg")
	private String img_epg;
	
	@JsonProperty("img_fullScreenChromecast")
	private String img_fullScreenChromecast;
	
	/**
	 * A boxed Boolean, so a missing key leaves null rather than false. Callers that unbox it must
	 * check for null first.
	 */
	@JsonProperty("isHD")
	private Boolean isHD;
	
	@JsonProperty("logo")
	private String logo;
	
	@JsonProperty("lowerlimit")
	private String lowerlimit;
	
	@JsonProperty("name")
	private String name;
	
	/**
	 * Jackson matches names case-sensitively by default, so "parentalControl" (a string) and
	 * "parentalcontrol" (an int, below) are separate keys and separate properties.
	 */
	@JsonProperty("parentalControl")
	private String parentalControl;
	
	/**
	 * A primitive int, so it is 0 whenever the key "parentalcontrol" is absent.
	 */
	@JsonProperty
	private int parentalcontrol;
	
	/**
	 * Kept as a string, unlike SpeedTest's int progress.
	 */
	@JsonProperty("progress")
	private String progress;
	
	@JsonProperty("title")
	private String title;
	
	@JsonProperty("type")
	private String type;
	
	@JsonProperty("url")
	private String url;
	
	/**
	 * Is never in the incoming JSON unless a key "urlManifest" is present. Otherwise it stays null
	 * until setUrlManifest is called.
	 */
	private String urlManifest;

	public ArrayList<Bitrate> getBitrates() {
		return bitrates;
	}

	@JsonProperty("cctoken")
	public String getCctoken() {
		return cctoken;
	}

	public String getChannelId() {
		return channelId;
	}

	@JsonProperty("eventId")
	public String getEventId() {
		return eventId;
	}

	@JsonProperty("html5_url")
	public String getHtml5Url() {
		return html5Url;
	}

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public String getImg_epg() {
		return img_epg;
	}

	public String getImg_fullScreenChromecast() {
		return img_fullScreenChromecast;
	}

	@JsonProperty("isHD")
	public Boolean getIsHD() {
		return isHD;
	}

	public String getLogo() {
		return logo;
	}

	@JsonProperty("lowerlimit")
	public String getLowerlimit() {
		return lowerlimit;
	}

	public String getName() {
		return name;
	}

	@JsonProperty("parentalControl")
	public String getParentalControl() {
		return parentalControl;
	}

	public int getParentalcontrol() {
		return parentalcontrol;
	}

	@JsonProperty("progress")
	public String getProgress() {
		return progress;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	@JsonProperty("url")
	public String getUrl() {
		return url;
	}

	public String getUrlManifest() {
		return urlManifest;
	}

	public void setBitrates(ArrayList<Bitrate> bitrates) {
		this.bitrates = bitrates;
	}

	@JsonProperty("cctoken")
	public void setCctoken(String cctoken) {
		this.cctoken = cctoken;
	}

	/**
	 * The parameter is named channel, but it is stored as channelId and written to JSON as
	 * "channelId".
	 */
	public void setChannelId(String channel) {
		this.channelId = channel;
	}

	@JsonProperty("eventId")
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	@JsonProperty("html5_url")
	public void setHtml5Url(String html5Url) {
		this.html5Url = html5Url;
	}
	
	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}
	
	public void setImg_fullScreenChromecast(String img_fullScreenChromecast) {
		this.img_fullScreenChromecast = img_fullScreenChromecast;
	}

	@JsonProperty("isHD")
	public void setIsHD(Boolean isHD) {
		this.isHD = isHD;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	@JsonProperty("lowerlimit")
	public void setLowerlimit(String lowerlimit) {
		this.lowerlimit = lowerlimit;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@JsonProperty("parentalControl")
	public void setParentalControl(String parentalControl) {
		this.parentalControl = parentalControl;
	}
	
	public void setParentalcontrol(int parentalcontrol) {
		this.parentalcontrol = parentalcontrol;
	}
	
	@JsonProperty("progress")
	public void setProgress(String progress) {
		this.progress = progress;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("type")
	public void setType(String type) {
		this.type = type;
	}

	@JsonProperty("url")
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setUrlManifest(String urlManifest) {
		this.urlManifest = urlManifest;
	}

}
