/*
 * Wraps a native MP4 splitting context, kept as a long pointer on an MP4Manifest, and exposes
 * fragment, TS segment, variant playlist, license location and key identifier retrieval to Java.
 * openManifest or createContext creates the native context. The other calls borrow it through
 * reserveContext and unreserveContext, which count reservations under the manifest's monitor.
 * releaseContext stops new reservations, waits until the count is zero and then frees the pointer.
 * Each native request is wrapped in prepareHttpRequestContext and resetHttpRequestContext, which
 * fill and clear the shared native HTTP request context and store the last redirect target on the
 * manifest; some calls also switch HTTP caching on and off around the native work and take the
 * class lock.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.mp4;

import android.util.Pair;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.NativeErrorMapper;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;
import com.obmelia.drmagent.v2.internal.media.ImageSubtitleExtractor;
import com.obmelia.drmagent.v2.internal.media.SubtitleParser;
import com.obmelia.drmagent.v2.internal.media.SubtitleManager;
import com.obmelia.drmagent.v2.internal.util.UriUtil;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The MP4NativeBridge will provide the requisite calls to open and access the contents of the MP4 manifest.
 */
public class MP4NativeBridge {

    private static String TAG = MP4NativeBridge.class.getSimpleName();

    public static int pendingCount = 0;
    public static boolean forceSharedCache;

    /**
     * Fetches one fragment through the native context and returns the native pair of buffer and
     * integer, which loadSubtitles uses as the byte count. The reservation lasts the whole call,
     * so releaseContext cannot free the pointer during the request. The inner finally resets the
     * request context even when the call fails. Any exception from the native call is wrapped in
     * an IOException that keeps the cause.
     */
    public static Pair<ByteBuffer, Integer> retrieveFragment(final MP4Manifest context,
                                                             final String fragmentName,
                                                             final boolean useInMemoryCache) throws IOException {
        Pair<ByteBuffer, Integer> result;
        reserveContext(context);
        try {
            prepareHttpRequestContext(context);
            try {
                // Non-PIFF content is requested with the .ism extension instead of .uvu
                final String canonicalFragmentName;
                if (context.isPIFF()) {
                    canonicalFragmentName = fragmentName;
                } else {
                    // Every ".uvu" in the name is replaced, so "a.uvu" becomes "a.ism".
                    canonicalFragmentName = fragmentName.replace(".uvu", ".ism");
                }
                result = nativeRetrieveFragment(context.getMP4SplitContextPtr(),
                        canonicalFragmentName,
                        useInMemoryCache);
            } catch (final Exception ex) {
                // An interrupt is only logged here; the failure is still wrapped as an IOException
                // below, and the thread's interrupted flag stays as it was.
                if (Thread.currentThread().isInterrupted()) {
                    DRMUtilities.logError(TAG, "Interrupted during fragment retrieval");
                }
                throw new IOException("Error during fragment retrieval: " + ex.getMessage(), ex);
            } finally {
                resetHttpRequestContext(context);
            }
        } finally {
            unreserveContext(context);
        }
        return result;
    }

