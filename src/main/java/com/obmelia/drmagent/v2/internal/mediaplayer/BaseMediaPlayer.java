package com.obmelia.drmagent.v2.internal.mediaplayer;

import android.os.Handler;
import android.os.Looper;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.util.List;

/**
 * Abstract base class used by all media players.
 */
public abstract class BaseMediaPlayer implements MediaPlayer
{

    /**
     * Internal player type.
     */
    protected PlayerType playerType;

    /**
     * DRM content instance.
     */
    protected DRMContentImpl drmContent;

    /**
     * Event handler.
     */
    protected final Handler handler;

    /**
     * Subtitle listener for the media player.
     */
    protected OnTimedTextListener subtitleListener;

    /**
     * Called by sub-classes to create a new MediaPlayer instance of a given type.
     *
     * @param drmcontent
     *            The DRM content.
     * @param mainLooper
     *            The Android main looper to invoke callbacks on.
     * @param playerType
     *            The type of player to construct.
     */
    public BaseMediaPlayer(final DRMContentImpl drmcontent, final Looper mainLooper, final PlayerType playerType)
    {
        // All three arguments are required, and they are checked before any field is assigned.
        DRMUtilities.checkNotNull("drmContent", drmcontent);
        DRMUtilities.checkNotNull("playerType", playerType);
        DRMUtilities.checkNotNull("mainLooper", mainLooper);

        this.playerType = playerType;
        this.drmContent = drmcontent;
        // Every callback posted through this handler runs on the thread of the given looper, not
        // on the caller's thread.
        this.handler = new Handler(mainLooper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DRMContent.AudioTrack getAudioTrack()
    {
        // Track and quality-level queries are answered by the DRM content, so they reflect its
        // current state rather than anything kept in the player.
        return this.drmContent.getAudioTrack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DRMContent.AudioTrack> getAudioTracks()
    {
        return this.drmContent.getAudioTracks();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DRMContent.SubtitleTrack getSubtitleTrack()
    {
        return this.drmContent.getSubtitleTrack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DRMContent.SubtitleTrack> getSubtitleTracks()
    {
        return this.drmContent.getSubtitleTracks();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DRMContent.VideoQualityLevel> getVideoQualityLevels()
    {
        return this.drmContent.getVideoQualityLevels();
    }

    /**
     * Convenience method used to invoke the client supplied subtitle listener, if set.
     *
     * @param subtitle
     *            The subtitle to notify with.
     */
    public final void notifySubtitle(final Subtitle subtitle)
    {
        // Nothing is posted while no listener is set, so subtitles raised before a listener is
        // registered are dropped.
        if (this.subtitleListener != null)
        {
            this.handler.post(new Runnable()
            {
                public final void run()
                {
                    // Checked again on the looper thread because the listener may be replaced or
                    // cleared between the post and the run. The listener current at run time is
                    // the one called.
                    if (subtitleListener != null)
                    {
                        // Invoke the subtitle listener callback.
                        subtitleListener.onSubtitle(BaseMediaPlayer.this, subtitle);
                    }
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Note: This is not implemented in the default player.
     */
    @Override
    public void enableCloseCaptions()
    {
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method has no effect in the default player.
     */
    @Override
    public void setAudioTrack(final DRMContent.AudioTrack audioTrack)
    {
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method has no effect in the default player.
     */
    @Override
    public void setAudioTrack(final DRMContent.AudioTrack audioTrack, final DRMContent.AudioQualityLevel audioQualityLevel)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnTimedTextListener(final OnTimedTextListener subtitleListener)
    {
        // Passing null stops further notifications, including ones already posted but not yet run.
        this.subtitleListener = subtitleListener;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method has no effect in the default player.
     */
    @Override
    public void setSubtitleTrack(final DRMContent.SubtitleTrack subtitleTrack)
    {
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method has no effect in the default player.
     */
    @Override
    public void setupClosedCaptionTrack(final int channel, final boolean enable)
    {
    }

    /** {@inheritDoc} */
    @Override
    public void setVideoQualityLevelEvaluator(VideoQualityLevelEvaluator videoQualityLevelEvaluator)
    {
    }

}
