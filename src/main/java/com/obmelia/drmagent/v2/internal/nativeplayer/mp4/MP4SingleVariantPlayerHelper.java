/*
 * Provides a minimal MP4 helper for single-variant playback that always creates a proxy but does
 * no playlist work. It reports one video quality level, prepares nothing on the proxy, needs no
 * key request, supplies no license info and rewrites no playlists. create constructs the helper
 * and returns it without calling initialize.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.mp4;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper.MappedEntry;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ProxyClass;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class MP4SingleVariantPlayerHelper extends AbstractNativePlayerHelper {

    public static AbstractNativePlayerHelper create(final DRMContentImpl content, final List<DRMHeaderInfo> headerInfos, final URL sourceURL,
            final UUID keyID, final int port) throws Exception {
        AbstractNativePlayerHelper helper;
        // The proxy is always created here with the same arguments the multi-variant MP4 helper
        // uses when its proxy is enabled.
        final ProxyClass proxy = new ProxyClass(content.getAgent(), sourceURL, keyID, port, 1, content.isDownloadAndPlay());
        helper = new MP4SingleVariantPlayerHelper(headerInfos, sourceURL, keyID,proxy);
        return helper;
    }

    private MP4SingleVariantPlayerHelper(List<DRMHeaderInfo> headerInfos, URL sourceURL,UUID keyID,
            ProxyClass proxy) throws Exception {
        super(sourceURL, headerInfos, keyID, proxy,false);
    }
    

    @Override
    protected List<DRMContent.VideoQualityLevel> loadVideoQualityLevels() throws Exception {
        return Arrays.asList(DRMContent.SINGLE_VIDEO_QUALITY_LEVEL);
    }

    @Override
    protected void prepareProxy() {
        // No need to prepare proxy
    }

    @Override
    protected boolean isKeyRequestRequired() {
        // Unlike the multi-variant MP4 helper, which returns true, no key request is made for this
        // content.
        return false;
    }

    @Override
    protected LicenseInfo createLicenseInfo() {
        return null;
    }

    @Override
    public String rewritePlaylist(MappedEntry entry, LicenseInfo licenseInfo) throws  Exception{
        // Always returns null and leaves licenseInfo untouched.
        return null;
    }
}