    /**
     * Has the native side fill a new TSSegmentInfo and return an int status. NativeErrorMapper
     * maps the status to a DRMError, and every result other than SUCCESS becomes a
     * DRMAgentException; unrecognised errors are reported as UNEXPECTED_CONTENT_ERROR. The outer
     * finally drops the reservation even when an exception is thrown.
     */
    public static TSSegmentInfo retrieveTSSegment(final MP4Manifest context,
                                                  final DRMContent.AudioTrack audioTrackToUse,
                                                  final List<DRMHeaderInfo> headerInfo,
                                                  final String tsSegmentName,
                                                  boolean isLive,
                                                  final boolean useInMemoryCache) {
        TSSegmentInfo tsSegment;
        reserveContext(context);

        try {
            tsSegment = new TSSegmentInfo();

            // if multi-audio
            String requestedSegmentName = tsSegmentName;
            // The first audio track is the default whose name appears in segment names. The check
            // compares references, so a different but equal track object still triggers the
            // rename. An empty track list makes get(0) throw.
            DRMContent.AudioTrack defaultTrack = context.getAudioTracks().get(0);
            if( defaultTrack != audioTrackToUse){
                String defaultTrackName = context.getFileName() + "-" + defaultTrack.mName;
                String requestedAudioName = context.getFileName() + "-" + audioTrackToUse.mName;

                // With file name "movie", default track "en" and requested track "fr",
                // "movie-en-12.ts" becomes "movie-fr-12.ts"; every occurrence is replaced.
                requestedSegmentName = tsSegmentName.replace(defaultTrackName, requestedAudioName);
            }

            int status;

            prepareHttpRequestContext(context);
            try {
                status = nativeRetrieveTSSegment(context.getMP4SplitContextPtr(),
                        headerInfo.toArray(new DRMHeaderInfo[headerInfo.size()]),
                        requestedSegmentName,
                        isLive,
                        useInMemoryCache,
                        context.isPIFF(),
                        tsSegment);
            } finally {
                resetHttpRequestContext(context);
            }

            // The status is mapped only after the request context has been reset, so redirects are
            // recorded whether or not the segment succeeded.
            DRMError drmError = NativeErrorMapper.toDRMError(status);

            switch (drmError) {
                case SUCCESS:
                    break;
                case NO_RIGHTS:
                    throw new DRMAgentException("No rights", drmError);
                case IO_HTTP_ERROR:
                    throw new DRMAgentException("HTTP error", drmError);
                case IO_NETWORK_ERROR:
                    throw new DRMAgentException("Network error", drmError);
                case POLICY_CHECK_FAILURE:
                    throw new DRMAgentException("Policy check failed", drmError);
                default:
                    DRMUtilities.logError(TAG, "Error while retrieving media segment: " + status + " drmError: " + drmError);
                    throw new DRMAgentException("Error while retrieving media segment: " + status + " drmError: " + drmError, DRMError.UNEXPECTED_CONTENT_ERROR);
            }
        } finally {
            unreserveContext(context);
        }

        return tsSegment;
    }

    /**
     * Builds a new MP4Manifest, creates its native context and parses the client manifest bytes
     * returned by the native side, all under the class lock. Caching is turned on only for HTTP
     * URIs and turned off in the finally together with the request-context reset, so a failing
     * native call still restores that state. If anything fails, parsing included, the partly built
     * context is released before the exception is rethrown. A null byte array leaves the manifest
     * unparsed but still returns it.
     */
    public static MP4Manifest openManifest(final URI uri, final DRMContentFormat format,
        final boolean useInMemoryCache, final int streamingProtocol)
        throws Exception {
        // createContext, retrieveVariantPlaylist, getLicenseUrl and getAvailableKeyIdentifiers
        // share this class lock. retrieveFragment, retrieveTSSegment and loadSubtitles do not take
        // it.
        synchronized (MP4NativeBridge.class) {
            // Create a context object to contain specifics for this manifest
            final MP4Manifest ret = new MP4Manifest(uri, format, useInMemoryCache);

            DRMUtilities.logDebug(TAG, "Creating MP4 context");
            DRMUtilities.logDebug(TAG, "  URI:          " + uri.toString());

            // NOTE: HTTP caching should be enabled for the duration of this entire call

            boolean isHttp = DRMUtilities.isHttpUri(ret.getURI());

            // Enable caching only if URI is HTTP
            enableHttpCaching(isHttp, useInMemoryCache);

            // Runs before native creation so the native side sees this manifest's request URL and,
            // for HTTP, its override URL.
            prepareHttpRequestContext(ret);

            byte[] clientManifestBytes;
            try {
            try {
                // Create the native context and retrieve the client manifest
                // buffer that will be parsed in Java
                nativeCreateMP4Context(UriUtil.getUriString(uri), ret.isPIFF(), streamingProtocol, ret);

                DRMUtilities.logDebug(TAG, "MP4 context creation completed: 0x%x)",
                    ret.getMP4SplitContextPtr());

                // Retrieve client manifest content as byte array
                clientManifestBytes = nativeRetrieveClientManifest(ret.getMP4SplitContextPtr());
            } finally {
                resetHttpRequestContext(ret);
                disableHttpCaching(isHttp, useInMemoryCache);
            }

            // Parse only when a client manifest was returned
            if (null != clientManifestBytes) {
                ret.parse(clientManifestBytes);
            }
            } catch (final Exception ex) {
                // Free the native context created above before passing the failure on
                releaseContext(ret);
                throw ex;
            }

            return ret;
        }
    }

