// Stand-in for the media engine's TimeRange: a seekable range; plain sources report none.
package com.obmelia.android.exoplayer;

public final class TimeRange
{
}
