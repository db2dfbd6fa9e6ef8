/*
 * Holds the notification list that Jackson fills from the JSON key warning; the getter and setter
 * share that one list without copying it.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Notifications {

    @JsonProperty
    private ArrayList<Notification> warning;

    public ArrayList<Notification> getWarning() {
        return warning;
    }

    public void setWarning(final ArrayList<Notification> warning) {
        this.warning = warning;
    }
}
