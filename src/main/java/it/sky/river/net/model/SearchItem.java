/*
 * Extends MyRiverWrapperItem with the fields a search result shows: a title, an EPG event, and
 * poster, synopsis, genre, duration and parental-control descriptions.
 */
package it.sky.river.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.EpgEvent;

/**
 * Unknown JSON fields are skipped, so the extra fields that the base type doesn't map don't fail
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SearchItem extends MyRiverWrapperItem {
	
    /**
     * Has no JSON annotation and is set through setEpgEvent. It stays null until that call.
     */
    private EpgEvent mEpgEvent;
    
    private String mParentalControlDesc = "";
    
	/**
	 * The only field here with an explicit JSON name. The others rely on their public setters.
	 */
	@JsonProperty("title")
	private String title;
	
    private String mLocandinaUrl = "";
    
    private String mSubsinopsy = "";
    
    private String mGenre = "";
    
    private String mDurationDesc = "";

	public String getDurationDesc() {
		return this.mDurationDesc;
	}

	public EpgEvent getEpgEvent() {
		return this.mEpgEvent;
	}

	public String getGenre() {
		return this.mGenre;
	}
	
    public String getLocandinaUrl() {
		return this.mLocandinaUrl;
	}

	public String getParentalControlDesc() {
		return this.mParentalControlDesc;
	}

	public String getSubsinopsy() {
		return this.mSubsinopsy;
	}

	public String getTitle() {
		return this.title;
	}

	public void setDurationDesc(String durationDesc) {
		this.mDurationDesc = durationDesc;
	}
	
    public void setEpgEvent(EpgEvent event) {
		this.mEpgEvent = event;
	}
    
    public void setGenre(String genre) {
		this.mGenre = genre;
	}
    
    public void setLocandinaUrl(String locandinaUrl) {
		this.mLocandinaUrl = locandinaUrl;
	}

    public void setParentalControlDesc(String parentalControlDesc) {
		this.mParentalControlDesc = parentalControlDesc;
	}	
	
    public void setSubsinopsy(String subsinopsy) {
		this.mSubsinopsy = subsinopsy;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
    
}
