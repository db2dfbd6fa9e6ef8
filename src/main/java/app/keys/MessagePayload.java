package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"msg_ts", "source", "device_info", "events_list"})
public class MessagePayload {
   @JsonProperty("device_info")
   private DeviceInfo deviceInfo;
   @JsonProperty("events_list")
   private List<Event> events = new ArrayList<>();
   @JsonProperty("msg_ts")
   private String msgTs;
   @JsonProperty("source")
   private String source;


   public MessagePayload(String msgTs, DeviceInfo deviceInfo, List<Event> events) throws Throwable {
      this.msgTs = msgTs;
      // the source text comes from a StringResolver method whose name is itself decoded
      Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodName("", '\u0005', '\0'), String.class, char.class, char.class);
      Object[] args = new Object[]{"", '\u00c9', '\u0001'};
      Object decoded;
      try {
         decoded = method.invoke(null, args);
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
      this.source = (String)decoded;
      this.deviceInfo = deviceInfo;
      this.events = events;
   }

   public DeviceInfo getDeviceInfo() {
      return this.deviceInfo;
   }

   public void setDeviceInfo(DeviceInfo deviceInfo) {
      this.deviceInfo = deviceInfo;
   }

   public void setMsgTs(String msgTs) {
      this.msgTs = msgTs;
   }

   public String getMsgTs() {
      return this.msgTs;
   }

   public String getSource() {
      return this.source;
   }

   public void setEvents(List<Event> events) {
      this.events = events;
   }

   public List<Event> getEvents() {
      return this.events;
   }
}
