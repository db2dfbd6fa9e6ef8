package it.sky.river.net.model;

/**
 * Groups a title with two ticket descriptions, one daily and one weekly, each a TicketDescription
 * holding a description and a subdescription.
 */
public class SingleView {
	
	private TicketDescription daily;
	
	private String title;
	
	private TicketDescription weekly;

	public TicketDescription getDaily() {
		return daily;
	}

	public String getTitle() {
		return title;
	}

	public TicketDescription getWeekly() {
		return weekly;
	}

	public void setDaily(TicketDescription daily) {
		this.daily = daily;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeekly(TicketDescription weekly) {
		this.weekly = weekly;
	}

}
