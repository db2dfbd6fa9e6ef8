package com.obmelia.drmagent.v2.internal.media.playlist;

public final class PlaylistBuilder extends LicenseInfo {
    public byte[] build() {
        return getData();
    }

    public byte[] toBytes() {
        return getData();
    }
}
