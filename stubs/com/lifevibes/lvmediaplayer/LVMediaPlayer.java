// Stand-in for the native LVMediaPlayer: plain, a platform MediaPlayer that keeps the SSL files and audio track it is given.
package com.lifevibes.lvmediaplayer;

import android.content.Context;
import android.media.MediaPlayer;

public class LVMediaPlayer extends MediaPlayer
{
  private final Context context;

  private String caCertPath;

  private String clientCertPath;

  private String clientKeyPath;

  private String audioTrack;

  public LVMediaPlayer(Context context)
  {
    this.context = context;
  }

  public void setSSLCACert(String path, int type)
  {
    this.caCertPath = path;
  }

  public void setSSLClientCert(String certPath, int certType, String keyPath, int keyType)
  {
    this.clientCertPath = certPath;
    this.clientKeyPath = keyPath;
  }

  public void setAudioTrack(String trackId)
  {
    this.audioTrack = trackId;
  }
}
