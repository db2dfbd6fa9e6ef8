package it.sky.river.cast;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomMessageResponseObject {

  @JsonProperty
  private String type;

  @JsonProperty
  private DataCustom data;

  public DataCustom getData() {
    return data;
  }

  public String getType() {
    return type;
  }

  public void setData( DataCustom data ) {
    this.data = data;
  }

  public void setType( String type ) {
    this.type = type;
  }

}
