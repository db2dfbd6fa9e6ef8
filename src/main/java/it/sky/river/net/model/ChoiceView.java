/*
 * Groups a title and description with two TicketImage values named daily and weekly. It carries no
 * annotations and offers only plain getters and setters, so any mapping follows those bean names.
 */
package it.sky.river.net.model;

public class ChoiceView {
	private TicketImage daily;
	private String description;
	private String title;
	private TicketImage weekly;

	public TicketImage getDaily() {
		return this.daily;
	}

	public String getDescription() {
		return this.description;
	}

	public String getTitle() {
		return this.title;
	}

	public TicketImage getWeekly() {
		return this.weekly;
	}

	public void setDaily(TicketImage value) {
		this.daily = value;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public void setWeekly(TicketImage value) {
		this.weekly = value;
	}
}
