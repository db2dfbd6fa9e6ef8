// Stand-in for the media engine's SampleHolder: the slot a reader fills with a sample; a plain source fills nothing.
package com.obmelia.android.exoplayer;

public final class SampleHolder
{
}
