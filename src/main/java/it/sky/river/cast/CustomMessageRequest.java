package it.sky.river.cast;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CustomMessageRequest {

  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private List<CustomMessageRequestObject> messages;

  public List<CustomMessageRequestObject> getMessages() {
    return messages;
  }

  public void setMessages( List<CustomMessageRequestObject> messages ) {
    this.messages = messages;
  }

}
