/*
 * Wraps the purchases reply: the object under the JSON key purchases becomes the content, and the
 * same name is set as the root name for mappers that wrap or unwrap root values.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("purchases")
public class PurchasedList extends F5Element {

    /**
     * The Content for the purchases.
     */
    @JsonProperty("purchases")
    private PurchasedListContent content;


    public PurchasedListContent getContent() {
        return content;
    }

    public void setContent(final PurchasedListContent content) {
        this.content = content;
    }

}
