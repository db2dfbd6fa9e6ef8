package com.obmelia.drmagent.v2.internal.keyextensions;

import android.util.Base64;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.media.MediaSegment;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class KeyExtensionRequest extends LicenseInfo {
    private final List<KeyExtensionInformation> previous;
    private final List<KeyExtensionInformation> keyExtensions = new ArrayList<KeyExtensionInformation>();
    private KeyExtensionInformation current;
    private int index;

    public KeyExtensionRequest() {
        this(Collections.<KeyExtensionInformation>emptyList());
    }

    public KeyExtensionRequest(List<KeyExtensionInformation> previous) {
        this.previous = previous == null ? Collections.<KeyExtensionInformation>emptyList() : previous;
    }

    @Override
    public void setSource(URL source, int sizeHint) {
        super.setSource(source, sizeHint);
        keyExtensions.clear();
        current = null;
        index = 0;
    }

    @Override
    public void setMediaSequence(int mediaSequence) {
        super.setMediaSequence(mediaSequence);
        index = mediaSequence;
    }

    @Override
    public void addTag(boolean endsPlaylist, String tag) {
        super.addTag(endsPlaylist, tag);
        if (!tag.startsWith("#EXT-X-KEY:")) {
            return;
        }
        Map<String, Playlist.ParsedTag> attributes = Playlist.parseAttributes(tag);
        Playlist.ParsedTag method = attributes.get("METHOD");
        if (method == null || "NONE".equals(method.value)) {
            current = null;
            return;
        }
        current = new KeyExtensionInformation();
        current.encryptionMethod = method.value;
        current.url = source.toString();
        Playlist.ParsedTag uri = attributes.get("URI");
        if (uri != null && uri.value.startsWith("data:")) {
            current.drmHeader = Base64.decode(uri.value.substring(uri.value.indexOf(',') + 1), Base64.DEFAULT);
        }
        Playlist.ParsedTag iv = attributes.get("IV");
        if (iv != null) {
            current.baseIv = DRMUtilities.hexToBytes(iv.value.substring(2));
        } else {
            current.usesDefaultIv = true;
        }
        Playlist.ParsedTag format = attributes.get("KEYFORMAT");
        if (format != null && "com.microsoft.playready".equals(format.value)) {
            current.headlessType = KeyExtensionManager.HeadlessType.MS_PR_HLS;
        }
        keyExtensions.add(current);
    }

    @Override
    public void addSegment(MediaSegment segment) {
        super.addSegment(segment);
        if (current != null) {
            String uri = segment.getMediaUrl().toString();
            if (segment.hasByteRange()) {
                uri = uri + "@" + segment.getByteRangeStart();
            }
            current.addSegmentUri(uri, index);
        }
        index++;
    }

    public boolean isModified() {
        return !keyExtensions.equals(previous);
    }

    public List<KeyExtensionInformation> getKeyExtensions() {
        return keyExtensions;
    }

    public List<KeyExtensionInformation> getKeyId() {
        return keyExtensions;
    }

    public boolean hasKeyExtensions() {
        return !keyExtensions.isEmpty();
    }

    public boolean hasKeyInfo() {
        return !keyExtensions.isEmpty();
    }
}
