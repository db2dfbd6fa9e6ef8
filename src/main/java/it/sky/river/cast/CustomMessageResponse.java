/*
 * Holds a response's error and message lists. Though it extends org.json JSONObject, the two lists
 * are ordinary fields, not entries in that object's own key map.
 */
package it.sky.river.cast;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.json.JSONObject;

public class CustomMessageResponse extends JSONObject {

  /**
   * NON_EMPTY makes Jackson omit this list when it is null or has no entries. The messages list
   * below follows the same rule.
   */
  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private List<CustomMessageResponseObject> errors;

  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private List<CustomMessageResponseObject> messages;

  public List<CustomMessageResponseObject> getErrors() {
    return errors;
  }

  public List<CustomMessageResponseObject> getMessages() {
    return messages;
  }

  public void setErrors( List<CustomMessageResponseObject> errors ) {
    this.errors = errors;
  }

  public void setMessages( List<CustomMessageResponseObject> messages ) {
    this.messages = messages;
  }

}
