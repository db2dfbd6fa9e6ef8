/*
 * Maps string keys to Float values read from the JSON object items; a JSON null value gives a null
 * Float, which throws if unboxed.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class RatedList extends F5Element {

    /**
     * The list of the rated content information.
     */
    @JsonProperty("items")
    private HashMap<String, Float> items;


    public HashMap<String, Float> getItems() {
        return items;
    }

    public void setItems(final HashMap<String, Float> items) {
        this.items = items;
    }

}
