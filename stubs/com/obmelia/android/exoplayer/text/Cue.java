// Stand-in for the media engine's Cue: one caption text, kept as given.
package com.obmelia.android.exoplayer.text;

public final class Cue
{
  public final CharSequence text;

  public Cue(CharSequence text)
  {
    this.text = text;
  }
}
