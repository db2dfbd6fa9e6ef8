/*
 * Models one on-air entry bound by Jackson. Each field carries @JsonProperty, so its key is fixed
 * to the field's name, and setters and getters remain available to callers. The start, end, live
 * and expiry times and the duration are all longs, so an absent key reads as 0. Unknown keys are
 * skipped.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemsOnAir {

	/**
	 * With the annotation on the field, the JSON key is the field name itself, so renaming a field
	 * changes which key it binds.
	 */
	@JsonProperty
	private String contentCatalogueID;

	@JsonProperty
	private Detail detail;

	/**
	 * A long here but an int in ItemDetailWrapper, so a value copied there must fit in an int.
	 */
	@JsonProperty
	private long duration;

	@JsonProperty
	private long endLiveDate;

	@JsonProperty
	private String eventID;

	@JsonProperty
	private long expireDate;

	@JsonProperty
	private String genre;

	@JsonProperty
	private String imgEvent;

	/**
	 * Stays 0 when the key is missing, which callers cannot tell apart from an explicit 0.
	 */
	@JsonProperty
	private int parentalRating;

	@JsonProperty
	private String shortDescription;

	@JsonProperty
	private long startDate;

	/**
	 * A long here, while ItemDetailWrapper keeps startLiveDate and endLiveDate as Strings, so the
	 * two models cannot share these values without conversion.
	 */
	@JsonProperty
	private long startLiveDate;

	@JsonProperty
	private String title;

	@JsonProperty
	private String type;

	public String getContentCatalogueID() {
		return contentCatalogueID;
	}

	public Detail getDetail() {
		return detail;
	}

	public long getDuration() {
		return duration;
	}

	public long getEndLiveDate() {
		return endLiveDate;
	}

	public String getEventID() {
		return eventID;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public String getGenre() {
		return genre;
	}

	public String getImgEvent() {
		return imgEvent;
	}

	public int getParentalRating() {
		return parentalRating;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getStartLiveDate() {
		return startLiveDate;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setContentCatalogueID(String contentCatalogueID) {
		this.contentCatalogueID = contentCatalogueID;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEndLiveDate(long endLiveDate) {
		this.endLiveDate = endLiveDate;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setImgEvent(String imgEvent) {
		this.imgEvent = imgEvent;
	}

	public void setParentalRating(int parentalRating) {
		this.parentalRating = parentalRating;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setStartLiveDate(long startLiveDate) {
		this.startLiveDate = startLiveDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