    /**
     * Returns the playlist text the native side produces for uri. The caching switch uses the
     * manifest's own useInMemoryCacheOnly setting. The order is: reserve, enable caching, prepare,
     * native call, then reset and disable in the finally, and unreserve last.
     */
    public static String retrieveVariantPlaylist(final MP4Manifest context, final String uri) {
        synchronized (MP4NativeBridge.class) {
            reserveContext(context);
            try {
                // Enable caching only if URI is HTTP
                boolean isHttp = DRMUtilities.isHttpUri(context.getURI());
                enableHttpCaching(isHttp, context.useInMemoryCacheOnly());

                prepareHttpRequestContext(context);
                try {
                    return nativeRetrieveVariantPlaylist(context.getMP4SplitContextPtr(), uri);
                } finally {
                    resetHttpRequestContext(context);
                    disableHttpCaching(isHttp, context.useInMemoryCacheOnly());
                }
            } finally {
                unreserveContext(context);
            }
        }
    }

    /**
     * Joins two native strings into the license URL: with base location b and APID a, the URL is
     * the fixed prefix followed by b, a slash and a. If either string is null the method returns
     * null. reserveContext runs before the try, so its INVALID_STATE exception propagates as it is
     * instead of reaching the catch.
     */
    public static URL getLicenseUrl(final MP4Manifest context) {
        synchronized (MP4NativeBridge.class) {
            reserveContext(context);
            try {
                String baseLocation = nativeRetrieveBaseLocation(context.getMP4SplitContextPtr());
                String apid = nativeRetrieveAPID(context.getMP4SplitContextPtr());

                if (null != apid && null != baseLocation) {
                    return new URL(String.format("http://playready-license.%s/%s", baseLocation, apid));
                } else {
                    return null;
                }
            } catch (Exception ex) {
                // For CFF content fall back to a generic license URL
                if (context.isCFF()) {
                    try {
                        return new URL(String.format("http://playready-license/"));
                    } catch (Exception ex2) {
                        // noop
                    }
                }

                throw new DRMAgentException("Error while retrieving license acquisition location URL", DRMError.UNEXPECTED_CONTENT_ERROR);
            } finally {
                unreserveContext(context);
            }
        }
    }

    /**
     * Returns the native list of key ID, track ID and ivSize entries for the context pointer. It
     * holds only the class lock and takes no reservation.
     */
    public static List<MP4TrackInfo> getAvailableKeyIdentifiers(final MP4Manifest context) {
        synchronized (MP4NativeBridge.class) {
            List<MP4TrackInfo> keyIDs = nativeRetrieveAvailableKeyIdentifiers(context.getMP4SplitContextPtr());
            return keyIDs;
        }
    }

    /**
     * Holds the manifest's monitor throughout. wait() gives the monitor up so unreserveContext can
     * decrement the count and notify, and the loop then checks the count again. An interrupt is
     * logged and waiting goes on, so the method returns only once no reservations remain.
     */
    public static void releaseContext(MP4Manifest context) {
        synchronized (context) {
            // Prepare for shutdown (will prevent new reservations)
            context.prepareContextShutdown();

            // Wait for reservations to finish
            for (int reservationsLeft = context.getContextReservations();
                reservationsLeft != 0;
                reservationsLeft = context.getContextReservations()) {
                try {
                    context.wait();
                } catch (InterruptedException ex) {
                    DRMUtilities.logError(TAG, "Error while waiting for context to be released");
                }
            }

            // Extract remaining resources
            long mp4splitContext = context.getMP4SplitContextPtr();
            if (0L != mp4splitContext) {
                // The pointer is set to zero before nativeCleanup, so a second release finds 0 and
                // skips the native free.
                context.setMP4SplitContextPtr(0L);

                DRMUtilities.logDebug(TAG, "Releasing MP4 context @ %d", mp4splitContext);
                nativeCleanup(mp4splitContext);
            }
        }
    }

