/*
 * Describes one recommended title as read from JSON, with each field filled from the key of the
 * same name: identity and links, text, images, dates, pricing, series position and counts. Getters
 * and setters only pass values through, with no checks or conversion, so any parsing of text such
 * as price or parental rating falls to the caller. Missing numeric or boolean keys leave 0 or
 * false.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RecommendationItem {

    /**
     * Copied as given from JSON; no format check is made on the URL.
     */
    @JsonProperty
    private String canonicalUrl;
    /**
     * The getter and setter pass this array by reference, so a caller that edits it changes the
     * item too; the same holds for country and rateCode.
     */
    @JsonProperty
    private String[] category;
    @JsonProperty
    private String contentCatalogueID;
    @JsonProperty
    private String[] country;
    @JsonProperty
    private String description;
    /**
     * An absent duration key leaves 0, so 0 may mean unknown as well as zero length.
     */
    @JsonProperty
    private int duration;

    /**
     * Stored as the raw long from JSON; no setter checks that startLiveDate comes before
     * endLiveDate or that expireDate follows either.
     */
    @JsonProperty
    private long endLiveDate;
    /**
     * The episode number is text while seasonNumber is an int, so comparing the two needs a
     * conversion.
     */
    @JsonProperty
    private String episodeNumber;
    @JsonProperty
    private long expireDate;
    @JsonProperty
    private String imgEvent;
    @JsonProperty
    private String imgLocandina;
    @JsonProperty
    private String imgTombolino;
    /**
     * The JSON key is isPurchasable, the field's own name; an absent key leaves false.
     */
    @JsonProperty
    private boolean isPurchasable;

    /**
     * Counts and productionYear default to 0 when their keys are absent, so a series with no
     * numberOfSeasons key reads as having none.
     */
    @JsonProperty
    private int numberOfItems;
    @JsonProperty
    private int numberOfSeasons;
    /**
     * Parental rating and price are kept as strings, unlike the int rating in PlayerVodItem, so
     * copying between them needs parsing that may fail.
     */
    @JsonProperty
    private String parentalRating;
    @JsonProperty
    private String price;
    @JsonProperty
    private int productionYear;
    @JsonProperty
    private String provider;
    /**
     * Array of rate codes; it is null if the key is missing and empty if the JSON array is empty,
     * so callers check both.
     */
    @JsonProperty
    private String[] rateCode;
    /**
     * season holds text while seasonNumber holds an int; they come from separate keys and nothing
     * keeps them in step.
     */
    @JsonProperty
    private String season;
    @JsonProperty
    private int seasonNumber;

    @JsonProperty
    private long startLiveDate;
    @JsonProperty
    private String subtitle;
    @JsonProperty
    private String title;
    /**
     * type is free text from JSON; nothing here restricts it to known values.
     */
    @JsonProperty
    private String type;


    public String getCanonicalUrl() {
        return canonicalUrl;
    }


    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getCategory() {
        return category;
    }

    public String getContentCatalogueID() {
        return contentCatalogueID;
    }

    public String[] getCountry() {
        return country;
    }


    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndLiveDate() {
        return endLiveDate;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public String getImgEvent() {
        return imgEvent;
    }

    public String getImgLocandina() {
        return imgLocandina;
    }

    public String getImgTombolino() {
        return imgTombolino;
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    public int getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public String getParentalRating() {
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

    public String[] getRateCode() {
        return rateCode;
    }

    public String getSeason() {
        return season;
    }

    public int getSeasonNumber() {
        return seasonNumber;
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

    public boolean isPurchasable() {
        return isPurchasable;
    }

    public void setCanonicalUrl(final String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public void setCategory(final String[] category) {
        this.category = category;
    }

    public void setContentCatalogueID(final String contentCatalogueID) {
        this.contentCatalogueID = contentCatalogueID;
    }

    public void setCountry(final String[] country) {
        this.country = country;
    }

    public void setDescription(final String description) {
        this.description = description;
    }


    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setEndLiveDate(final long endLiveDate) {
        this.endLiveDate = endLiveDate;
    }

    public void setEpisodeNumber(final String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setExpireDate(final long expireDate) {
        this.expireDate = expireDate;
    }

    public void setImgEvent(final String imgEvent) {
        this.imgEvent = imgEvent;
    }

    public void setImgLocandina(final String imgLocandina) {
        this.imgLocandina = imgLocandina;
    }

    public void setImgTombolino(final String imgTombolino) {
        this.imgTombolino = imgTombolino;
    }

    public void setNumberOfItems(final int numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public void setNumberOfSeasons(final int numberOfSeasons) {
        this.numberOfSeasons = numberOfSeasons;
    }

    public void setParentalRating(final String parentalRating) {
        this.parentalRating = parentalRating;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    public void setProductionYear(final int productionYear) {
        this.productionYear = productionYear;
    }

    public void setProvider(final String provider) {
        this.provider = provider;
    }

    public void setPurchasable(final boolean isPurchasable) {
        this.isPurchasable = isPurchasable;
    }

    public void setRateCode(final String[] rateCode) {
        this.rateCode = rateCode;
    }

    public void setSeason(final String season) {
        this.season = season;
    }

    public void setSeasonNumber(final int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setStartLiveDate(final long startLiveDate) {
        this.startLiveDate = startLiveDate;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final String type) {
        this.type = type;
    }

}
