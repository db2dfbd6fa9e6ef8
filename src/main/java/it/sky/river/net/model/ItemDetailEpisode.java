/*
 * Holds one episode entry that Jackson reads from JSON. Each key is bound through the matching
 * public setter, unknown keys are skipped, and the values are read back through the getters. Every
 * value except the nested trailer is kept as a String, so durations, prices, dates and years
 * arrive unparsed and any conversion is left to the caller. A key missing from the payload leaves
 * its field null.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Lets the payload carry keys this class does not declare without making Jackson throw during
 * binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailEpisode implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * episodes fail to deserialize.
	 */
	private static final long serialVersionUID = -8242240035180439709L;

	private String contentCatalogueID;

	private String country;

	/**
	 * Kept as text, not a number, so a value such as "45" must be parsed by whoever reads it.
	 */
	private String duration;

	private String expireDate;

	private String imgFullScreen;

	private String imgLocandina;

	private String imgTombolino;

	private String parentalRating;

	private String price;

	private String productionYear;

	private String provider;

	private String shortDescription;

	private String startDate;

	private String subtitle;

	private String title;

	/**
	 * Nested object bound from the trailer key; it stays null when the episode has none.
	 */
	private ItemDetailTrailer trailer;

	private String type;

	public String getContentCatalogueID() {
		return contentCatalogueID;
	}

	public String getCountry() {
		return country;
	}

	public String getDuration() {
		return duration;
	}

	public String getExpireDate() {
		return expireDate;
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

	public String getProvider() {
		return provider;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public ItemDetailTrailer getTrailer() {
		return trailer;
	}

	public String getType() {
		return type;
	}

	public void setContentCatalogueID(String contentCatalogueID) {
		this.contentCatalogueID = contentCatalogueID;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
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

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Writes the same startDate field as setStartDate, so whichever of the two runs last decides
	 * the value; by Jackson's default naming it also binds a key spelled startDateE.
	 */
	public void setStartDateE(String startDate) {
		this.startDate = startDate;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrailer(ItemDetailTrailer trailer) {
		this.trailer = trailer;
	}

	public void setType(String type) {
		this.type = type;
	}

}
