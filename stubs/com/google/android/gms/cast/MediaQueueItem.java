// Stand-in for the cast framework's MediaQueueItem: an item of a receiver's queue (none on this machine).
package com.google.android.gms.cast;

public final class MediaQueueItem {

    private final MediaInfo media;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }
}
