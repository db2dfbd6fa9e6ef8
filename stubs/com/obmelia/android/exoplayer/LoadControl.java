// Stand-in for the media engine's LoadControl: the buffer policy shared by sample sources that load nothing.
package com.obmelia.android.exoplayer;

public interface LoadControl
{
}
