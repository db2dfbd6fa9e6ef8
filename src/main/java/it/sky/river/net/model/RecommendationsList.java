/*
 * Reads the same JSON key as Recommendations, recommender_output, but into a
 * RecommendationsListContent, so the class chosen for the read decides which shape is parsed.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RecommendationsList extends F5Element {

    /**
     * The Content for Recommendation Request.
     */
    @JsonProperty("recommender_output")
    private RecommendationsListContent content;


    public RecommendationsListContent getContent() {
        return content;
    }

    public void setContent(final RecommendationsListContent content) {
        this.content = content;
    }
}
