package com.obmelia.drmagent.v2.internal.media.playlist;

import java.net.URL;

public final class PlaylistLevel {
    private final String method;
    private final URL keyUri;
    private final String iv;

    public PlaylistLevel(String method, URL keyUri, String iv) {
        this.method = method;
        this.keyUri = keyUri;
        this.iv = iv;
    }

    public boolean isActive() {
        return !"NONE".equals(method);
    }

    public URL getKeyUri() {
        return keyUri;
    }

    public String getIv() {
        return iv;
    }
}
