/*
 * Holds a description and a subdescription, as used by SingleView's daily and weekly entries.
 */
package it.sky.river.net.model;

public class TicketDescription {
	
	private String description;
	
	private String subdescription;

	public String getDescription() {
		return description;
	}

	public String getSubdescription() {
		return subdescription;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSubdescription(String subdescription) {
		this.subdescription = subdescription;
	}
	
}
