/*
 * Extends CustomMessageRequestObject with one data payload, which Jackson writes under "data" only
 * when it is not null.
 */
package it.sky.river.cast;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomMessageRequestParentalObject extends CustomMessageRequestObject {

  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private DataCustomRequest data;

  public DataCustomRequest getData() {
    return data;
  }

  public void setData( DataCustomRequest data ) {
    this.data = data;
  }

}
