// Stand-in for the media engine's HlsPlaylist: the base of master and media playlists, kept as given.
package com.obmelia.android.exoplayer.hls;

public abstract class HlsPlaylist
{
  public final String baseUri;

  protected HlsPlaylist(String baseUri)
  {
    this.baseUri = baseUri;
  }
}
