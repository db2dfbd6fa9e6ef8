package it.sky.river.cast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;

import java.io.IOException;

public class CastCustomChannel implements Cast.MessageReceivedCallback {

  private static final String NAMESPACE = "urn:x-cast:it.sky.river.cast";

  private OnMessageListener listener;

  public String getNamespace() {
    return NAMESPACE;
  }

  public void setListener( OnMessageListener listener ) {
    this.listener = listener;
  }

  @Override
  public void onMessageReceived( CastDevice castDevice, String namespace, String message ) {
    if ( listener == null ) {
      return;
    }
    try {
      listener.onMessage( new ObjectMapper().readValue( message, CustomMessageResponse.class ) );
    } catch ( IOException e ) {
      e.printStackTrace();
    }
  }

  public interface OnMessageListener {
    void onMessage( CustomMessageResponse response );
  }

}
