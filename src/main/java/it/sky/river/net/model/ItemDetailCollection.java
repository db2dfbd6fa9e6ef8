/*
 * Serializable, Jackson-bound record of one catalogue item: identifiers, titles, descriptions,
 * image references, rating and price strings, four long date values and a list of rate codes.
 * Every field is private with a plain getter and setter, nothing is validated or derived, and
 * Jackson finds the properties through those accessors while skipping keys it does not know.
 * Strings stay null and longs stay 0 when the JSON lacks them.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailCollection implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable across builds as long as the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 761350010105002624L;

	private String contentCatalogueID;

	private String title;

	private String subtitle;

	private String country;

	private String shortDescription;

	private String imgLocandina;

	private String imgTombolino;

	private String productionYear;

	private String imgFullScreen;

	/**
	 * Kept as text, like duration, price and productionYear. Nothing here parses them, so whatever
	 * format the server sends passes through.
	 */
	private String progress;

	private String parentalRating;

	private String duration;

	private String imgEvent;

	private String provider;

	private String color;
	
	private String description;
	
	private String type;
	
	private String eventID;
	
	private String price;

	/**
	 * The four long dates default to 0 when absent, and callers cannot tell that from a real zero.
	 * expireDate, by contrast, is a String.
	 */
	private long startDate;
	
	private long endDate;
	
	private long startLiveDate;
	
	private long endLiveDate;
	
	private String expireDate;
	
	/**
	 * Jackson derives names from the accessors. This list is therefore read from a "ratecode" key
	 * through setRatecode, but written as "rateCode" through getRateCode.
	 */
	private List<String> ratecode;
	
	private String viewRateCode;

	public String getColor() {
		return color;
	}

	public String getContentCatalogueID() {
		return contentCatalogueID;
	}

	public String getCountry() {
		return country;
	}

	public String getDescription() {
		return description;
	}

	public String getDuration() {
		return duration;
	}

	public long getEndDate() {
		return endDate;
	}

	public long getEndLiveDate() {
		return endLiveDate;
	}

	public String getEventID() {
		return eventID;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getImgEvent() {
		return imgEvent;
	}

	public String getImgFullScreen() {
		return imgFullScreen;
	}

	public String getImgLocandina() {
		return imgLocandina;
	}

	public String getImgTombolino() {
		return imgTombolino;
	}

	public String getParentalRating() {
		return parentalRating;
	}

	public String getPrice() {
		return price;
	}

	public String getProductionYear() {
		return productionYear;
	}

	public String getProgress() {
		return progress;
	}

	public String getProvider() {
		return provider;
	}

	public List<String> getRateCode() {
		return ratecode;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * Static, so Jackson does not treat it as a property and it adds nothing to the JSON.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getStartLiveDate() {
		return startLiveDate;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getViewRateCode() {
		return viewRateCode;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContentCatalogueID(String contentCatalogueID) {
		this.contentCatalogueID = contentCatalogueID;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setEndLiveDate(long endLiveDate) {
		this.endLiveDate = endLiveDate;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setImgEvent(String imgEvent) {
		this.imgEvent = imgEvent;
	}

	public void setImgFullScreen(String imgFullScreen) {
		this.imgFullScreen = imgFullScreen;
	}

	public void setImgLocandina(String imgLocandina) {
		this.imgLocandina = imgLocandina;
	}

	public void setImgTombolino(String imgTombolino) {
		this.imgTombolino = imgTombolino;
	}

	public void setParentalRating(String parentalRating) {
		this.parentalRating = parentalRating;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductionYear(String productionYear) {
		this.productionYear = productionYear;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * Spelled with a lower-case c, unlike getRateCode. Renaming one without the other changes the
	 * JSON key used for input or for output.
	 */
	public void setRatecode(List<String> ratecode) {
		this.ratecode = ratecode;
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

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setViewRateCode(String viewRateCode) {
		this.viewRateCode = viewRateCode;
	}
}
