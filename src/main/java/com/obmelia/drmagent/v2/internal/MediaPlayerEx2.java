package com.obmelia.drmagent.v2.internal;

public interface MediaPlayerEx2 {

    long getSubtitleDelay();
}
