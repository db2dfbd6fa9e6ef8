package it.sky.river.util;

import app.keys.RiverSession;

import it.sky.river.net.model.Purchased;
import it.sky.river.net.model.PurchasedList;
import it.sky.river.net.model.TicketItem;

public final class PurchasedUtils {

    private PurchasedUtils() {
    }

    /**
     * Replaces the session's tickets with those of the purchased list, keyed by rate code.
     */
    public static void updateTicketPurchased(PurchasedList purchased) {
        RiverSession session = RiverSession.getInstance();
        session.clearTicketsAndPending();
        if (purchased == null || purchased.getContent() == null || purchased.getContent().getSubscriptions() == null) {
            return;
        }
        for (Purchased subscription : purchased.getContent().getSubscriptions()) {
            if (subscription.getTickets() == null) {
                continue;
            }
            for (TicketItem ticket : subscription.getTickets()) {
                session.addTicket(subscription.getRatecode(), ticket);
            }
        }
    }
}
