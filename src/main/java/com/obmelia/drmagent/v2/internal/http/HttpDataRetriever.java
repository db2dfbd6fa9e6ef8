/*
 * Fetches HTTP resources for the DRM agent from a caller's ByteFetcher, the cache or the network.
 * retrieve picks the source; on a cache miss it runs performRequest on a worker thread and waits,
 * rethrowing any failure on the caller's thread. performRequest builds a ConnectionOpener request
 * from RequestParams and the static DRMUtilities settings (offline mode, URL helper, proxy,
 * opener), follows redirects by recursing with the same RequestParams and ResponseData, maps
 * status codes to exceptions, and either hands back a stream or reads the body through readBody,
 * which checks lengths and caches it. fetchManifest separately loads a DASH manifest by running a
 * Looper on the calling thread until the parse callback quits it.
 */
package com.obmelia.drmagent.v2.internal.http;

import android.os.Build;
import android.os.Looper;

import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescriptionParser;
import com.obmelia.android.exoplayer.util.ManifestFetcher;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.exceptions.MediaAuthenticationRequiredRetrievalException;
import com.obmelia.drmagent.v2.exceptions.MediaNotFoundRetrievalException;
import com.obmelia.drmagent.v2.exceptions.MediaRetrievalException;
import com.obmelia.drmagent.v2.exceptions.MediaServerSideRetrievalException;
import com.obmelia.drmagent.v2.exceptions.MediaUnexpectedContentTypeRetrievalException;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaContent;
import com.obmelia.drmagent.v2.internal.exoplayer.DataSourceFactory;
import com.obmelia.drmagent.v2.internal.exoplayer.dash.DashDataSourceFactory;
import com.obmelia.drmagent.v2.internal.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class encapsulates all the logic for retrieving HTTP data using either
 * a plain HTTP connection or a proxied connection, and serves as a high-level
 * wrapper and handler for HTTP communications by other classes.
 * <p/>
 * Connections are opened through {@link ConnectionOpener}.
 */
