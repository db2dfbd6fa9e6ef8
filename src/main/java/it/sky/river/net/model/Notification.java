package it.sky.river.net.model;

import app.keys.ReceivedNotification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {

    private String item;
    private HashMap<String, String> fields;

    public Notification() {
    }

    public Notification(ReceivedNotification notification) {
        item = notification.getItem();
        fields = notification.getFields();
    }
}
