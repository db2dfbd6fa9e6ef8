package app.keys;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Event {
   @JsonProperty("name")
   private String name;
   @JsonProperty("payload")
   private String[] payload;
   @JsonProperty("ts")
   private String ts;


   public Event(String ts, String name, String[] payload) {
      this.ts = ts;
      this.name = name;
      this.payload = payload;
   }

   public String getName() {
      return this.name;
   }

   public void setPayload(String[] payload) {
      this.payload = payload;
   }

   public String getTs() {
      return this.ts;
   }

   public String[] getPayload() {
      return this.payload;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setTs(String ts) {
      this.ts = ts;
   }
}
