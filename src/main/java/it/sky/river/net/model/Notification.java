package it.sky.river.net.model;

import app.keys.ReceivedNotification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {

    public Notification() {
    }

    public Notification(ReceivedNotification notification) {
    }
}
