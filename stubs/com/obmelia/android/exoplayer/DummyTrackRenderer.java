// Stand-in for the media engine's DummyTrackRenderer: fills an empty renderer slot.
package com.obmelia.android.exoplayer;

public final class DummyTrackRenderer extends TrackRenderer
{
}
