package it.sky.river.cast;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DataCustomRequest {

  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String value;

  public DataCustomRequest( String value ) {
    super();
    this.value = value;
  }

  public DataCustomRequest() {
  }

  public String getValue() {
    return value;
  }

  public void setValue( String value ) {
    this.value = value;
  }

}