public final class HttpDataRetriever {
    /**
     * Retrieves content using a ByteFetcher if one is given, otherwise from the cache
     * subsystem or, if not cached, from the network.
     *
     * @param request      the parameters of the request
     * @param byteFetcher  the ByteFetcher implementation to use to retrieve the data, or null
     * @return             the ResponseData holding the result of the fetch operation
     */
    public static ResponseData retrieve(
            final RequestParams request,
            final ByteFetcher byteFetcher
    ) throws Exception {
        // Filled by whichever source answers; on the network path the worker thread writes into
        // it.
        final ResponseData response = new ResponseData();

        final URL originalUrl;
        // This rewrite, typed MEDIA_DESCRIPTOR, only feeds the ByteFetcher; the cache and network
        // paths use request.url, and performRequest rewrites it again with request.requestType.
        if (DRMUtilities.connectionHelper != null) {
            originalUrl = DRMUtilities.connectionHelper.rewriteURL(HTTPConnectionHelper.RequestType.MEDIA_DESCRIPTOR, request.url);
        } else {
            originalUrl = request.url;
        }

        if (byteFetcher != null) {
            // The fetcher's bytes become the whole response; contentType, lengths and the redirect
            // list keep their defaults and nothing is cached.
            response.data = byteFetcher.fetch(request.contentId, originalUrl);
        } else {
            // Check to see if this is cached already
            final boolean cached = CacheManager.isCached(request.contentId);

            // Serve the cached content unless a refresh was requested
            if (!request.clearCache && cached) {
                // The stored status decides the path: a redirect entry points at another cache
                // entry, and anything else is served as stored data.
                final CachedMediaContent mediaContent = CacheManager.loadMediaContent(request.contentId);
                switch (mediaContent.statusCode) {
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                        // performRequest stores redirect entries with Content-Length as the first
                        // header and Location as the second, so the second parsed header holds the
                        // target URL in its value slot.
                        final String[] headers = DRMUtilities.parseHttpHeaders(mediaContent.responseHeaders).get(1);
                        final String newHeader = headers[1];
                        final URL redirectUrl = new URL(newHeader);
                        request.url = redirectUrl;
                        // Rebuilds the same REDIRECT key performRequest used when caching the
                        // target, then recurses, so chains resolve hop by hop from the cache.
                        request.contentId = CacheManager.buildCacheKey(newHeader, "REDIRECT", null);
                        final ResponseData newData = retrieve(request, byteFetcher);
                        // Prepending keeps hop order: for cached A to B to C, the call for B
                        // returns [C] and the call for A turns it into [B, C], the same order the
                        // network path appends in.
                        newData.redirectUrls.add(0, redirectUrl);
                        return newData;

                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_PARTIAL:
                    default:
                        // OK, Partial and any other stored status are all returned as plain data.
                        response.data = mediaContent.loadData();
                        break;
                }
            } else {
                if (request.clearCache && cached) {
                    // Dropping the old entry first means a cacheable refetch stores fresh data
                    // instead of leaving the stale copy.
                    CacheManager.deleteCacheItem(request.contentId);
                }

                // Carries any failure out of the worker, since an exception thrown in run() would
                // otherwise end only that thread.
                final AtomicReference<Exception> thrownException = new AtomicReference<Exception>();
                final Thread fetcher = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            performRequest(request, response);
                        } catch (final Exception ex) {
                            thrownException.set(ex);
                        }
                    }
                });
                fetcher.start();
                // Blocks until the worker finishes, so the call stays synchronous; join also makes
                // the worker's writes to response visible on this thread.
                fetcher.join();

                final Exception failure = thrownException.get();
                if (failure != null) {
                    // Rethrown as is, so callers see the same exception types performRequest
                    // raises.
                    throw failure;
                }
            }
        }

        return response;
    }

    /**
     * Loads and parses the DASH manifest of content synchronously and stores it with
     * setPresentationDescription. The calling thread gets a Looper if it lacks one, singleLoad
     * reports on that Looper, and Looper.loop() blocks below until the success callback quits it.
     */
    public static void fetchManifest(final DRMContentImpl content) {
        // Looper.prepare throws if the thread already has a Looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        final DataSourceFactory dataSourceFactory = DashDataSourceFactory.createCachingFactory(content, null);
        final ManifestFetcher<MediaPresentationDescription> manifestFetcher = new ManifestFetcher<MediaPresentationDescription>(
                content.getOriginalContentURI().toString(), dataSourceFactory.createDataSource(),
                new MediaPresentationDescriptionParser());
        manifestFetcher.singleLoad(Looper.myLooper(), new ManifestFetcher.ManifestCallback<MediaPresentationDescription>() {
            @Override
            public void onSingleManifest(final MediaPresentationDescription manifest) {
                content.setPresentationDescription(manifest);
                // quitSafely, available from API 18, lets messages already due run before the loop
                // ends; older versions use quit, which drops pending messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Looper.myLooper().quitSafely();
                } else {
                    Looper.myLooper().quit();
                }
            }

            @Override
            public void onSingleManifestError(final IOException e) {
                // Parse or load failures surface as DRMAgentException with
                // UNEXPECTED_CONTENT_ERROR, keeping the IOException as the cause.
                throw new DRMAgentException("Error while processing manifest: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
            }
        });
        Looper.loop();
    }

    /**
     * Special method to handle the mechanics of actually fetching data from remote sources, and
     * provide a consistent API which is capable of retrieving all bytes, or up to a certain
     * number of bytes, using either host-based or proxy-based network connections.
     * Redirects are followed manually.
     *
     * @param request        the parameters of the request
     * @param response       a ResponseData instance to store the response
     */
    public static void performRequest(final RequestParams request, final ResponseData response) throws IOException {
        // Declared outside the try so the finally block can close it together with the connection.
        InputStream is = null;
        // Offline mode stops the request before any URL rewrite or connection is made.
        if (DRMUtilities.offlineMode) {
            DRMUtilities.logWarning("HttpDataRetriever", "In offline mode, will not download required data");
            throw new DRMAgentException("In offline mode, can not download data", DRMError.IO_HTTP_OFFLINE_MODE_ERROR);
        }

        final URL originalUrl;
        if (DRMUtilities.connectionHelper != null) {
            // Only the connection uses the rewritten URL; request.url keeps the caller's value,
            // and the exceptions below report request.url.
            originalUrl = DRMUtilities.connectionHelper.rewriteURL(request.requestType, request.url);
        } else {
            originalUrl = request.url;
        }

        final ConnectionOpener.ConnectionRequest connectionRequest = new ConnectionOpener.ConnectionRequest(originalUrl);
        // Range fields are copied only when isRangeRequest holds; otherwise rangeLength stays 0
        // and the opener adds no Range header.
        if (request.isRangeRequest()) {
            connectionRequest.rangeStart = request.rangeStart;
            connectionRequest.rangeLength = request.byteCount;
        }

        final Map<String, List<String>> requestHeaders = new HashMap<String, List<String>>();
        connectionRequest.headers = requestHeaders;
        if (DRMUtilities.connectionHelper != null) {
            DRMUtilities.connectionHelper.addHeaders(request.requestType, originalUrl, requestHeaders);
        }
        // Added after the helper's headers, so a name present in both keeps only the caller's
        // list.
        if (request.requestHeaders != null) {
            requestHeaders.putAll(request.requestHeaders);
        }

        if (DRMUtilities.proxyDetails != null) {
            connectionRequest.proxy = DRMUtilities.proxyDetails;
        }

        // Uses the shared opener with its timeouts and User-Agent; the helper's setupClient below
        // runs after it, so helper settings override the opener's.
        final HttpURLConnection connection = DRMUtilities.connectionOpener.openConnection(request.method, connectionRequest);
        // Cleared so the finally block can tell whether this call handed a stream to the caller;
        // until one is handed out, the connection is closed there.
        if (request.streamed) response.stream = null;

        if (DRMUtilities.connectionHelper != null) {
            DRMUtilities.connectionHelper.setupClient(connection, originalUrl);
        }

        try {
            try {
                final long startTime = System.currentTimeMillis();
                connection.connect();
                final long elapsedTime = System.currentTimeMillis() - startTime;
                DRMUtilities.logDebug("HttpDataRetriever", "Connection opened in " + elapsedTime + " millisecond(s)");

                // The body is written after connect and before getResponseCode, which sends it and
                // reads the status; a POST with a null body sends nothing.
                if (request.method == RequestMethod.POST && request.postBody != null) {
                    final OutputStream os = connection.getOutputStream();
                    os.write(request.postBody);
                    os.flush();
                    os.close();
                }

                final int responseCode = connection.getResponseCode();
                DRMUtilities.logDebug("HttpDataRetriever", "Received HTTP " + responseCode + " from server");
                if (DRMUtilities.connectionHelper != null) {
                    // Every response's headers reach the helper, including redirects and errors,
                    // before the status is acted on.
                    DRMUtilities.connectionHelper.processHeaders(request.requestType, originalUrl, connection.getHeaderFields());
                }

                switch (responseCode) {
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307: // temporary redirect
                        // A Location that new URL cannot parse raises MalformedURLException, an
                        // IOException, which the IOException handler at the end turns into a
                        // MediaRetrievalException.
                        final String newHeader = connection.getHeaderField("Location");
                        if (newHeader == null) {
                            throw new DRMAgentException("No location header found on 30x redirect", DRMError.IO_HTTP_ERROR);
                        }
                        DRMUtilities.logDebug("HttpDataRetriever", "Handling 30x for URL: " + newHeader);
                        request.url = new URL(newHeader);
                        // The same RequestParams and ResponseData travel through each hop, so
                        // redirectUrls grows in hop order (A to B to C gives [B, C]) and
                        // request.url ends as the last target.
                        response.redirectUrls.add(request.url);

                        // A cacheable request leaves a stub entry under its current key holding
                        // the status and synthetic headers that retrieve later parses, then
                        // switches contentId to the REDIRECT key so the target's data is cached
                        // there.
                        if (request.cacheable) {
                            final CachedMediaContent cacheCopy = CacheManager.createMediaContent(
                                    request.contentId,
                                    request.method.name(),
                                    connection.getResponseCode(),
                                    "Content-Length: 0\r\nLocation: " + newHeader,
                                    0, (byte[]) null);
                            CacheManager.storeCacheItem(cacheCopy);
                            request.contentId = CacheManager.buildCacheKey(newHeader, "REDIRECT", null);
                        }
                        performRequest(request, response);
                        // Closed here because when a streamed nested request succeeds,
                        // response.stream is non-null and the finally block skips closing this
                        // connection.
                        connection.disconnect();
                        return;

                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_PARTIAL:
                        is = connection.getInputStream();

                        final String contentType = connection.getContentType();
                        long contentLength;
                        final String lengthHeader = connection.getHeaderField("Content-Length");
                        final boolean compressed;
                        if (lengthHeader != null) {
                            // Lengths outside int range are refused because they are later cast to
                            // int; this IOException is rewrapped below as a
                            // MediaRetrievalException, while a non-numeric value throws
                            // NumberFormatException and ends as a DRMAgentException with IO_ERROR.
                            contentLength = Long.parseLong(lengthHeader.trim());
                            if (contentLength < 0 || contentLength > Integer.MAX_VALUE) {
                                throw new IOException("Invalid Content-Length: " + lengthHeader);
                            }
                            final String contentEncoding = connection.getHeaderField("Content-Encoding");
                            if (contentEncoding == null || "identity".equalsIgnoreCase(contentEncoding)) {
                                compressed = false;
                            } else if ("gzip".equalsIgnoreCase(contentEncoding)) {
                                // The compressed length says nothing about the decoded length
                                contentLength = Long.MAX_VALUE;
                                compressed = true;
                            } else {
                                // Any encoding other than none, identity or gzip ends the request;
                                // the generic handler below rewraps it as a DRMAgentException.
                                throw new IllegalStateException("Unsupportd compression algorithm: " + contentEncoding);
                            }
                        } else {
                            final String transferEncoding = connection.getHeaderField("Transfer-Encoding");
                            compressed = false;
                            if (transferEncoding != null && transferEncoding.equals("chunked")) {
                                // Chunked transfer needs no special handling here
                            }
                            // Long.MAX_VALUE marks an unknown length, which readBody treats as no
                            // announced length: a growable buffer and no length checks.
                            contentLength = Long.MAX_VALUE;
                        }

                        final String actualMimeType;
                        if (contentType != null) {
                            final String[] contentTypeParts = contentType.split(";");
                            // Parameters are dropped and the case is folded, e.g. Video/MP4;
                            // codecs=avc1 becomes video/mp4, the form compared against
                            // acceptedTypes.
                            actualMimeType = contentTypeParts[0].trim().toLowerCase();
                        } else {
                            actualMimeType = contentType;
                        }

                        final String headerContentRange = connection.getHeaderField("Content-Range");

                        /* Check to see if we requested byte ranges in the request and whether the response
                         * included a Content-Range header which is used to indicate the offset of the data
                         * we're reading from the remote resource.
                         */
                        if (request.isRangeRequest() && headerContentRange == null) {
                            // A range was requested but no Content-Range came back, so the server
                            // ignored the Range. Without followRedirects this fails; with it the
                            // request is rewritten to start at byte 0 and cover the announced
                            // length.
                            DRMUtilities.logWarning("HttpDataRetriever", "   Content Range:  Not supported by remote server!");
                            if (!DRMUtilities.connectionOpener.followRedirects) {
                                throw new DRMAgentException("Remote server does not support byte-range requests", DRMError.IO_HTTP_ERROR);
                            } else {
                                request.rangeStart = 0L;
                                request.byteCount = contentLength;
                            }
                        }

                        DRMUtilities.logAkamaiHeaders(connection);

                        response.contentType = actualMimeType;
                        // An unknown length casts to -1, so HEAD and streamed replies without
                        // Content-Length report -1 here; readBody replaces both with the count it
                        // reads.
                        response.contentLength = (int) contentLength;
                        response.loadedLength = (int) contentLength;
                        // HEAD stops after the headers, and the finally block closes the
                        // connection.
                        if (request.method == RequestMethod.HEAD) {
                            break;
                        }

                        // An empty list accepts any type. On a mismatch the body is still read,
                        // including readBody's cache store for cacheable requests, so the
                        // exception can carry it.
                        if (!request.acceptedTypes.isEmpty()) {
                            if (actualMimeType == null || !request.acceptedTypes.contains(actualMimeType)) {
                                readBody(request, response, contentLength, is);
                                throw new MediaUnexpectedContentTypeRetrievalException(request.url, actualMimeType, response.data);
                            }
                        }

                        if (request.streamed) {
                            // The caller owns this stream: closing it also closes the connection,
                            // and the finally block leaves both open. Streamed bodies are neither
                            // length-checked nor cached.
                            response.stream = new BufferedInputStream(is) {
                                @Override
                                public void close() throws IOException {
                                    try {
                                        super.close();
                                    } finally {
                                        DRMUtilities.closeQuietly(connection, null);
                                    }
                                }
                            };
                        } else {
                            readBody(request, response, contentLength, is);
                        }

                        if (request.isRangeRequest() && headerContentRange != null) {
                            // Takes the total after the slash, e.g. bytes 0-1023/50000 gives
                            // 50000, so loadedLength reports the whole resource size while data
                            // holds only the range.
                            response.loadedLength = Long.parseLong(headerContentRange.substring(headerContentRange.lastIndexOf('/') + 1));
                        }
                        break;

                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        throw new MediaAuthenticationRequiredRetrievalException(request.url);

                    case HttpURLConnection.HTTP_NOT_FOUND:
                        throw new MediaNotFoundRetrievalException(request.url);

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    case HttpURLConnection.HTTP_BAD_GATEWAY:
                    case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                    case 505: // HttpStatus.SC_HTTP_VERSION_NOT_SUPPORTED
                        // Server errors carry whatever error body was sent, or an empty array when
                        // there is none.
                        final byte[] responseBody = readErrorStream(connection.getErrorStream());
                        throw new MediaServerSideRetrievalException(request.url, responseCode, responseBody);

                    default:
                        throw new MediaRetrievalException(
                                request.url,
                                responseCode,
                                "Unhandled response code: " + responseCode,
                                DRMError.IO_HTTP_ERROR);
                }
            } catch (IOException ex) {
                final String message = "HTTP IO error occurred: " + ex.getMessage();
                DRMUtilities.logError("HttpDataRetriever", message, ex);
                // IO failures, including timeouts, are reported with status 0 under IO_HTTP_ERROR.
                throw new MediaRetrievalException(request.url, 0, "HTTP error occurred: " + ex.getMessage(), DRMError.IO_HTTP_ERROR);
            } catch (DRMAgentException ex) {
                // Passed through so its DRMError survives instead of becoming IO_ERROR below.
                throw ex;
            } catch (Exception ex) {
                final String message = "Error occurred while making request: " + ex.getMessage();
                DRMUtilities.logError("HttpDataRetriever", message, ex);
                throw new DRMAgentException(message, DRMError.IO_ERROR, ex);
            }
        } finally {
            // Closes unless a stream was handed out, whose own close then does it.
            if (!request.streamed || response.stream == null) {
                DRMUtilities.closeQuietly(connection, is);
            }
        }
    }

    /**
     * Reads the body into response.data, checks the byte count against byteCount and the announced
     * length, replaces the response lengths with the real count, and caches the bytes when the
     * request is cacheable; length is Long.MAX_VALUE when unknown.
     */
    private static void readBody(
            final RequestParams request,
            final ResponseData response,
            final long length,
            final InputStream is
    ) throws IOException, InterruptedException {

        DRMUtilities.logDebug(
                "HttpDataRetriever",
                "Retrieving data from stream: " +
                        (request.byteCount != 0 ? request.byteCount : "all") + " byte(s) requested " +
                        (request.cacheable ? "(caching)" : "(no caching)"));

        final ByteArrayOutputStream baos;
        // A fixed buffer of min(byteCount, length) is used only with a positive byteCount within
        // int range, a known length and API above 16; e.g. byteCount 4096 with Content-Length 1000
        // gives a 1000-byte buffer, and other cases use a growable one.
        if (length == Long.MAX_VALUE
                || request.byteCount <= 0
                || request.byteCount > Integer.MAX_VALUE
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            baos = new ByteArrayOutputStream();
        } else {
            baos = new DRMUtilities.FixedSizeByteArrayOutputStream((int) Math.min(request.byteCount, length));
        }
        // byteCount 0 reads the whole stream, as the log above reports; a positive value caps the
        // copy.
        final long count = IoUtils.copyStream(is, baos, (int) request.byteCount, 16192);
        DRMUtilities.logDebug("HttpDataRetriever", "Data retrieved from stream: " + count + " byte(s)");

        // With a limit and a known length, a server length below the limit must be read in full,
        // else exactly byteCount bytes: limit 4096 with length 1000 needs 1000, and limit 1024
        // with length 1024 needs 1024.
        if (request.byteCount != 0 && length != Long.MAX_VALUE) {
            if (length < request.byteCount) {
                if (count != length) {
                    throw new IOException("Read too few bytes: read " + count + " but expected " + request.byteCount);
                }
            } else if (count != request.byteCount) {
                throw new IOException("Read too few bytes: read " + count + " but expected " + request.byteCount);
            }
        }
        // A known length must then match the count, except that API 16 and below accept more bytes
        // than announced.
        if (length != Long.MAX_VALUE && count != length) {
            if (count > length && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                // Reading more than the announced length is tolerated on older platforms
            } else {
                throw new IOException("Read too few bytes: read " + count + " but expected " + length);
            }
        }

        final byte[] actualBytes = baos.toByteArray();

        // The lengths now reflect what was read, replacing the header-based values set earlier.
        response.contentLength = (int) count;
        response.loadedLength = (int) count;
        response.data = actualBytes;

        if (request.cacheable) {
            // Stored with status 200 and no headers under the current contentId, which after a
            // redirect is the REDIRECT key retrieve looks up, so a later retrieve serves it as
            // plain data.
            final CachedMediaContent cachedMediaContent = CacheManager.createMediaContent(
                    request.contentId, "", HttpURLConnection.HTTP_OK, null, response.data.length, response.data);
            CacheManager.storeCacheItem(cachedMediaContent);
        }
    }

    /**
     * Internal method to read from an error stream.
     *
     * @param es the error stream to read
     * @return charactes as bytes
     */
    private static byte[] readErrorStream(final InputStream es) {
        // getErrorStream gives null when there is no error body; an empty array keeps the
        // exception payload non-null.
        if (es == null) {
            return new byte[0];
        }
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // Limit 0 copies the whole stream; the stream is closed in finally even if the
                // copy fails, and any failure becomes a DRMAgentException.
                IoUtils.copyStream(es, baos, 0, 8192);
                baos.flush();
                baos.close();
                return baos.toByteArray();
            } finally {
                es.close();
            }
        } catch (Exception ex) {
            throw new DRMAgentException("Error while copying error stream: " + ex.getMessage(), DRMError.IO_HTTP_ERROR);
        }
    }

    /**
     * Interface used to encapsulate the method of actually fetching data from the network.
     * <p/>
     * An implementation of this interface will take in the Content ID and the Original URL
     * of the data to retrieve, and return a byte array containing the resulting data.
     */
    public interface ByteFetcher {
        /**
         * The result is used as-is as response.data, bypassing the cache and network.
         */
        byte[] fetch(String contentID, URL originalUrl);
    }

    public enum RequestMethod {
        GET,
        HEAD,
        POST
    }

    public static final class RequestParams {
        public RequestMethod method;
        /**
         * 0 reads the whole body with no Range header; a positive value both sets the Range length
         * and caps the read.
         */
        public long byteCount = 0;
        public long rangeStart = 0;
        public boolean clearCache;
        /**
         * Overwritten with each redirect target.
         */
        public URL url;
        public byte[] postBody;
        /**
         * Cache key; replaced with a REDIRECT key when a cacheable request follows a redirect.
         */
        public String contentId;
        public Map<String, List<String>> requestHeaders;
        /**
         * Compared against the lowercased MIME type without parameters, so entries must be
         * lowercase; an empty list accepts anything.
         */
        public List<String> acceptedTypes = Collections.emptyList();
        public HTTPConnectionHelper.RequestType requestType = HTTPConnectionHelper.RequestType.UNKNOWN;
        /**
         * When set, a successful GET returns response.stream instead of data, and the caller must
         * close it.
         */
        public boolean streamed;
        public boolean cacheable = false;

        public RequestParams(final RequestMethod method, final URL url, final int byteCount) {
            this.method = method;
            this.byteCount = byteCount;
            this.url = url;
        }

        public RequestParams(final String contentId, final RequestMethod method, final URL originalUrl, final int byteCount, final boolean cacheable) {
            this(method, originalUrl, byteCount);
            this.cacheable = cacheable;
            this.contentId = contentId;
        }

        /**
         * rangeStart defaults to 0, so any positive byteCount makes a range request from byte 0:
         * byteCount 1024 sends bytes=0-1023.
         */
        public boolean isRangeRequest() {
            return byteCount > 0 && rangeStart >= 0;
        }
    }

    public static final class ResponseData {
        /**
         * Null for HEAD and streamed replies.
         */
        public byte[] data;
        public String contentType = null;
        public int contentLength = 0;
        /**
         * For range replies this is the total from Content-Range; otherwise it matches
         * contentLength.
         */
        public long loadedLength = 0;
        public InputStream stream;
        /**
         * Redirect targets in hop order, first hop first.
         */
        public List<URL> redirectUrls = new ArrayList<URL>();
    }
}
