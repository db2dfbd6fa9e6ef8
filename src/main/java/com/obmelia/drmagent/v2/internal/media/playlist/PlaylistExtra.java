package com.obmelia.drmagent.v2.internal.media.playlist;

public interface PlaylistExtra {
}
