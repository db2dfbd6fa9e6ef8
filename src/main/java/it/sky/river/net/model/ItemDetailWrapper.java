/*
 * Top-level item detail model that Jackson fills from one JSON object. It gathers the catalogue
 * fields, live and on-demand dates, pricing and rate codes, and the nested detail, collection
 * items and seasons into one object. Unlike the nested models, numeric values such as duration,
 * dates, season and rating are primitives, so an absent key yields 0 instead of null. Besides the
 * bound data, it carries a DbItem reference that setDbItem stores and getDbItem returns.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import db.DbItem;

import java.io.Serializable;
import java.util.List;

/**
 * Undeclared keys in the response are skipped rather than failing the whole item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemDetailWrapper extends F5Element implements Serializable {
	
	/**
	 * Must stay fixed for existing serialized wrappers to deserialize.
	 */
	private static final long serialVersionUID = 1747225466912963505L;

	private String color;
	
	private String contentCatalogueID;
	
	private String country;
	
	private ItemDetailDetail detail;
	
	/**
	 * Primitive int: a missing key leaves 0, and Jackson's default coercion also accepts a quoted
	 * number such as "90" as 90.
	 */
	private int duration;
	
	/**
	 * A numeric long here, while endLiveDate below is kept as a String; both come from separate
	 * keys and nothing here converts one into the other.
	 */
	private long endDate;
	
	private String endLiveDate;
	
	private int episodeNumber;
	
	private String eventID;
	
	private long expireDate;
	
	private String imgEvent;
	
	private String imgFullScreen;
	
	private String imgLocandina;
	
	private String imgTombolino;
	
	private List<ItemDetailCollection> items;
	
	private String languages;
	
	/**
	 * An int here, although ItemDetailEpisode keeps its parental rating as a String, so code
	 * moving values between the two must convert.
	 */
	private int parentalRating;
	
	private String price;
	
	private int productionYear;
	
	private String provider;
	
	/**
	 * List of codes bound from a JSON array, kept apart from viewRateCode; it is null when the key
	 * is absent.
	 */
	private List<String> rateCode;

	private int season;
	
	/**
	 * Each entry becomes an ItemDetailSeason with its own episode list, giving the season and
	 * episode tree of a series item.
	 */
	private List<ItemDetailSeason> seasons;
	
	private String shortDescription;
	
	private long startDate;
	
	private String startLiveDate;
	
	/**
	 * Distinct from subtitle below: Jackson matches keys case-sensitively by default, so subTitle
	 * and subtitle are filled from two different keys, and each has its own getter and setter.
	 */
	private String subTitle;
	
	private String subtitle;
	
	private String title;
	
	private String type;
	
	private List<String> viewRateCode;

	public String getColor() {
		return color;
	}

	public String getContentCatalogueID() {
		return contentCatalogueID;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * Returns whatever setDbItem stored, and null until it has run.
	 */
	public DbItem getDbItem() {
		return dbItem;
	}

	public ItemDetailDetail getDetail() {
		return detail;
	}

	public int getDuration() {
		return duration;
	}

	public long getEndDate() {
		return endDate;
	}

	public String getEndLiveDate() {
		return endLiveDate;
	}

	public int getEpisodeNumber() {
		return episodeNumber;
	}

	public String getEventID() {
		return eventID;
	}

	public long getExpireDate() {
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

	public List<ItemDetailCollection> getItems() {
		return items;
	}

	public String getLanguages() {
		return languages;
	}

	public int getParentalRating() {
		return parentalRating;
	}

	public String getPrice() {
		return price;
	}

	public int getProductionYear() {
		return productionYear;
	}

	public String getProvider() {
		return provider;
	}

	public List<String> getRateCode() {
		return rateCode;
	}

	public int getSeason() {
		return season;
	}

	public List<ItemDetailSeason> getSeasons() {
		return seasons;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public long getStartDate() {
		return startDate;
	}

	public String getStartLiveDate() {
		return startLiveDate;
	}

	public String getSubTitle() {
		return subTitle;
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

	public List<String> getViewRateCode() {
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

	public void setDbItem(DbItem dbItem) {
		this.dbItem = dbItem;
	}

	public void setDetail(ItemDetailDetail detail) {
		this.detail = detail;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setEndLiveDate(String endLiveDate) {
		this.endLiveDate = endLiveDate;
	}

	public void setEpisodeNumber(int episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public void setExpireDate(long expireDate) {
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

	public void setItems(List<ItemDetailCollection> items) {
		this.items = items;
	}

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	public void setParentalRating(int parentalRating) {
		this.parentalRating = parentalRating;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductionYear(int productionYear) {
		this.productionYear = productionYear;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setRateCode(List<String> rateCode) {
		this.rateCode = rateCode;
	}

	public void setSeason(int season) {
		this.season = season;
	}

	public void setSeasons(List<ItemDetailSeason> seasons) {
		this.seasons = seasons;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setStartLiveDate(String startLiveDate) {
		this.startLiveDate = startLiveDate;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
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

	public void setViewRateCode(List<String> viewRateCode) {
		this.viewRateCode = viewRateCode;
	}
	
	/**
	 * Declared last but handled like the other fields: its public getter and setter make it a bean
	 * property named dbItem, for Jackson as well as for callers.
	 */
	private DbItem dbItem;
	
}
