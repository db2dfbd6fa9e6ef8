/*
 * Adds to F5Element a list of on-air items, read from the JSON key events rather than items.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class OnAir extends F5Element {

    @JsonProperty("events")
    private ArrayList<ItemsOnAir> items;

    public ArrayList<ItemsOnAir> getItems() {
        return items;
    }

    public void setItems(final ArrayList<ItemsOnAir> items) {
        this.items = items;
    }

}