    /**
     * Loads image subtitles for the subtitle chunk that covers the start time of video chunk
     * fragmentIndex. Each stream and chunk start time is loaded at most once, as tracked by the
     * SubtitleManager. An out-of-range fragmentIndex makes get throw. The fragment is fetched
     * natively and copied out of its pooled ByteBuffer, which then goes back to the pool. The copy
     * is decoded into image fragments and parsed into Subtitle objects that are added to the
     * track.
     */
    public static void loadSubtitles(final MP4Manifest mp4Manifest, final DRMContentImpl content,
        final DRMContent.SubtitleTrack subtitleTrack, final int fragmentIndex) {
        final SmoothStreamingManifest2 ssmanifest = mp4Manifest.getClientManifest();

        // Retrieve "video" stream to determine the time of the current fragment

        final SmoothStreamingManifest2.StreamIndex videoStream = ssmanifest.getVideoStream();

        final SmoothStreamingManifest2.Chunk fragment = videoStream.getChunks().get(fragmentIndex);

        // Retrieve requested subtitle stream

        final SmoothStreamingManifest2.StreamIndex subtitleStream =
            ssmanifest.getTextStreamByName(subtitleTrack.mName);

        // Retrieve subtitle fragment for the same timeframe that matches the video fragment.

        final SmoothStreamingManifest2.Chunk subtitleFragment =
            SmoothStreamingHelper.findChunkContaining(subtitleStream.getChunks(), fragment.getStartTime());

        // Check whether this subtitle fragment was already seen (and thus loaded before)

        final SubtitleManager subtitleController = content.getSubtitleController();

        // The seen check is keyed by stream name and subtitle chunk start time.
        if (!subtitleController.isSeen(subtitleStream.getName(), subtitleFragment.getStartTime())) {
            // First, need to expand the URL template for the subtitle fragment

            final String fragmentUri =
                SmoothStreamingHelper.expandUrlTemplate(
                    subtitleStream.getUrl(),
                    subtitleStream.getQualityLevels().get(0),
                    subtitleFragment.getStartTime(),
                    subtitleFragment.getIndex());

            // Retrieve fragment content

            Pair<ByteBuffer, Integer> mp4File;

            // Reservation and request-context handling follow retrieveFragment, but there is no
            // IOException wrapping, so native failures propagate as thrown.
            reserveContext(mp4Manifest);
            try {
            prepareHttpRequestContext(mp4Manifest);
            try {
                /**
                 * Always use the in-memory cache for subtitle fragments
                 */
                mp4File = nativeRetrieveFragment(mp4Manifest.getMP4SplitContextPtr(),
                    fragmentUri,
                    true);
            } finally {
                resetHttpRequestContext(mp4Manifest);
            }
            } finally {
                unreserveContext(mp4Manifest);
            }

            // Extract image subtitles and timings
            byte tempBuffer[] = new byte[mp4File.second];
            // Copies mp4File.second bytes starting at position 0. Because the copy happens in a
            // try, the finally returns the pooled buffer even if get throws, for example when
            // fewer bytes remain than the reported count. The buffer must not be used after
            // release.
            try {
                ((Buffer) mp4File.first).rewind();
                mp4File.first.get(tempBuffer);
            } finally {
                // Release the fragment buffer back to the pool
                ObjectPool.getByteBufferPool().release(mp4File.first);
            }

            final List<ImageSubtitleExtractor.SubtitleFragment> subtitles =
                ImageSubtitleExtractor.extract(tempBuffer);

            // Convert to subtitles

            final List<Subtitle> subsToRender =
                SubtitleParser.parse(subtitleTrack.mName, subtitles,
                    subtitleFragment.getStartTime() / 10000L, true);

            // Mark subtitle fragment as seen (to only load it once) and add subtitles to list of known ones.
            subtitleController.markSeen(subtitleStream.getName(), subtitleFragment.getStartTime());

            // The chunk is marked seen and its subtitles added only after the fetch and parse
            // succeed, so a failure leaves the chunk unseen and it is fetched again on the next
            // call.
            content.getSubtitleController().addSubtitles(subtitleTrack, subsToRender, false);
        }
    }

