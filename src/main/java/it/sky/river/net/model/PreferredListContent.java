/*
 * Holds the wishlist entries as MyRiverWrapperItem objects read from the JSON key items; unknown
 * keys are skipped.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreferredListContent extends ErrorElement {

    /**
     * Null when items is absent, so check before iterating.
     */
    @JsonProperty("items")
    private List<MyRiverWrapperItem> listPreferred;

    public List<MyRiverWrapperItem> getListPreferred() {
        return listPreferred;
    }

    public void setListPreferred(final List<MyRiverWrapperItem> listPreferred) {
        this.listPreferred = listPreferred;
    }

}
