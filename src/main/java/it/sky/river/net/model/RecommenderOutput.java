package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommenderOutput {

    @JsonProperty
    private List<RecommendationItem> items;

    public List<RecommendationItem> getItems() {
        return items;
    }

}
