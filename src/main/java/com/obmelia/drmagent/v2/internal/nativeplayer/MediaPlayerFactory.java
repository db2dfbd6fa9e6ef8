package com.obmelia.drmagent.v2.internal.nativeplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.exoplayer.ExoPlayerHelper;
import com.obmelia.drmagent.v2.internal.mediaplayer.BaseMediaPlayer;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.utils.AudioTrackHelper;
import com.obmelia.drmagent.v2.utils.SubtitleTrackHelper;
import com.lifevibes.lvmediaplayer.LVMediaPlayer;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Helper class to abstract media player creation and ensure a consistent media player can be
 * returned to the application
 */
public final class MediaPlayerFactory {
    public static String logTag = "MediaPlayerHelper";

    /**
     * Builds the player for the configured player type and wraps it in a DelegatingMediaPlayer.
     * Any failure reaches the caller as a DRMAgentException.
     */
    public static MediaPlayer createMediaPlayer(Context context, URI location, DRMContentImpl drmContent)
            throws DRMAgentException {
        try {
            BaseMediaPlayer delegate;

            // Any type not listed, including ANDROID_NATIVE, falls through to a plain
            // android.media.MediaPlayer whose callbacks go to the main looper.
            switch (DRMUtilities.getPlayerType()) {
                case NXP_LIFEVIBES: {
                    delegate = LVMediaPlayerHelper.createPlayer(context, drmContent);
                    break;
                }
                case EXOPLAYER: {
                    delegate = ExoPlayerHelper.createMediaPlayer(context, drmContent);
                    break;
                }
                case ANDROID_NATIVE:
                default: {
                    delegate =
                            new NativeMediaPlayerWrapper(drmContent, PlayerType.ANDROID_NATIVE, Looper.getMainLooper(),
                                    new android.media.MediaPlayer());
                }
            }

            // The player type is read again here rather than cached, so the wrapper is tagged with
            // the type current at this moment.
            MediaPlayer result = new DelegatingMediaPlayer(drmContent, DRMUtilities.getPlayerType(), delegate);

            // Only the NXP player gets its data source set here. For the other types no data
            // source is set by this method.
            if (DRMUtilities.getPlayerType() == PlayerType.NXP_LIFEVIBES) {
                // Pass the session cookies to the NXP player as headers of the data source
                try {
                    // If the NXP method taking headers is not available, the plain data source is
                    // set instead
                    Map<String, String> headers = new HashMap<String, String>();

                    headers.put("Set-Cookie",
                            "id=" + drmContent.getSessionID() + "; Domain=localhost; Path=/; Secure; HttpOnly");
                    headers.put("Set-Cookie", "ID=" + UUID.randomUUID().toString()
                            + "; Domain=localhost; Path=/; Secure; HttpOnly");
                    headers.put("Set-Cookie", "SEGMENT=1; Domain=localhost; Path=/; Secure; HttpOnly");

                    headers.put(
                            "Set-Cookie",
                            "SEED="
                                    + DRMUtilities.toHexString(UUID.randomUUID().toString().getBytes())
                                    + "; Domain=localhost; Path=/; Secure; HttpOnly");

                    // Sent together with the cookie headers on the NXP data source request.
                    headers.put("x-hide-urls-from-log", "yes");

                    DRMUtilities.logInfo(logTag, "Setting data source to " + location.toString());

                    ((LVMediaPlayer) result.retrieveMediaPlayer()).setDataSource(context, Uri.parse(location
                            .toString()), headers);
                }
                catch (Exception e) {
                    DRMUtilities
                            .logError(
                                    logTag,
                                    "Could not find method which includes headers on the media player, will not be able to do much more: "
                                            + e.getMessage(), e);

                    ((android.media.MediaPlayer) result.retrieveMediaPlayer()).setDataSource(context, Uri
                            .parse(location.toString()));
                }
            }

            return result;
        }
        catch (DRMAgentException e) {
            DRMUtilities.logError(logTag, "Error while initializing media player: " + e.getMessage(), e);
            throw e;
        }
        catch (Exception e) {
            // Every other exception, runtime ones included, is wrapped so callers only ever see
            // DRMAgentException.
            DRMUtilities.logError(logTag, "Error while initializing media player: " + e.getMessage(), e);
            throw new DRMAgentException("Error while initializing media player: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the index of the first track that is the same as the given one.
     * 
     * @param audioTracks
     *            the tracks
     * @param audioTrack
     *            the track to locate
     * @return the index of the first same audio track, or the list size if none is found
     */
    public static int indexOfAudioTrack(List<DRMContent.AudioTrack> audioTracks, DRMContent.AudioTrack audioTrack) {
        // If nothing matches, the result equals the list size, not -1. Callers must compare it
        // against size(). For example, [A, B] searched for C gives 2, and an empty list gives 0.
        int index = 0;
        for (DRMContent.AudioTrack track : audioTracks) {
            if (AudioTrackHelper.isSame(track, audioTrack)) {
                break;
            }
            ++index;
        }
        return index;
    }

    /**
     * Returns the index of the first track that is the same as the given one.
     * 
     * @param subtitleTracks
     *            the tracks
     * @param subtitleTrack
     *            the track to locate
     * @return the index of the first same subtitle track, or the list size if none is found
     */
    public static int indexOfSubtitleTrack(List<DRMContent.SubtitleTrack> subtitleTracks,
            DRMContent.SubtitleTrack subtitleTrack) {
        // Same contract as indexOfAudioTrack: if nothing matches, the result is the list size. For
        // example, [A, B] searched for C gives 2.
        int index = 0;
        for (DRMContent.SubtitleTrack track : subtitleTracks) {
            if (SubtitleTrackHelper.isSame(track, subtitleTrack)) {
                break;
            }
            ++index;
        }
        return index;
    }
}
