package com.obmelia.drmagent.v2.subtitles;

import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;

import java.io.InputStream;
import java.util.List;

public interface SideloadedSubtitleManager {

    void addSubtitles(SubtitleTrack subtitleTrack, InputStream in, long offset);

    void addSubtitles(SubtitleTrack subtitleTrack, List<Subtitle> subtitles);

    void clearSubtitles(SubtitleTrack subtitleTrack);

    boolean hasSideloadedSubtitleTracks();
}
