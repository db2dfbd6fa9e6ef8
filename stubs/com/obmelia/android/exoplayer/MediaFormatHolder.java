// Stand-in for the media engine's MediaFormatHolder: the slot a reader fills with a format; a plain source fills nothing.
package com.obmelia.android.exoplayer;

public final class MediaFormatHolder
{
}
