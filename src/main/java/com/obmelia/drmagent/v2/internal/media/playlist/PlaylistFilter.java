package com.obmelia.drmagent.v2.internal.media.playlist;

public class PlaylistFilter extends LicenseInfo {
    public Playlist filter(Playlist playlist) {
        return playlist;
    }
}
