/*
 * Wraps the wishlist reply: the object under the JSON key wishlist becomes the content, and other
 * unknown keys are ignored instead of failing the read.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreferredList extends F5Element {

    /**
     * The Content for the wishlist.
     */
    @JsonProperty("wishlist")
    private PreferredListContent content;


    public PreferredListContent getContent() {
        return content;
    }

    public void setContent(final PreferredListContent content) {
        this.content = content;
    }

}
