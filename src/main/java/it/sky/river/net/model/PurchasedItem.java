package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Getters sit before the fields they return, but declaration order has no effect on binding. The
 * date key is "purchasedDate", unlike the "purchaseDate" that MyRiverWrapperItem reads. As a
 * primitive long, the date reads 0 when missing. Unknown keys are not ignored here under Jackson's
 * defaults.
 */
public class PurchasedItem {

    @JsonProperty("categoryId")
    private String categoryId;

    /**
     * @return the categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the purchasedDate
     */
    public long getPurchasedDate() {
        return purchasedDate;
    }

    /**
     * @return the shortdescription
     */
    public String getShortdescription() {
        return shortdescription;
    }

    @JsonProperty("id")
    private String id;

    @JsonProperty("purchasedDate")
    private long purchasedDate;

    @JsonProperty("shortdescription")
    private String shortdescription;

    /**
     * @param categoryId the categoryId to set
     */
    public void setCategoryId(final String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param purchasedDate the purchasedDate to set
     */
    public void setPurchasedDate(final long purchasedDate) {
        this.purchasedDate = purchasedDate;
    }

    /**
     * @param shortdescription the shortdescription to set
     */
    public void setShortdescription(final String shortdescription) {
        this.shortdescription = shortdescription;
    }
}