    /**
     * Creates the native context for an existing manifest only when its pointer is still 0;
     * otherwise it only logs the existing pointer, so repeated calls create nothing new. Caching
     * and request-context handling follow openManifest, but no client manifest is fetched or
     * parsed.
     */
    public static void createContext(MP4Manifest context, final boolean useInMemoryCache, int streamingProtocol) throws Exception {
        synchronized (MP4NativeBridge.class) {
            long mp4splitContext = context.getMP4SplitContextPtr();
            if (0L == mp4splitContext) {
                final URI uri = context.getURI();
                DRMUtilities.isHttpUri(uri);

                String asset = uri.getPath();

                String uriFilename = asset.substring(asset.lastIndexOf("/") + 1);
                // "/videos/movie.mp4" gives "movie.mp4" and then "movie.ism". A name with no dot
                // gives lastIndexOf -1, so substring(0, 0) keeps nothing and the result is "ism".
                uriFilename = uriFilename.substring(0, uriFilename.lastIndexOf(".") + 1) + "ism";

                DRMUtilities.logDebug(TAG, "Creating MP4 context");
                DRMUtilities.logDebug(TAG, "  URI:          " + uri.toString());
                DRMUtilities.logDebug(TAG, "  URI Filename: " + uriFilename);

                // NOTE: HTTP caching should be enabled for the duration of this entire call

                boolean isHttp2 = DRMUtilities.isHttpUri(context.getURI());

                // Enable caching only if URI is HTTP
                enableHttpCaching(isHttp2, useInMemoryCache);

                prepareHttpRequestContext(context);
                try {
                    nativeCreateMP4Context(context.getURIString(), context.isPIFF(),
                        streamingProtocol, context);
                    DRMUtilities.logDebug(TAG, "MP4Split context created @ 0x%x", context.getMP4SplitContextPtr());
                } finally {
                    resetHttpRequestContext(context);
                    disableHttpCaching(isHttp2, useInMemoryCache);
                }

            } else {
                DRMUtilities.logDebug(TAG, "MP4Split context already available @ 0x%x", mp4splitContext);
            }
        }
    }

    /**
     * Must get the same flags as the matching enableHttpCaching call so that the same cache mode,
     * in-memory or regular, is turned off. For non-HTTP URIs it does nothing.
     */
    private static void disableHttpCaching(boolean isHttp, final boolean useInMemoryCache) {
        if (isHttp) {
            if (useInMemoryCache) {
                DRMAgentNativeBridge.disableInMemoryHTTPCachingForThread();
            } else {
                DRMAgentNativeBridge.disableHTTPCachingForThread();
            }
        }
    }

    private static void resetHttpRequestContext(final MP4Manifest context) {
        // Retrieve native HTTP request context
        DRMAgentNativeBridge.NativeHttpRequestContext nhrc =
            DRMAgentNativeBridge.getNativeHTTPRequestContext();

        // If we got redirected, update the "redirectedTo" field on the stream manifest

        if (nhrc.hasRedirects()) {
            try {
                // The last entry of the chain is the final redirect target. A URI that fails to
                // parse is ignored, and the earlier redirectedTo value is kept.
                context.setRedirectedTo(new URI(nhrc.redirectChain.get(nhrc.redirectChain.size() - 1)));
            } catch (URISyntaxException e) {
                // noop
            }
        }

        // Reset context (prevents re-use of data)
        nhrc.overrideUrl = null;
        nhrc.requestUrl = null;
        // The chain is cleared only after it has been read above, so the next request's redirects
        // do not mix with this one's.
        nhrc.redirectChain.clear();
    }

    private static void enableHttpCaching(boolean isHttp, final boolean useInMemoryCache) {
        if (isHttp) {
            if (useInMemoryCache) {
                DRMAgentNativeBridge.enableInMemoryHTTPCachingForThread();
            } else {
                DRMAgentNativeBridge.enableHTTPCachingForThread();
            }
        }
    }

