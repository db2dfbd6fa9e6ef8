package com.obmelia.drmagent.v2.internal.media.playlist;

public enum HlsPlaylistType {
    VIDEO,
    AUDIO,
    SUBTITLES
}
