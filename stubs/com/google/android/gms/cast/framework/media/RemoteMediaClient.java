// Stand-in for the cast framework's RemoteMediaClient: the media channel of a receiver (none on this machine).
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteMediaClient {

    private static final int NETWORK_ERROR = 7;

    private final List<Listener> listeners = new ArrayList<Listener>();

    private RemoteMediaClient() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay) {
        return failed();
    }

    public void play() {
    }

    public void pause() {
    }

    public void seek(long position, int resumeState, JSONObject customData) {
    }

    public void stop(JSONObject customData) {
    }

    public PendingResult<MediaChannelResult> setTextTrackStyle(TextTrackStyle textTrackStyle) {
        return failed();
    }

    public MediaInfo getMediaInfo() {
        return null;
    }

    public MediaStatus getMediaStatus() {
        return null;
    }

    public MediaQueueItem getCurrentItem() {
        return null;
    }

    public long getApproximateStreamPosition() {
        return 0L;
    }

    private static PendingResult<MediaChannelResult> failed() {
        final Status status = new Status(NETWORK_ERROR);
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    public interface MediaChannelResult extends Result {
    }

    public interface Listener {

        void onStatusUpdated();

        void onMetadataUpdated();

        void onPreloadStatusUpdated();

        void onQueueStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }
}
