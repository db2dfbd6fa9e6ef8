/*
 * Builds an LVMediaPlayer-backed player and adapts its callbacks to the agent's MediaPlayer
 * interface. createPlayer first asks native code to fill a MediaPlayerSslData object. That
 * object's getters write each byte blob to a file in the cached data directory. The paths are
 * handed to the player, the files are deleted, and the player is wrapped. Each listener setter
 * casts retrieveMediaPlayer() to LVMediaPlayer and installs an adapter that passes the delegating
 * player to the listener instead of the platform player, while a null listener clears the
 * callback.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Pair;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.NativeErrorMapper;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.internal.mediaplayer.BaseMediaPlayer;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.subtitles.Interval;
import com.obmelia.drmagent.v2.subtitles.Subtitle;
import com.lifevibes.lvmediaplayer.LVMediaPlayer;

import java.io.File;

public class LVMediaPlayerHelper {
    public static String TAG = "LVMediaPlayerHelper";

    /**
     * Throws DRMAgentException with IO_FILE_CREATION_FAILED when native code reports anything but
     * SUCCESS, and the path getters throw that same error if writing a file fails; below API level
     * 12 the player is wrapped with no SSL setup at all.
     */
    public static BaseMediaPlayer createPlayer(Context context, DRMContentImpl drmContent) {
        LVMediaPlayer lvmp = new LVMediaPlayer(context);
        
        // SSL certificates are only handed to the player from API level 12 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            MediaPlayerSslData sslData = new MediaPlayerSslData();
            /** Gets SSL certificates from native code */
            DRMError result = NativeErrorMapper.toDRMError(
                    nativeSetMediaPlayerSslData(sslData));

            // Every non-SUCCESS mapping, whatever its native cause, is reported as a file-creation
            // failure.
            if (result != DRMError.SUCCESS) {
                throw new DRMAgentException("Error getting media player SSL data", 
                        DRMError.IO_FILE_CREATION_FAILED);
            }

            /** Writes the SSL data to files and gets their paths */
            String serverCAPath = sslData.getSslServerCAPath();
            // Each getter call writes its file anew in the cached data directory, replacing
            // earlier content, so calling a getter twice writes the file twice.
            String playerCertPath = sslData.getSslPlayerCertPath();
            String playerKeyPath = sslData.getSslPlayerKeyPath();

            /** Sets the SSL server certificate authority path */
            lvmp.setSSLCACert(serverCAPath, 0);

            /** Sets the client certificate and private key paths */
            lvmp.setSSLClientCert(playerCertPath, 0, playerKeyPath, 0);

            /** Removes the SSL files once handed to the player */
            DRMUtilities.deleteRecursively(new File(serverCAPath));
            // Deletion follows both setter calls, so the three files exist only between the getter
            // calls and these lines.
            DRMUtilities.deleteRecursively(new File(playerCertPath));
            DRMUtilities.deleteRecursively(new File(playerKeyPath));
        }

        // The configured LVMediaPlayer is handed to the wrapper together with the NXP_LIFEVIBES
        // type and the main looper.
        return new NativeMediaPlayerWrapper(drmContent, PlayerType.NXP_LIFEVIBES, Looper.getMainLooper(), lvmp);
    }

	/**
	 * Requires mediaplayer to wrap an LVMediaPlayer, otherwise the cast throws ClassCastException;
	 * the same holds for every setter below.
	 */
	public static void setOnSeekCompleteListener(MediaPlayer mediaplayer, 
	        final DelegatingMediaPlayer delegatingMediaPlayer,
	        final MediaPlayer.OnSeekCompleteListener listener) {
		((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnSeekCompleteListener(
		        listener == null ? null : new LVMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(android.media.MediaPlayer arg0) {
				// The delegating player is signalled before the listener is called, so the signal
				// is given even if the listener throws.
				delegatingMediaPlayer.signalSeekOccurred();
				
				listener.onSeekComplete(delegatingMediaPlayer);
			}
		});
	}

	public static void setOnErrorListener(MediaPlayer mediaplayer, 
	        final MediaPlayer delegatingMediaPlayer, final DRMContentImpl drmContent,
	        final MediaPlayer.OnErrorListener listener) {
		((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnErrorListener(
		        listener == null ? null : new LVMediaPlayer.OnErrorListener() {

			// Playback is stopped before any listener code runs, and the error is then offered at
			// most twice: for example, what=1 and extra=-1004 first arrive as
			// MEDIA_ERROR_THIRD_PARTY_ERROR_MESSAGE with Pair(1, -1004), and only if that returns
			// false does the || call onError(delegating, 1, -1004), whose result becomes the
			// return value.
			@Override
			public boolean onError(android.media.MediaPlayer arg0, int arg1, int arg2) {
				/** Stops playback of the content */
				drmContent.stopPlayback();
				
				//Falls back to the plain error code if the third party event is not handled
				return listener.onError(delegatingMediaPlayer, MediaPlayer.OnErrorEventType.MEDIA_ERROR_THIRD_PARTY_ERROR_MESSAGE,
                        new Pair<Integer,Integer>(arg1,arg2)) ||
                        listener.onError(delegatingMediaPlayer, arg1, arg2);
			}
		});
	}

	public static void setOnBufferingUpdateListener(MediaPlayer mediaplayer, 
	        final MediaPlayer delegatingMediaPlayer,
	        final MediaPlayer.OnBufferingUpdateListener listener) {
		((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnBufferingUpdateListener(
		        listener == null ? null : new LVMediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(android.media.MediaPlayer arg0, int arg1) {
				listener.onBufferingUpdate(delegatingMediaPlayer, arg1);
			}
		});
	}

	public static void setOnCompletionListener(MediaPlayer mediaplayer, 
	        final MediaPlayer delegatingMediaPlayer, final MediaPlayer.OnCompletionListener listener) {
		((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnCompletionListener(
		        listener == null ? null : new LVMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(android.media.MediaPlayer arg0) {
				listener.onCompletion(delegatingMediaPlayer);
			}
		});
	}

	public static void setOnInfoListener(MediaPlayer mediaplayer, 
	        final MediaPlayer delegatingMediaPlayer, final MediaPlayer.OnInfoListener listener) {
		((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnInfoListener(
		        listener == null ? null : new LVMediaPlayer.OnInfoListener() {

			// Same two-step offer as onError but with no playback stop: the Pair form is tried
			// first, and the plain codes are passed only when it returns false.
			@Override
			public boolean onInfo(android.media.MediaPlayer arg0, int arg1, int arg2) {
				//Falls back to the plain info code if the third party event is not handled
				return listener.onInfo(delegatingMediaPlayer, MediaPlayer.OnInfoEventType.MEDIA_INFO_THIRD_PARTY_INFORMATIONAL_MESSAGE,
                        new Pair<Integer,Integer>(arg1,arg2)) ||
                        listener.onInfo(delegatingMediaPlayer, arg1, arg2);
			}
		});
	}

	public static void setOnPreparedListener(MediaPlayer mediaplayer, 
	        final MediaPlayer delegatingMediaPlayer, final MediaPlayer.OnPreparedListener listener) {
		((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnPreparedListener(
		        listener == null ? null : new LVMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(android.media.MediaPlayer arg0) {
				listener.onPrepared(delegatingMediaPlayer);
			}
		});
	}

	public static void setOnTimedTextListener(MediaPlayer mediaplayer, 
	        final MediaPlayer delegatingMediaPlayer, final MediaPlayer.OnTimedTextListener listener) {
		// The listener is stored on the wrapper on every API level, while the LVMediaPlayer hookup
		// below only happens from API 16 (JELLY_BEAN) on.
		mediaplayer.setOnTimedTextListener(listener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnTimedTextListener(
			        listener == null ? null :
	    			    new LVMediaPlayer.OnTimedTextListener() {
	
		    			@Override
			    		public void onTimedText(android.media.MediaPlayer mp,
				    	        android.media.TimedText text) {
	    					// Each subtitle is built with Interval.NO_INTERVAL and only the text
	    					// of the TimedText.
	    					listener.onSubtitle(delegatingMediaPlayer, new Subtitle(Interval.NO_INTERVAL, text.getText()));
		    			}
			    	});
		}
	}

	public static void setOnVideoSizeChangedListener(MediaPlayer mediaplayer, 
	        final MediaPlayer delegatingMediaPlayer, final MediaPlayer.OnVideoSizeChangedListener listener) {
		((LVMediaPlayer) mediaplayer.retrieveMediaPlayer()).setOnVideoSizeChangedListener(
		        listener == null ? null : new LVMediaPlayer.OnVideoSizeChangedListener() {
		            
			@Override
			public void onVideoSizeChanged(android.media.MediaPlayer arg0, 
			        int arg1, int arg2) {
				listener.onVideoSizeChanged(delegatingMediaPlayer, arg1, arg2);
			}
		});
	}

	/**
	 * Forwards the track id unchanged to the LVMediaPlayer; the same cast requirement applies.
	 */
	public static void setAudioTrack(MediaPlayer mp, String trackId) {
		((LVMediaPlayer) mp.retrieveMediaPlayer()).setAudioTrack(trackId);
	}

	/**
	 * Returns a native status code, which createPlayer maps through NativeErrorMapper; the object
	 * passed in is the one whose byte fields the path getters later write out.
	 */
	private static native int nativeSetMediaPlayerSslData(MediaPlayerSslData sslData);
}
