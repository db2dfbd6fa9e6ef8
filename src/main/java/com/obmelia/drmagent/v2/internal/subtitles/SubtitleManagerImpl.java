/*
 * Exposes sideloaded subtitle operations by checking arguments and forwarding each call to the
 * SubtitleManager given at construction. Stream input is read into bytes through
 * DRMAgentNativeBridge before loading, while a ready list of Subtitle objects is passed straight
 * on. The subtitleTrack field starts as DRMContent.NO_SUBTITLE_TRACK and is read and written only
 * through its getter and setter. None of the forwarding methods use it.
 */
package com.obmelia.drmagent.v2.internal.subtitles;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.media.SubtitleManager;
import com.obmelia.drmagent.v2.subtitles.SideloadedSubtitleManager;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.io.InputStream;
import java.util.List;

public final class SubtitleManagerImpl implements SideloadedSubtitleManager
{
    private SubtitleManager     manager;
    private SubtitleTrack       subtitleTrack;

    public SubtitleManagerImpl( SubtitleManager subtitleManager )
    {
        // init instance
        subtitleTrack = DRMContent.NO_SUBTITLE_TRACK;

        // init
        DRMUtilities.checkNotNull( "subtitleManager", subtitleManager );

        // save it
        manager = subtitleManager;
    }

    public SubtitleTrack getSubtitleTrack()
    {
        return subtitleTrack;
    }

    public void setSubtitleTrack( SubtitleTrack subtitleTrack )
    {
        this.subtitleTrack = subtitleTrack;
    }

    @Override
    public void addSubtitles( SubtitleTrack subtitleTrack, InputStream in, long offset )
    {
        // check
        DRMUtilities.checkNotNull( "subtitleTrack", subtitleTrack );
        // The stream form requires mFourCC on the track, which the list form does not check.
        DRMUtilities.checkNotNull( "subtitleTrack.fourCC", subtitleTrack.mFourCC );

        // init
        DRMUtilities.checkNotNull( "subtitleManager", manager );

        // load them
        manager.loadSideloaded( subtitleTrack, DRMAgentNativeBridge.readBytes( in ), offset );
    }

    @Override
    public void addSubtitles( SubtitleTrack subtitleTrack, List< Subtitle > subtitles )
    {
        DRMUtilities.checkNotNull( "subtitleTrack", subtitleTrack );
        DRMUtilities.checkNotNull( "subtitleManager", manager );

        // add them
        manager.addSubtitles( subtitleTrack, subtitles, true );
    }

    @Override
    public void clearSubtitles( SubtitleTrack subtitleTrack )
    {
        DRMUtilities.checkNotNull( "subtitleManager", manager );

        // remove that particular track
        if (!manager.removeTrack( subtitleTrack ))
        {
            DRMUtilities.logWarning( "SideloadedSubtitleManager", "SubtitleTrack was not found - " + subtitleTrack.toString(), new Object[0] );
        }
    }

    @Override
    public boolean hasSideloadedSubtitleTracks( )
    {
        return manager.hasEnabledTrack();
    }
}
