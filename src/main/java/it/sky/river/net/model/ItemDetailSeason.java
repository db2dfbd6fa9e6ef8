/*
 * Describes one season of a series: its own catalogue fields plus nested lists of episodes,
 * sections, channels and devices. Jackson fills them all through the setters and ignores keys this
 * class does not declare. The lists hold the element models defined alongside this class, so one
 * season JSON object becomes a small tree of these objects in a single binding pass. A field stays
 * null when its key is absent; a missing list is null rather than empty, so callers must check it
 * before iterating.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailSeason implements Serializable {

	/**
	 * Changing this value breaks Java deserialization of season objects written with the old one.
	 */
	private static final long serialVersionUID = 381880180065882927L;

	private List<ItemDetailAvailableChannel> availableChannel;

	private List<ItemDetailAvailableDevice> availableDevices;

	private String contentCatalogueID;

	private String description;

	/**
	 * Each element is bound as an ItemDetailEpisode; an empty JSON array gives an empty list, and
	 * a missing key leaves null.
	 */
	private List<ItemDetailEpisode> episodes;

	private String imgFullScreen;

	private String imgLocandina;

	private String imgTombolino;

	private String languages;

	private String productionYear;

	private String provider;

	/**
	 * Season kept as text here, unlike the int season in ItemDetailWrapper.
	 */
	private String season;

	private List<ItemDetailSection> sections;

	private ItemDetailTrailer trailer;

	public List<ItemDetailAvailableChannel> getAvailableChannel() {
		return availableChannel;
	}

	public List<ItemDetailAvailableDevice> getAvailableDevices() {
		return availableDevices;
	}

	public String getContentCatalogueID() {
		return contentCatalogueID;
	}

	public String getDescription() {
		return description;
	}

	public List<ItemDetailEpisode> getEpisodes() {
		return episodes;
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

	public String getLanguages() {
		return languages;
	}

	public String getProductionYear() {
		return productionYear;
	}

	public String getProvider() {
		return provider;
	}

	public String getSeason() {
		return season;
	}

	public List<ItemDetailSection> getSections() {
		return sections;
	}

	public ItemDetailTrailer getTrailer() {
		return trailer;
	}

	/**
	 * Stores the list passed in, not a copy, so later changes to that list show through
	 * getAvailableChannel.
	 */
	public void setAvailableChannel(
			List<ItemDetailAvailableChannel> availableChannel) {
		this.availableChannel = availableChannel;
	}

	public void setAvailableDevices(
			List<ItemDetailAvailableDevice> availableDevices) {
		this.availableDevices = availableDevices;
	}

	public void setContentCatalogueID(String contentCatalogueID) {
		this.contentCatalogueID = contentCatalogueID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEpisodes(List<ItemDetailEpisode> episodes) {
		this.episodes = episodes;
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

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	public void setProductionYear(String productionYear) {
		this.productionYear = productionYear;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public void setSections(List<ItemDetailSection> sections) {
		this.sections = sections;
	}

	public void setTrailer(ItemDetailTrailer trailer) {
		this.trailer = trailer;
	}

}
