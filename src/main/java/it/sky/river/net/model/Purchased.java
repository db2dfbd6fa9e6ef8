package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * With no ignoreUnknown, Jackson's defaults make any key other than "ratecode" and "tickets" fail
 * the parse. The key here is a single lowercase string, unlike the "rateCode" arrays elsewhere.
 */
public class Purchased {

    @JsonProperty("ratecode")
    private String ratecode;

    @JsonProperty("tickets")
    private List<TicketItem> tickets;

    /**
     * @return the ratecode
     */
    public String getRatecode() {
        return ratecode;
    }

    /**
     * @return the tickets
     */
    public List<TicketItem> getTickets() {
        return tickets;
    }

    /**
     * @param ratecode the ratecode to set
     */
    public void setRatecode(final String ratecode) {
        this.ratecode = ratecode;
    }

    /**
     * @param tickets the tickets to set
     */
    public void setTickets(final List<TicketItem> tickets) {
        this.tickets = tickets;
    }
}
