/*
 * A Jackson-mapped payload for cast messages. It carries a value, event details (title, id, image,
 * result), slot counts, subtitle and language choices, and a parental level.
 */
package it.sky.river.cast;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DataCustom {

  @JsonProperty
  private String value;

  @JsonProperty
  private String title;

  @JsonProperty
  private String eventId;

  @JsonProperty
  private String imgEvent;

  @JsonProperty
  private String result;

  /**
   * If the JSON has no totalSlots or freeSlots, these keep their int default of 0, so a missing
   * count cannot be told apart from a real zero.
   */
  @JsonProperty
  private int totalSlots;

  @JsonProperty
  private int freeSlots;

  @JsonProperty
  private String subtitle_active;

  @JsonProperty
  private List< String > subtitle;

  @JsonProperty
  private String language_active;

  @JsonProperty
  private List< String > language;

  @JsonProperty
  private String parentalLevel;

  /**
   * Sets only value. Every other field stays null, or 0 for the slot counts.
   */
  public DataCustom( String value ) {
    super();
    this.value = value;
  }

  /**
   * The no-argument constructor lets Jackson create the object before assigning its annotated
   * fields.
   */
  public DataCustom() {
  }

  public String getEventId() {
    return eventId;
  }

  public int getFreeSlots() {
    return freeSlots;
  }

  public String getImgEvent() {
    return imgEvent;
  }

  public List< String > getLanguage() {
    return language;
  }

  public String getLanguage_active() {
    return language_active;
  }

  public String getParentalLevel() {
    return parentalLevel;
  }

  public String getResult() {
    return result;
  }

  public List< String > getSubtitle() {
    return subtitle;
  }

  public String getSubtitle_active() {
    return subtitle_active;
  }

  public String getTitle() {
    return title;
  }

  public int getTotalSlots() {
    return totalSlots;
  }

  public String getValue() {
    return value;
  }

  public void setEventId( String eventId ) {
    this.eventId = eventId;
  }

  public void setFreeSlots( int freeSlots ) {
    this.freeSlots = freeSlots;
  }

  public void setImgEvent( String imgEvent ) {
    this.imgEvent = imgEvent;
  }

  public void setParentalLevel( String parentalLevel ) {
    this.parentalLevel = parentalLevel;
  }

  public void setResult( String result ) {
    this.result = result;
  }

  public void setTitle( String title ) {
    this.title = title;
  }

  public void setTotalSlots( int totalSlots ) {
    this.totalSlots = totalSlots;
  }

}
