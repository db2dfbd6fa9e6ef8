package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The root name only takes effect when root wrapping is enabled on the mapper. The field below
 * also binds the key "PassActivationView".
 */
@JsonRootName("PassActivationView")
public class PopupTicket extends F5Element {

    /**
     * The Content for PopReturn for the Ticket PopUp ...
     */
    @JsonProperty("PassActivationView")
    private PopupTicketContent content;

    /**
     * @return the content
     */
    public PopupTicketContent getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(final PopupTicketContent content) {
        this.content = content;
    }


}
