/*
 * Lists the purchased subscriptions, each a rate code with its tickets, read from the JSON key
 * subscriptions; the list is null when that key is absent.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PurchasedListContent extends ErrorElement {

    @JsonProperty("subscriptions")
    private List<Purchased> subscriptions;


    public List<Purchased> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(final List<Purchased> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
