package it.sky.river.net.model;

import java.io.Serializable;

/**
 * A plain Serializable holder with no Jackson annotations. Most text fields start as "", so their
 * getters do not return null unless a caller sets null. Episode has no initializer and starts as
 * null.
 */
public class PlayerVodItem implements Serializable {

    /**
     * The serial Version ID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The content catalog id
     */
    private String contentCatalogId = "";
    /**
     * The movie Title
     */
    private String title = "";
    /**
     * The movie Description
     */
    private String description = "";
    /**
     * The movie Provider
     */
    private String provider = "";
    /**
     * The itemtype name
     */
    private String itemytpeName = "";
    /**
     * The Movie duration time
     */
    private int duration;
    /**
     * The image Url for the Movie.
     */
    private String imageUrl = "";
    /**
     * The big image Url for the Movie.
     */
    private String bigImageUrl = "";
    /**
     * The Parental Rating for this Movie
     */
    private int parentalRating;
    /**
     * The Progress from the current Movie
     */
    private int progress;
    /**
     * The Start Date ...
     */
    private long startDate;
    /**
     * The Episode information .
     */
    private String episode;
    /**
     * Starts as "" like the other text fields, unlike episode above.
     */
    private String channelId = "";


    /**
     * @return the bigImageUrl
     */
    public String getBigImageUrl() {
        return bigImageUrl;
    }


    public String getChannelId() {
        return channelId;
    }


    /**
     * @return the contentCatalogId
     */
    public String getContentCatalogId() {
        return contentCatalogId;
    }


    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }


    /**
     * @return the duration
     */
    public int getDuration() {
        // An int here, while MyRiverWrapperItem keeps duration as a long, so copying from there
        // needs a narrowing cast.
        return duration;
    }


    /**
     *
     * @return the episode for the content
     */
    public String getEpisode() {
        // May return null, since episode has no default value.
        return episode;
    }


    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }


    /**
     * @return the itemytpeName
     */
    public String getItemytpeName() {
        return itemytpeName;
    }


    /**
     * @return the parentalRating
     */
    public int getParentalRating() {
        // An int here but a String in MyRiverWrapperItem and RecommendationItem, so copying
        // between them needs a parse.
        return parentalRating;
    }


    /**
     * @return the progress
     */
    public int getProgress() {
        // Whole-number progress. MyRiverWrapperItem holds progress as a float, so casting into
        // this field drops the fraction.
        return progress;
    }


    /**
     * @return the provider
     */
    public String getProvider() {
        return provider;
    }


    /**
     * @return the startDate
     */
    public long getStartDate() {
        return startDate;
    }


    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param bigImageUrl the bigImageUrl to set
     */
    public void setBigImageUrl(final String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    /**
     * @param contentCatalogId the contentCatalogId to set
     */
    public void setContentCatalogId(final String contentCatalogId) {
        this.contentCatalogId = contentCatalogId;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(final int duration) {
        this.duration = duration;
    }

    /**
     * set the episode for the content
     *
     * @param episode
     */
    public void setEpisode(final String episode) {
        this.episode = episode;
    }

    /**
     * @param imageUrl the imageUrl to set
     */
    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @param itemytpeName the itemytpeName to set
     */
    public void setItemytpeName(final String itemytpeName) {
        this.itemytpeName = itemytpeName;
    }

    /**
     * @param parentalRating the parentalRating to set
     */
    public void setParentalRating(final int parentalRating) {
        this.parentalRating = parentalRating;
    }

    /**
     * @param progress the progress to set
     */
    public void setProgress(final int progress) {
        this.progress = progress;
    }

    /**
     * @param provider the provider to set
     */
    public void setProvider(final String provider) {
        this.provider = provider;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(final long startDate) {
        this.startDate = startDate;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(final String title) {
        // Accepts null, which replaces the "" default. The other text setters behave the same way.
        this.title = title;
    }

}
