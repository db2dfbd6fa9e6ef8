/*
 * Describes one ticket from JSON: ids, rate codes, title, type, a counter, and purchase and expiry
 * times stored as long values. It implements Serializable, so instances can go through Java
 * serialization; all of its fields are Strings or primitives.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TicketItem implements Serializable{

	@JsonProperty("productRatecode")
	private String productRatecode;
	
	/**
	 * A primitive int, so it is 0 when the key is missing.
	 */
	@JsonProperty("ticketCounter")
	private int ticketCounter;
	
	/**
	 * The field annotation renames the whole property. JSON therefore uses "ticketExpiredate",
	 * while the Java accessors use ticketExpirationDate.
	 */
	@JsonProperty("ticketExpiredate")
	private long ticketExpirationDate;
	
	@JsonProperty("ticketId")
	private String ticketId;
	
	/**
	 * Likewise, the JSON key "ticketPurchasedate" maps to ticketPurchasedDate and its accessors.
	 */
	@JsonProperty("ticketPurchasedate")
	private long ticketPurchasedDate;
	
	@JsonProperty("ticketRatecode")
	private String ticketRatecode;

	@JsonProperty("title")
	private String title;
	
	@JsonProperty("type")
	private String type;
	
	
	public String getProductRatecode() {
		return productRatecode;
	}
	
	public int getTicketCounter() {
		return this.ticketCounter;
	}
	
	public long getTicketExpirationDate() {
		return ticketExpirationDate;
	}
	
	public String getTicketId() {
		return ticketId;
	}

	public long getTicketPurchasedDate() {
		return ticketPurchasedDate;
	}
	
	public String getTicketRatecode() {
		return ticketRatecode;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getType() {
		return type;
	}
	
	public void setProductRatecode(String productRatecode) {
		this.productRatecode = productRatecode;
	}
	
	public void setTicketCounter(int ticketCounter) {
		this.ticketCounter = ticketCounter;
	}
	
	public void setTicketExpirationDate(long ticketExpirationDate) {
		this.ticketExpirationDate = ticketExpirationDate;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public void setTicketPurchasedDate(long ticketPurchasedDate) {
		this.ticketPurchasedDate = ticketPurchasedDate;
	}
	
	public void setTicketRatecode(String ticketRatecode) {
		this.ticketRatecode = ticketRatecode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

}
