package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import river.RiverItemInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyRiverWrapperItem {

    /**
     * The Parental Control flag
     */
    @JsonProperty("ParentalControl")
    private int parentalControll;
    /**
     * The Label Header for the information required
     */
    private String labelHeader;
    /**
     * The info for the Total Number of Object
     */
    private String totalCountHeader;
    /**
     * The Global Channel or Movie for this Generic Item
     */
    private String canonicalUrl;
    /**
     * The content catalogue id for this item
     */
    private String contentCatalogueID;
    /**
     * The event Id
     */
    @JsonProperty("eventID")
    private String eventID;
    /**
     * The Type of ITEM from River
     */
    @JsonProperty("type")
    private String itemType;
    /**
     * The Array of Category associated to this content (Movie or Series) .
     */
    @JsonProperty("category")
    private String[] categoryIds;
    /**
     * The Catgory Label for Category item ..
     */
    @JsonProperty("categoryId")
    private String categoryId;
    /**
     * The duration of the Clip or Movie.
     */
    @JsonProperty("duration")
    private long duration;
    /**
     * The Progress for this Movie or clip in Float value.
     */
    @JsonProperty("progress")
    private float progress;
    /**
     * The ShortDescription of this Content Object.
     */
    @JsonProperty("shortdescription")
    private String shortdescription;
    /**
     * The subtitle for this Clip ...
     */
    @JsonProperty("subtitle")
    private String subtitle;
    /**
     * The TimeStamp for this content.
     */
    @JsonProperty("timestamp")
    private long timeStamp;
    /**
     * The purchase date
     */
    @JsonProperty("purchaseDate")
    private long purchasedDate;
    /**
     * The Titless Url for Banner ...
     */
    private String imgTombolino;
    /**
     * The Poster url for the content ..
     */
    private String imgLocandina;
    /**
     * The Image Url from the Events ..
     */
    @JsonProperty("imgEvent")
    private String imgEvent;

    /**
     * No annotation, so this is read from the "price" key through getPrice/setPrice. It is kept as
     * text, not as a number.
     */
    private String price;

    /**
     * Nested object. It stays null when the response has no "detail" key.
     */
    @JsonProperty("detail")
    private MyRiverWrapperDetail detail;

    /**
     * Primitive int, so a missing "itemTime" key leaves 0.
     */
    private int itemTime;

    /**
     * The rate Code list for the market
     */
    private String[] rateCode;
    /**
     * The current parental rating for this content
     */
    private String parentalRating;

    /**
     * Parsed object from River .. to all information from this content
     */
    private RiverItemInfo item;


    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this item.
     */
    public String[] getCategoryIds() {
        return categoryIds;
    }

    public String getContentCatalogueID() {
        return contentCatalogueID;
    }

    public MyRiverWrapperDetail getDetail() {
        return detail;
    }

    /**
     * Reads 0 when the response has no "duration", so a real zero and a missing value look the
     * same.
     */
    public long getDuration() {
        return duration;
    }

    public String getEventID() {
        return eventID;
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

    public RiverItemInfo getItem() {
        return item;
    }

    public int getItemTime() {
        return itemTime;
    }

    public String getItemType() {
        return itemType;
    }

    public String getLabelHeader() {
        return labelHeader;
    }

    /**
     * Filled from the JSON key "ParentalControl" with a capital P. Renaming this getter or the
     * field does not change that key.
     */
    public int getParentalControll() {
        return parentalControll;
    }

    public String getParentalRating() {
        return parentalRating;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Kept as a float, unlike the int progress in PlayerVodItem.
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Filled from the key "purchaseDate", not "purchasedDate". PurchasedItem reads the other
     * spelling.
     */
    public long getPurchasedDate() {
        return purchasedDate;
    }

    public String[] getRateCode() {
        return rateCode;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTotalCountHeader() {
        return totalCountHeader;
    }

    public void setCanonicalUrl(final String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public void setCategoryId(final String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryIds(final String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setContentCatalogueID(final String contentCatalogueID) {
        this.contentCatalogueID = contentCatalogueID;
    }

    public void setDetail(final MyRiverWrapperDetail detail) {
        this.detail = detail;
    }

    public void setDuration(final long duration) {
        this.duration = duration;
    }

    public void setEventID(final String eventID) {
        this.eventID = eventID;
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

    public void setItem(final RiverItemInfo item) {
        this.item = item;
    }

    public void setItemTime(final int itemTime) {
        this.itemTime = itemTime;
    }

    public void setItemType(final String itemType) {
        this.itemType = itemType;
    }

    public void setLabelHeader(final String labelHeader) {
        this.labelHeader = labelHeader;
    }

    public void setParentalControll(final int parentalControll) {
        this.parentalControll = parentalControll;
    }

    public void setParentalRating(final String parentalRating) {
        this.parentalRating = parentalRating;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    public void setProgress(final float progress) {
        this.progress = progress;
    }

    public void setPurchasedDate(final long purchasedDate) {
        this.purchasedDate = purchasedDate;
    }

    public void setRateCode(final String[] rateCode) {
        this.rateCode = rateCode;
    }

    public void setShortdescription(final String shortdescription) {
        this.shortdescription = shortdescription;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTimeStamp(final long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTotalCountHeader(final String totalCountHeader) {
        this.totalCountHeader = totalCountHeader;
    }
}
