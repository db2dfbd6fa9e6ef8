package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Recommendation_set extends F5Error {


    /**
     * Read from the key "stato". required=false matches Jackson's default, so a missing key just
     * leaves null.
     */
    @JsonProperty(required = false, value = "stato")
    private String status;
    /**
     * The List of the Recommendation content for the set ...
     */
    @JsonProperty("reccomandation_set")
    private ReccomandationContent content;

    /**
     * @return the content
     */
    public ReccomandationContent getContent() {
        // Bound to the key "reccomandation_set" exactly as spelled. Changing that spelling stops
        // the content from being read.
        return content;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param content the content to set
     */
    public void setContent(final ReccomandationContent content) {
        this.content = content;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(final String status) {
        this.status = status;
    }

}