    /**
     * requestUrl always receives the manifest URI. overrideUrl is set only for HTTP URIs;
     * otherwise it keeps its current value, which is null after a reset.
     */
    private static void prepareHttpRequestContext(final MP4Manifest context) {
        // Retrieve native HTTP request context
        DRMAgentNativeBridge.NativeHttpRequestContext nhrc =
                DRMAgentNativeBridge.getNativeHTTPRequestContext();

        // Set the relevant fields based on this state object
        nhrc.requestUrl = context.getURIString();
        if (DRMUtilities.isHttpUri(context.getURI())) {
            nhrc.overrideUrl = context.getActualURLStr();
        }
    }

    /**
     * The check and the increment happen under the manifest monitor, the same one releaseContext
     * holds while it marks shutdown, so no reservation can start once shutdown has begun. Throws a
     * DRMAgentException with INVALID_STATE when the context can no longer be used.
     */
    private static void reserveContext(final MP4Manifest context) {
        synchronized (context) {
            if (!context.contextStillUsable()) {
                throw new DRMAgentException("No context available to reserve", DRMError.INVALID_STATE);
            }

            context.reserveContext();
        }
    }

    private static void unreserveContext(MP4Manifest context) {
        synchronized (context) {
            context.unreserveContext();
            // Wakes a thread waiting in releaseContext so it checks the count again. Each reserve
            // must be paired with exactly one unreserve, or releaseContext keeps waiting.
            context.notify();
        }
    }

    /**
     * Callers read the new pointer from the manifest through getMP4SplitContextPtr after this
     * returns; the other natives take that pointer as their first argument.
     */
    private static native void nativeCreateMP4Context(final String manifestUrl, boolean isPIFF, int streamingProtocol, final MP4Manifest manifest);
    private static native byte[] nativeRetrieveClientManifest(long mp4splitContext);
    private static native String nativeRetrieveBaseLocation(long mp4splitContext);
    private static native String nativeRetrieveAPID(long mp4splitContext);
    private static native String nativeRetrieveVariantPlaylist(long mp4splitContext, String uri);
    private static native Pair<ByteBuffer, Integer> nativeRetrieveFragment(long mp4splitContext, final String fragmentUri, final boolean useInMemoryCache);
    /**
     * Fills the passed segment and returns a status that retrieveTSSegment maps through
     * NativeErrorMapper.
     */
    private static native int nativeRetrieveTSSegment(long mp4splitContext, final DRMHeaderInfo[] headerInfo,
                                                             final String tsSegmentName, boolean isLive, final boolean useInMemoryCache,
                                                             boolean isPIFF, TSSegmentInfo segment);
    private static native List<MP4TrackInfo> nativeRetrieveAvailableKeyIdentifiers(long mp4splitContext);
    private static native int nativeCleanup(long mp4splitContext);

    /**
     * Holds one track's key ID, track ID and ivSize, as returned by
     * nativeRetrieveAvailableKeyIdentifiers. Equality and hash use all three fields and allow a
     * null keyID. The fields are public and can be changed, so changing one after the object is
     * put in a hashed collection breaks lookup.
     */
    public static class MP4TrackInfo {
        public int ivSize;
        public int trackID;
        public String keyID;

        public MP4TrackInfo(final String keyID, final int trackID, final int ivSize) {
            this.keyID = keyID;
            this.trackID = trackID;
            this.ivSize = ivSize;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MP4TrackInfo)) {
                return false;
            }

            MP4TrackInfo tti = (MP4TrackInfo) other;

            // keyID is compared safely for null: two null keys are equal, and a null key never
            // equals a non-null one.
            return this.ivSize == tti.ivSize
                    && this.trackID == tti.trackID
                    && (this.keyID != null ? this.keyID.equals(tti.keyID) : tti.keyID == null);
        }

        /**
         * ivSize 8, trackID 1 and a null keyID give 31*8+1 = 249, then 31*249+0 = 7719.
         */
        public int hashCode() {
            int result = this.ivSize;
            result = 31 * result + this.trackID;
            result = 31 * result + (this.keyID != null ? this.keyID.hashCode() : 0);
            return result;
        }

        public String toString() {
            // super.toString adds the class name, "@" and this object's hashCode in hex, which is
            // the field-based hash, so 7719 appears as "1e27".
            return "MP4TrackInfo{ivSize=" + this.ivSize + ", trackID=" + this.trackID + ", keyID=\'" + this.keyID + "'} " + super.toString();
        }

    }

}
