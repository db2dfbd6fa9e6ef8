package com.obmelia.drmagent.v2.async;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

public interface DRMContentRetrievingPlayerListener {

    void onMediaPlayerRetrieved(DRMContent drmContent, MediaPlayer mediaPlayer);

    void onError(DRMContent drmContent, Exception e);
}
