/*
 * Adds no fields to F5Element and only sets the JSON root name ticketactivate.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value="ticketactivate")
public class ActivationTicket extends F5Element {

}
