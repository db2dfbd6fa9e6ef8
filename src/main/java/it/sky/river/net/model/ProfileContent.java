/*
 * Holds a user profile read from JSON: avatar, customer type, last update time, name and a list of
 * notifications, each under a key equal to its field name. Unknown keys are skipped.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileContent extends ErrorElement {


    @JsonProperty
    private String avatar;
    @JsonProperty
    private String customertype;
    /**
     * An absent lastupdate key leaves 0, which cannot be told apart from an explicit zero.
     */
    @JsonProperty
    private long lastupdate;
    @JsonProperty
    private String name;
    /**
     * Null when the notifications key is absent; the getter hands out this same list, so changes
     * made by callers show here.
     */
    @JsonProperty
    private ArrayList<Notification> notifications;


    public String getAvatar() {
        return avatar;
    }

    public String getCustomertype() {
        return customertype;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setCustomertype(final String customertype) {
        this.customertype = customertype;
    }

    public void setLastupdate(final long lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNotifications(final ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

}
