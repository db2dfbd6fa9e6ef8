package it.sky.river.net.model;

public class TicketImage {

	private String imageUrl;
	private String title;

	public String getImageUrl() {
		return this.imageUrl;
	}

	public String getTitle() {
		return this.title;
	}

}
