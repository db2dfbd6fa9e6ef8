package it.sky.river.cast;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomMessageRequestObject {

  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String type;

  public String getType() {
    return type;
  }

  public void setType( String type ) {
    this.type = type;
  }

}
