/*
 * Plain holder of a title, an image URL and two description texts, one daily and one weekly, with
 * a getter and setter each. Nothing is checked or defaulted, so every field stays null until set.
 */
package it.sky.river.net.model;

public class ConfirmView {

	private String description_daily;
	private String description_weekly;
	private String imageUrl;
	private String title;

	public String getDescription_daily() {
		return description_daily;
	}

	public String getDescription_weekly() {
		return description_weekly;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription_daily(String description_daily) {
		this.description_daily = description_daily;
	}

	public void setDescription_weekly(String description_weekly) {
		this.description_weekly = description_weekly;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
