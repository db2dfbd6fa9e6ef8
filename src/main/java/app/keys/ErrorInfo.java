package app.keys;

import it.sky.river.net.model.F5Error;

import okhttp3.Request;

public class ErrorInfo {
   private int code;
   private F5Error error;
   private HttpFetchTask task;
   private String endpoint;
   private Request request;
   public Request getRequest()
   {
      return request;
   }
   public String getEndpoint() {
      return endpoint;
   }
   public ErrorInfo(F5Error error, String endpoint, HttpFetchTask requestInterface) {
      this.error = error;
      this.task = requestInterface;
      this.endpoint = endpoint;
   }
   public ErrorInfo(F5Error error, String endpoint, Request requestInterface) {
      this.error = error;
      this.request = requestInterface;
      this.endpoint = endpoint;
   }
   public F5Error getError() {
      return this.error;
   }
   public int getCode() {
      return this.code;
   }
   public HttpFetchTask getTask() {
      return this.task;
   }
}
