/*
 * Wraps one BaseMediaPlayer behind the MediaPlayer interface and keeps it in step with the
 * DRMContentImpl it plays. Playback and surface calls go straight to the wrapped player, and track
 * and quality queries are answered by the content. Seek, track selection, reset and release touch
 * both in a fixed order. Listener setters switch on the player type: EXOPLAYER and ANDROID_NATIVE
 * get wrapper listeners that report this object as the player, while NXP_LIFEVIBES setup goes
 * through LVMediaPlayerHelper. The player reference, the released flag and the lock are the shared
 * state that release clears.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.internal.mediaplayer.BaseMediaPlayer;
import com.obmelia.drmagent.v2.mediaplayer.CodecCounters;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DelegatingMediaPlayer implements MediaPlayer {

    // Constants
    public static String TAG = "DelegatingMediaPlayer";

    // Members
    private PlayerType playerType;
    /**
     * Wrapped player that receives the playback calls; set in the constructor and set to null once
     * release completes.
     */
    private BaseMediaPlayer player;
    /**
     * Content whose track selection, subtitle state and playback this object keeps in step with
     * the wrapped player; never reassigned after construction.
     */
    private DRMContentImpl drmContentImpl;

    /**
     * Only release takes this lock, so the released flag and the player field are read without
     * locking everywhere else.
     */
    private Lock lock = new ReentrantLock();

    /** Is the player already released? */
    private boolean released = false;

    /**
     * Each argument passes through DRMUtilities.checkNotNull before it is stored. The player type
     * then fixes, for the whole life of the object, which branch each switch below takes.
     */
    public DelegatingMediaPlayer ( DRMContentImpl drmContentImpl,
                                   PlayerType playerType,
                                   BaseMediaPlayer player ) {
        DRMUtilities.checkNotNull ( "mediaPlayer", player );
        DRMUtilities.checkNotNull ( "drmContentImpl", drmContentImpl );
        DRMUtilities.checkNotNull ( "playerType", playerType );

        this.player = player;
        this.drmContentImpl = drmContentImpl;
        this.playerType = playerType;
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void attachAuxEffect ( int effectId ) {
        // Audio effect, session and volume settings are passed straight to the wrapped player,
        // with nothing recorded here.
        this.player.attachAuxEffect ( effectId );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void enableCloseCaptions ( ) {
        // Closed captions are enabled on the content rather than on the wrapped player;
        // setupClosedCaptionTrack is the call that reaches the player.
        this.drmContentImpl.enableCloseCaptions ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final int getAudioSessionId ( ) {
        return this.player.getAudioSessionId ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final DRMContent.AudioTrack getAudioTrack ( ) {
        // Track lists and current selections come from the content, so they reflect what
        // selectAudioTrack and setSubtitleTrack recorded there rather than a query of the player.
        return this.drmContentImpl.getAudioTrack ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final List<DRMContent.AudioTrack> getAudioTracks ( ) {
        return this.drmContentImpl.getAudioTracks ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final long getCurrentPosition ( ) {
        // Position, duration, video size and looping are read straight from the wrapped player,
        // with no copy kept here.
        return this.player.getCurrentPosition ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final long getDuration ( ) {
        return this.player.getDuration ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final DRMContent.SubtitleTrack getSubtitleTrack ( ) {
        return this.drmContentImpl.getSubtitleTrack ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final List<DRMContent.SubtitleTrack> getSubtitleTracks ( ) {
        return this.drmContentImpl.getSubtitleTracks ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final int getVideoHeight ( ) {
        return this.player.getVideoHeight ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final List<DRMContent.VideoQualityLevel> getVideoQualityLevels ( ) {
        return this.drmContentImpl.getVideoQualityLevels ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final int getVideoWidth ( ) {
        return this.player.getVideoWidth ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final boolean isLooping ( ) {
        return this.player.isLooping ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final boolean isPlaying ( ) {
        // Starts at false, which is also the result when the player has been released or rejects
        // the query with IllegalStateException.
        boolean playing = false;

        if ( this.player != null ) {
            // The delegated player may throw when it is in an illegal state, so protect against that
            try {
                playing = this.player.isPlaying ( );
            } catch ( IllegalStateException e ) {
                DRMUtilities.logError ( DelegatingMediaPlayer.TAG, "Called isPlaying() while player in illegal state", e );
            }
        }

        return playing;
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void pause ( ) throws IllegalStateException {
        this.player.pause ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void prepare ( ) throws IOException, IllegalStateException {
        this.player.prepare ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void prepareAsync ( ) throws IllegalStateException {
        // Preparation is left wholly to the wrapped player; completion reaches callers through the
        // listener installed by setOnPreparedListener.
        this.player.prepareAsync ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void release ( ) {
        // A second call returns early. After a successful release the delegated player is null,
        // and only isPlaying guards against that; other methods would then fail with a
        // NullPointerException.
        // The lock keeps the teardown sequence from interleaving with a concurrent release.
        this.lock.lock ( );

        try {
            // released is set only as the last step, so if any step below throws, the flag stays
            // false and finally still frees the lock, letting a later call run the whole sequence
            // again.
            if ( this.released ) {
                // Already released, nothing to do
                return;
            }

            // Change state on the playback worker thread
            this.drmContentImpl.stopPlayback ( );

            // Notify the lifecycle listeners that we stopped the player
            this.drmContentImpl.notifyLifecycleListeners ( );

            // Release the delegated player
            this.player.release ( );

            // Clear the association with the content
            this.drmContentImpl.releaseMediaPlayer ( );

            this.player = null;

            this.released = true;

        } finally {
            this.lock.unlock ( );
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void reset ( ) {
        // Reset the delegated player on a separate thread while playback is being stopped
        final Thread asyncResetThread = new Thread ( new Runnable ( ) {

            /**
             * ${@inheritDoc}
             */
            @Override
            public final void run ( ) {
                // Any exception from the player's reset is logged here and never passed to the
                // caller, including the NullPointerException raised when release has already
                // cleared the player.
                try {
                    DelegatingMediaPlayer.this.player.reset ( );
                } catch ( Exception e ) {
                    DRMUtilities.logError ( DelegatingMediaPlayer.TAG, "Error while resetting player: " + e.getMessage ( ), e );
                }
            }
        } );

        asyncResetThread.start ( );

        // Change state so we stop playing
        this.drmContentImpl.stopPlayback ( );

        try {
            // reset returns only after the worker ends, unless this thread is interrupted, in
            // which case it returns while the worker may still be running.
            asyncResetThread.join ( );
        } catch ( InterruptedException e ) {
            // Ignore, at this point we don't care if we get reset already
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final Object retrieveMediaPlayer ( ) {
        // Only ANDROID_NATIVE and NXP_LIFEVIBES expose their underlying player object; every other
        // type, EXOPLAYER included, gets UnsupportedOperationException naming the type.
        switch ( this.playerType ) {

        case ANDROID_NATIVE:
        case NXP_LIFEVIBES:
            return this.player.retrieveMediaPlayer ( );

        default:
            throw new UnsupportedOperationException ( "Not supported with player type: " + this.playerType );
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void seekTo ( long positionMilliseconds ) throws IllegalStateException {
        // Every type except EXOPLAYER reports the target position to the content before the
        // wrapped player seeks.
        switch ( this.playerType ) {

        case EXOPLAYER:
            // Nothing to do before seeking
            break;

        default:
            // Let the content know about the seek
            this.drmContentImpl.seekTo ( positionMilliseconds );
            break;
        }

        // Tracking is turned back on as soon as this call returns. For ANDROID_NATIVE and
        // EXOPLAYER, the seek-complete wrapper turns it off through signalSeekOccurred when the
        // player reports completion.
        this.player.seekTo ( positionMilliseconds );

        // Re-enable subtitle tracking after the seek
        this.drmContentImpl.setSubtitleTracking ( true );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setAudioSessionId ( int sessionId ) throws IllegalArgumentException, IllegalStateException {
        this.player.setAudioSessionId ( sessionId );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setAudioTrack ( DRMContent.AudioTrack audioTrack ) {
        // Only an NXP_LIFEVIBES player on HTTP_LIVE_STREAMING content also has the track switched
        // by its name through LVMediaPlayerHelper, before the content and the player are updated.
        if ( this.playerType == PlayerType.NXP_LIFEVIBES && this.drmContentImpl.getDRMContentFormat ( ) == DRMContentFormat.HTTP_LIVE_STREAMING ) {
            LVMediaPlayerHelper.setAudioTrack ( this.player, audioTrack.mName );
        }

        // The content records the selection before the wrapped player is told, so getAudioTrack
        // already returns the new track while the player switches.
        this.drmContentImpl.selectAudioTrack ( audioTrack );
        this.player.setAudioTrack ( audioTrack );
    }

    @Override
    public final void setAudioTrack ( DRMContent.AudioTrack audioTrack, DRMContent.AudioQualityLevel audioQualityLevel ) {
        // For NXP_LIFEVIBES on HTTP_LIVE_STREAMING this first runs the one-argument overload in
        // full, so the player and the content each receive the track twice: once without the
        // quality level and once with it. Here the player is updated before the content, the
        // reverse of the one-argument order.
        if ( this.playerType == PlayerType.NXP_LIFEVIBES && this.drmContentImpl.getDRMContentFormat ( ) == DRMContentFormat.HTTP_LIVE_STREAMING )
            this.setAudioTrack ( audioTrack );

        // Pass the track on to the delegated player
        this.player.setAudioTrack ( audioTrack, audioQualityLevel );

        // Save it locally against the content.
        this.drmContentImpl.selectAudioTrack ( audioTrack, audioQualityLevel );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setAuxEffectSendLevel ( float level ) {
        try {
            // The method is looked up by reflection on the MediaPlayer interface and invoked on
            // the wrapped player. Any failure, whether in the lookup, the invocation or the
            // player's own code, is logged at detail level and rethrown as a DRMAgentException
            // that does not carry the cause.
            Method method = MediaPlayer.class.getDeclaredMethod ( "setAuxEffectSendLevel", float.class );
            method.invoke ( this.player, level );
        } catch ( Exception e ) {
            DRMUtilities.logDetail ( DelegatingMediaPlayer.TAG, "Error calling setAuxEffectSendLevel on the delegated player: " + e.getMessage ( ) );
            throw new DRMAgentException ( "Error while calling setAuxEffectSendLevel on the delegated player" );
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setDisplay ( SurfaceHolder sh ) {
        try {
            // Only IllegalStateException is logged and swallowed, so setting the display too early
            // leaves it unset without failing; other exceptions reach the caller.
            this.player.setDisplay ( sh );
        } catch ( IllegalStateException e ) {
            // Player is in an illegal state and cant have the surface set at this time.
            DRMUtilities.logError ( DelegatingMediaPlayer.TAG, "Called setDisplay() while player in illegal state", e );
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setLooping ( boolean looping ) {
        this.player.setLooping ( looping );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setNextMediaPlayer ( MediaPlayer nextMediaPlayer ) {
        // The next player is handed over as given, so the wrapped player receives the caller's
        // interface object, not an unwrapped player.
        this.player.setNextMediaPlayer ( nextMediaPlayer );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnBufferingUpdateListener ( final OnBufferingUpdateListener listener ) {
        // For EXOPLAYER and ANDROID_NATIVE a non-null listener is wrapped so its callbacks name
        // this object instead of the wrapped player. For NXP_LIFEVIBES the wrapped player, this
        // object and the listener go to LVMediaPlayerHelper. A player type missing from a switch
        // installs nothing, and each listener setter below repeats this pattern.
        if ( listener != null ) {
            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnBufferingUpdateListener ( new OnBufferingUpdateListener ( ) {

                    /**
                     * ${@inheritDoc}
                     */
                    @Override
                    public final void onBufferingUpdate ( MediaPlayer mediaPlayer, int percent ) {
                        // Make sure the buffering update listener always receive the right argument
                        listener.onBufferingUpdate ( DelegatingMediaPlayer.this, percent );
                    }

                } );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnBufferingUpdateListener ( this.player, this, listener );
                break;
            }

        } else {

            // A null listener clears the registration directly, or through the helper for
            // NXP_LIFEVIBES, instead of installing a wrapper that would forward to null.
            switch ( this.playerType ) {

            case ANDROID_NATIVE:
            case EXOPLAYER:
                this.player.setOnBufferingUpdateListener ( null );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnBufferingUpdateListener ( ( MediaPlayer ) this.player, ( MediaPlayer ) this, ( OnBufferingUpdateListener ) null );
                break;
            }
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnCompletionListener ( final OnCompletionListener listener ) {
        if ( listener != null ) {
            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnCompletionListener ( new OnCompletionListener ( ) {

                    /**
                     * ${@inheritDoc}
                     */
                    @Override
                    public final void onCompletion ( MediaPlayer mediaPlayer ) {
                        // Make sure the completion listener always receive the right argument
                        listener.onCompletion ( DelegatingMediaPlayer.this );
                    }
                } );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnCompletionListener ( this.player, this, listener );
                break;
            }

        } else {

            switch ( this.playerType ) {

            case ANDROID_NATIVE:
            case EXOPLAYER:
                this.player.setOnCompletionListener ( null );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnCompletionListener ( ( MediaPlayer ) this.player, ( MediaPlayer ) this, ( OnCompletionListener ) null );
                break;
            }
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnErrorListener ( final OnErrorListener listener ) {
        if ( listener != null ) {

            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnErrorListener ( new OnErrorListener ( ) {

                    /**
                     * ${@inheritDoc}
                     */
                    @Override
                    public final boolean onError ( MediaPlayer mediaPlayer, int what, int extra ) {
                        // The content stops playing before the caller's listener runs, so it is
                        // stopped whatever the listener returns. That return value goes back to
                        // the player unchanged.
                        DelegatingMediaPlayer.this.drmContentImpl.stopPlayback ( );

                        return listener.onError ( DelegatingMediaPlayer.this, what, extra );
                    }

                    /**
                     * ${@inheritDoc}
                     */
					@Override
					public final boolean onError ( MediaPlayer mediaPlayer, OnErrorEventType what, Object extra ) {
                        // The typed-event overload keeps the same order, stopping the content
                        // first and then forwarding the event type and extra object as received.
                        DelegatingMediaPlayer.this.drmContentImpl.stopPlayback ( );

                        return listener.onError ( DelegatingMediaPlayer.this, what, extra );
					}
                } );

                break;

            case NXP_LIFEVIBES:
                // Unlike the other helpers, the NXP_LIFEVIBES error helper also receives the
                // content, and it receives it when clearing as well.
                LVMediaPlayerHelper.setOnErrorListener ( this.player, this, this.drmContentImpl, listener );
                break;
            }

        } else {

            switch ( this.playerType ) {

            case ANDROID_NATIVE:
            case EXOPLAYER:
                this.player.setOnErrorListener ( null );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnErrorListener ( this.player, this, this.drmContentImpl, null );
                break;
            }
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnInfoListener ( final OnInfoListener listener ) {
        // Unlike the other setters there is no separate null branch: for EXOPLAYER and
        // ANDROID_NATIVE a null listener reaches the player as null, and for NXP_LIFEVIBES the
        // helper receives it unchanged.
        switch ( this.playerType ) {

        case EXOPLAYER:
        case ANDROID_NATIVE:
            this.player.setOnInfoListener ( listener == null ? null : new OnInfoListener ( ) {

                /**
                 * ${@inheritDoc}
                 */
                @Override
                public final boolean onInfo ( MediaPlayer mp, int what, int extra ) {
                    // Make sure the message listener always receive the right argument
                    return listener.onInfo ( DelegatingMediaPlayer.this, what, extra );
                }

                /**
                 * ${@inheritDoc}
                 */
				@Override
				public final boolean onInfo ( MediaPlayer mp, OnInfoEventType what, Object extra ) {
                    // Make sure the message listener always receive the right argument
                    return listener.onInfo ( DelegatingMediaPlayer.this, what, extra );
				}

            } );
            break;

        case NXP_LIFEVIBES:
            LVMediaPlayerHelper.setOnInfoListener ( this.player, this, listener );
            break;
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnPreparedListener ( final OnPreparedListener listener ) {
        if ( listener != null ) {

            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnPreparedListener ( new OnPreparedListener ( ) {

                    /**
                     * ${@inheritDoc}
                     */
                    @Override
                    public final void onPrepared ( MediaPlayer mediaPlayer ) {
                        // Make sure the prepared listener always receive the right argument
                        listener.onPrepared ( DelegatingMediaPlayer.this );
                    }

                } );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnPreparedListener ( this.player, this, listener );
                break;
            }

        } else {

            switch ( this.playerType ) {

            case ANDROID_NATIVE:
            case EXOPLAYER:
                this.player.setOnPreparedListener ( null );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnPreparedListener ( ( MediaPlayer ) this.player, ( MediaPlayer ) this, ( OnPreparedListener ) null );
                break;
            }
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnSeekCompleteListener ( final OnSeekCompleteListener listener ) {
        if ( listener != null ) {

            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnSeekCompleteListener ( new OnSeekCompleteListener ( ) {

                    /**
                     * ${@inheritDoc}
                     */
                    @Override
                    public final void onSeekComplete ( MediaPlayer mediaPlayer ) {
                        // Signal the seek before notifying the listener
                        DelegatingMediaPlayer.this.signalSeekOccurred ( );
                        // By the time the listener runs, subtitle tracking on the content is off;
                        // seekTo is the only method here that turns it back on.
                        listener.onSeekComplete ( DelegatingMediaPlayer.this );
                    }
                } );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnSeekCompleteListener ( this.player, this, listener );
                break;
            }

        } else {

            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnSeekCompleteListener ( null );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnSeekCompleteListener ( ( MediaPlayer ) this.player, this, ( OnSeekCompleteListener ) null );
                break;
            }
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnTimedTextListener ( final OnTimedTextListener listener ) {
        if ( listener != null ) {

            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnTimedTextListener ( new OnTimedTextListener ( ) {

                    /**
                     * ${@inheritDoc}
                     */
                    @Override
                    public final void onSubtitle ( MediaPlayer mp, Subtitle subtitle ) {
                        // Make sure the message listener always receive the right argument
                        listener.onSubtitle ( DelegatingMediaPlayer.this, subtitle );
                    }
                } );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnTimedTextListener ( this.player, this, listener );
                break;
            }

        } else {

            switch ( this.playerType ) {

            case EXOPLAYER:
            case ANDROID_NATIVE:
                this.player.setOnTimedTextListener ( null );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnTimedTextListener ( ( MediaPlayer ) this.player, ( MediaPlayer ) this, ( OnTimedTextListener ) null );
                break;
            }
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setOnVideoSizeChangedListener ( final OnVideoSizeChangedListener listener ) {
        if ( listener != null ) {

            switch ( this.playerType ) {

            case ANDROID_NATIVE:
            case EXOPLAYER:
                this.player.setOnVideoSizeChangedListener ( new OnVideoSizeChangedListener ( ) {

                    /**
                     * ${@inheritDoc}
                     */
                    @Override
                    public final void onVideoSizeChanged ( MediaPlayer mediaPlayer, int width, int height ) {
                        // Make sure the video size changed listener always receive the right argument
                        listener.onVideoSizeChanged ( DelegatingMediaPlayer.this, width, height );
                    }
                } );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnVideoSizeChangedListener ( this.player, this, listener );
                break;
            }

        } else {

            switch ( this.playerType ) {

            case ANDROID_NATIVE:
            case EXOPLAYER:
                this.player.setOnVideoSizeChangedListener ( null );
                break;

            case NXP_LIFEVIBES:
                LVMediaPlayerHelper.setOnVideoSizeChangedListener ( ( MediaPlayer ) this.player, ( MediaPlayer ) this, ( OnVideoSizeChangedListener ) null );
                break;
            }
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setScreenOnWhilePlaying ( boolean screenOn ) {
        this.player.setScreenOnWhilePlaying ( screenOn );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setSubtitleTrack ( DRMContent.SubtitleTrack subtitleTrack ) {
        // Only pass the track to the delegated player when the subtitle controller is not enabled
        if ( !this.drmContentImpl.getSubtitleController ( ).hasEnabledTrack ( ) ) {
            this.player.setSubtitleTrack ( subtitleTrack );
        }

        // The content always records the track, even when the player was skipped because the
        // subtitle controller already has an enabled track.
        this.drmContentImpl.setSubtitleTrack ( subtitleTrack );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setSurface ( Surface surface ) {
        try {
            DRMUtilities.logDebug ( DelegatingMediaPlayer.TAG, "Calling setSurface on the delegated player" );

            // Uses the same reflective call and the same failure handling as
            // setAuxEffectSendLevel. The debug line is logged before the lookup, so it appears
            // even when the call then fails.
            Method method = MediaPlayer.class.getDeclaredMethod ( "setSurface", Surface.class );
            method.invoke ( this.player, surface );
        } catch ( Exception e ) {
            DRMUtilities.logDetail ( DelegatingMediaPlayer.TAG, "Error calling setSurfaceMethod on the delegated player: " + e.getMessage ( ) );
            throw new DRMAgentException ( "Error while calling setSurfaceMethod on the delegated player" );
        }
    }

    @Override
    public final void setVideoQualityLevelEvaluator ( VideoQualityLevelEvaluator videoQualityLevelEvaluator ) {
        // Only EXOPLAYER takes an evaluator; for other types it is dropped without error.
        switch ( this.playerType ) {

        case EXOPLAYER:
            this.player.setVideoQualityLevelEvaluator ( videoQualityLevelEvaluator );
            break;

        default:
            // Nothing to do on other player types
            break;
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setVideoScalingMode ( int mode ) {
        try {
            // Reflective call with the same lookup and the same DRMAgentException on failure as
            // setSurface.
            Method method = MediaPlayer.class.getDeclaredMethod ( "setVideoScalingMode", int.class );
            method.invoke ( this.player, mode );
        } catch ( Exception e ) {
            DRMUtilities.logDetail ( DelegatingMediaPlayer.TAG, "Error calling setVideoScalingMode on the delegated player: " + e.getMessage ( ) );
            throw new DRMAgentException ( "Error while calling setVideoScalingMode on the delegated player" );
        }
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setVolume ( float leftVolume, float rightVolume ) {
        this.player.setVolume ( leftVolume, rightVolume );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void setWakeMode ( Context context, int mode ) {
        this.player.setWakeMode ( context, mode );
    }

    @Override
    public final void setupClosedCaptionTrack ( int trackIndex, boolean enable ) {
        // The track index and flag are forwarded unchanged; trackIndex is not range-checked here.
        this.player.setupClosedCaptionTrack ( trackIndex, enable );
    }

    /**
     * Package-private hook called by the seek-complete wrapper; it turns off the subtitle tracking
     * that seekTo turns back on.
     */
    final void signalSeekOccurred ( ) {
        // Disable subtitle tracking while seeking
        this.drmContentImpl.setSubtitleTracking ( false );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void start ( ) throws IllegalStateException {
        this.player.start ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void stop ( ) throws IllegalStateException {
        // Both calls share one try, and the result of isPlaying is discarded. Any Exception from
        // stop or isPlaying, IllegalStateException included, is logged at detail level and never
        // reaches the caller, despite the throws clause.
        try {
            this.player.stop ( );

            this.player.isPlaying ( );
        } catch ( Exception e ) {
            DRMUtilities.logDetail ( DelegatingMediaPlayer.TAG, "Error stopping player: " + e.getMessage ( ) );
        }

    }

    /**
     * Not part of the MediaPlayer interface; hands the subtitle to the wrapped player's
     * notifySubtitle.
     */
    public final void subtitleAvailable ( Subtitle subtitle ) {
        this.player.notifySubtitle ( subtitle );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public final void updateCodecCounters ( CodecCounters codecCounters ) {
        // The counters pass through checkNotNull before the wrapped player sees them.
        DRMUtilities.checkNotNull ( "codecCounters", codecCounters );
        this.player.updateCodecCounters ( codecCounters );
    }
}
