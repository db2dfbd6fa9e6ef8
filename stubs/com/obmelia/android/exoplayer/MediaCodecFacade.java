// Stand-in for the media engine's hook through which a renderer reaches its codec; a plain renderer never calls it.
package com.obmelia.android.exoplayer;

public interface MediaCodecFacade
{
}
