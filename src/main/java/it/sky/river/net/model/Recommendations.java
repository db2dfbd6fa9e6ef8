/*
 * Adds to F5Element the recommender result, read from the JSON key recommender_output as a
 * RecommenderOutput; it is null when that key is absent.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Recommendations extends F5Element {

    /**
     * The Content for the recommender output.
     */
    @JsonProperty("recommender_output")
    private RecommenderOutput content;


    public RecommenderOutput getContent() {
        return content;
    }

    public void setContent(final RecommenderOutput content) {
        this.content = content;
    }

}
