/*
 * Runs a local HTTP or HTTPS server in native code that serves media to the native player, and
 * answers each of its requests from Java. start() fills a NativeProxyConfiguration and passes it,
 * together with this object as the callback, to nativeStartHTTPD. It then reads back the port and
 * native handle. For each request, the native server calls handle(), which looks up the URLMapper
 * entry, asks the ContentRequestHandler for a ContentResponse and copies it into a ResponseHolder.
 * setContentHandler must be called before the first request. resolveUrl caches its base on first
 * use, so it should follow start(). shutdown() flags and interrupts the current request, and
 * stop() releases the native server.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.proxy;

import android.os.Build;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMAgentImpl;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.NativeLayerException;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ProxyClass implements NativeResponseHandler {

    private URL contentUrl;
    private ContentRequestHandler contentHandler;
    private final UUID uuid;
    private DRMAgentImpl agent;
    /**
     * Zero until start() copies back the port the native layer chose; resolveUrl and the next
     * start() both use the stored value.
     */
    private int port = 0;
    /**
     * True on API level 12 (HONEYCOMB_MR1) and later; it sets both the scheme used by resolveUrl
     * and the native configuration's SSL flag.
     */
    private boolean useSsl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    private boolean localhostOnly = true;
    private URL baseUrl;
    /**
     * This value and the multiplier below are passed unchanged to the native server in start().
     */
    private int bufferSize;
    private int decryptBufferSizeMultiplier;

    /**
     * Handle for Native HTTPD implementation.
     */
    private long nativeHandle;

    /**
     * Only stores settings; no server runs until start() is called.
     */
    public ProxyClass(DRMAgentImpl agent, URL contentUrl, UUID uuid, int bufferSize, int decryptBufferSizeMultiplier, boolean ignoreBandwidth) {
        this.agent = agent;
        this.contentUrl = contentUrl;
        this.uuid = uuid;
        this.bufferSize = bufferSize;
        this.decryptBufferSizeMultiplier = decryptBufferSizeMultiplier;
        this.ignoreBandwidth = ignoreBandwidth;
    }

    /**
     * Passing this object as the handler is what lets the native server call handle() for each
     * incoming request.
     */
    private native void nativeStartHTTPD(long agentHandle, NativeResponseHandler handler, NativeProxyConfiguration configuration);

    private native int nativeStopHTTPD(long handle);

    /**
     * Resolves the relative URL to the proxy URL.
     *
     * @param relativeUrl the relative URL
     * @return the proxy URL
     */
    public final URL resolveUrl(String relativeUrl) {
        try {

            if (baseUrl == null) {
                StringBuilder baseUrlBuilder = new StringBuilder(50).append(useSsl ? "https" : "http").append("://").append("127.0.0.1").append(':').append(port).append('/');
                baseUrl = new URL(baseUrlBuilder.toString());
            }

            String target = relativeUrl;

            if (target.indexOf('/') == 0) {
                target = target.substring(1);
            }

            URL proxyUrl = baseUrl.toURI().resolve(target).toURL();

            return proxyUrl;

        } catch (Exception e) {
            // Any failure, such as a malformed URL or URI syntax, is rethrown unchecked with its
            // message and cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * This is set by shutdown() under lock, not under this object's monitor, so volatile makes the
     * new value visible to handle(), which reads it inside synchronized(this).
     */
    private volatile boolean shuttingDown;

    /**
     * This is held weakly so a finished thread is not kept reachable; handle() sets and clears it
     * under lock.
     */
    public WeakReference<Thread> requestThread;

    /**
     * This lock is separate from the object monitor, so shutdown() can reach and interrupt the
     * request thread while handle() holds the monitor during a long content fetch.
     */
    public Lock lock = new ReentrantLock();

    /**
     * Initiates the shutdown of this proxy and interrupts the thread currently handling a request.
     */
    public final void shutdown() {
        //
        // Do what is needed to stop any hanging IO immediately.
        //
        lock.lock();

        try {
            // Only the first call interrupts; later calls just log and return until start() clears
            // the flag again.
            if (shuttingDown) {
                DRMUtilities.logWarning("ProxyClass", "Shutdown already initiated, will return");
                return;
            }

            shuttingDown = true;

            Thread t = (requestThread != null) ? requestThread.get() : null;
            if (t != null) {
                // The interrupt is meant to break blocking IO in the content handler; if that
                // raises a DRMAgentException, handle() skips the error callback because
                // shuttingDown is already true.
                t.interrupt();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sets the content request handler associated with the given proxy.
     *
     * @param handler the content request handler associated with the given proxy
     */
    public final void setContentHandler(ContentRequestHandler handler) {
        // This is not synchronized, and handle() calls the handler without a null check, so it
        // must be set before the first request arrives.
        this.contentHandler = handler;
    }

    /**
     * Stops the proxy.
     */
    public final void stop() {

        // Taking the monitor keeps stop from interleaving with start() or a running handle();
        // zeroing the handle makes a second call only log.
        synchronized (this) {
            if (nativeHandle != 0L) {
                nativeStopHTTPD(nativeHandle);
                nativeHandle = 0L;

            } else {
                DRMUtilities.logWarning("ProxyClass", "Stop called but the handle is gone");
            }
        }
    }

    /**
     * Starts the proxy.
     *
     * @throws Exception if something goes wrong
     */
    public final void start() throws Exception {

        synchronized (this) {

            NativeProxyConfiguration configuration = new NativeProxyConfiguration();
            configuration._useSSL = useSsl;
            configuration._bufferSize = bufferSize;
            configuration._decryptBufferSizeMultiplier = decryptBufferSizeMultiplier;
            configuration._localhostOnly = localhostOnly;
            configuration._url = contentUrl.toString();
            configuration._uuid = uuid.toString();
            configuration._port = port;

            // Client certificate validation is requested only for the NXP_LIFEVIBES player type on
            // API 12 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && DRMUtilities.getPlayerType() == PlayerType.NXP_LIFEVIBES) {
                configuration._sslClientValidation = true;
            }

            try {

                //
                // nativeStartHTTPD does the following
                // - Fill in the port number, if originally 0
                // - Fill in the handle returned by the HTTPD initialization call
                //
                if( DRMUtilities.ready ) {
                    // If DRMUtilities.ready is false, the native call is skipped, but port and
                    // nativeHandle are still copied from the configuration below.
                    nativeStartHTTPD(agent.getNativeHandle(), this, configuration);
                }
                port = configuration._port;
                nativeHandle = configuration._handle;

                // Clearing the flag lets a proxy that was shut down earlier serve requests again
                // after it is restarted.
                shuttingDown = false;

            } catch (NativeLayerException nle) {
                // Native start failures reach callers as DRMAgentException, carrying the native
                // layer's DRMError.
                throw new DRMAgentException("Error when starting proxy", nle.getDRMError());
            }
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see com.obmelia.drmagent.v2.internal.nativeplayer.proxy.NativeResponseHandler#handle(java.lang.String)
    */
    @Override
    public NativeResponseHandler.ResponseHolder handle(String relativeUrl) throws IOException {

        // The whole request runs under the monitor, so requests are served one at a time and never
        // overlap start() or stop().
        synchronized (this) {
            DRMUtilities.logDebug("ProxyClass", "Received request for %s", relativeUrl);

            if (shuttingDown) {
                DRMUtilities.logWarning("ProxyClass", "Shutting down, will bail");
                return null;
            }

            lock.lock();
            try {
                // The current thread is recorded so that shutdown() can interrupt this request.
                requestThread = new WeakReference<Thread>(Thread.currentThread());
            } finally {
                lock.unlock();
            }

            URLMapper.MappedEntry mrh = null;

            try {
                DRMUtilities.logDebug("ProxyClass", "Received request for target: " + relativeUrl);

                String target = relativeUrl;
                // All leading slashes are stripped and exactly one is added back, so "//a/b.ts"
                // and "a/b.ts" both look up the key "/a/b.ts".
                while (target.startsWith("/")) {
                    target = target.substring(1);
                }
                String mappingKey = "/" + target;


                mrh = URLMapper.getMapping(mappingKey);

                if (mrh == null) {
                    DRMUtilities.logError("ProxyClass", "No URL mapped for target " + mappingKey);
                    // An unmapped path is reported to native code as UNEXPECTED_CONTENT_ERROR with
                    // no URL, and the server gets no response.
                    DRMAgentNativeBridge.nativeErrorCallback(DRMError.UNEXPECTED_CONTENT_ERROR, null);
                    return null;
                }

                ResponseHolder responseHolder = new ResponseHolder();

                long start = System.currentTimeMillis();
                //
                // Request the content.
                //
                ContentRequestHandler.ContentResponse response = contentHandler.getContentResponse(mrh);
                long duration = System.currentTimeMillis() - start;

                if (response == null) {
                    DRMUtilities.logError("ProxyClass", "Null response received from request handler, will null also here");
                    return null;
                }

                DRMUtilities.logDebug("ProxyClass", "Content response retrieved in %d millisecond(s)", duration);

                // Plain content gets status 200 and is marked not encrypted, with the target
                // bandwidth forced to 0 when ignoreBandwidth is set.
                if (response.hasContent) {
                    //
                    // Map response information basic response handling
                    //
                    responseHolder.mStatus = 200;
                    responseHolder.mContentLength = response.contentLength;
                    responseHolder.mOriginalContentLength = response.contentLength; // is not encrypted, so it's the same.
                    responseHolder.mIndex = mrh.mediaSequenceNumber;
                    responseHolder.mBitrate = mrh.actualBandwidth;

                    responseHolder.mContentType = response.contentType;
                    responseHolder.mDataReference = 0L;
                    responseHolder.mEncrypted = false;
                    responseHolder.mTargetBandwidth = ( !ignoreBandwidth ) ? response.bandwidth : 0;

                    if (response.body != null) {
                        //
                        // In-memory content.
                        //
                        byte[] buffer = response.body;
                        responseHolder.mInputStream = new ByteArrayInputStream(buffer);
                        // When an in-memory body is present, its length replaces the reported
                        // contentLength; a 1024-byte body gives 1024 for both length fields.
                        responseHolder.mOriginalContentLength = buffer.length;
                        responseHolder.mContentLength = buffer.length;
                    } else {
                        //
                        // Content passed by data reference.
                        //
                        responseHolder.mDataReference = response.dataReference;
                        responseHolder.mReleaseBuffer = response.releaseBuffer;
                    }
                } else {
                    // return data in inputstream
                    if (response.inputStream != null) {
                        // A stream response keeps contentLength and originalLength separately, and
                        // the encrypted flag comes from the handler.
                        responseHolder.mStatus = 200;
                        responseHolder.mInputStream = response.inputStream;
                        responseHolder.mContentLength = response.contentLength;
                        responseHolder.mOriginalContentLength = response.originalLength;
                        responseHolder.mContentType = response.contentType;
                        responseHolder.mEncrypted = response.encrypted;

                        responseHolder.mIndex = mrh.mediaSequenceNumber;
                        responseHolder.mBitrate = mrh.actualBandwidth;
                    }
                }

                // The header, the IV and the useKrypton flag are copied in every branch, including
                // when neither content nor a stream was set.
                if (response.header != null) {
                    responseHolder.mHeader = response.header;
                    responseHolder.mHeaderLength = response.headerLength;
                }

                if (response.iv != null) {
                    responseHolder.mIV = response.iv;
                    responseHolder.mIvLength = response.ivLength;
                }

                responseHolder.mUseKrypton = response.useKrypton;

                if (DRMUtilities.isDetailLogging()) {
                    DRMUtilities.logDebug("ProxyClass", "Status: " + responseHolder.mStatus);
                    DRMUtilities.logDebug("ProxyClass", "Content Type: " + responseHolder.mContentType);
                    DRMUtilities.logDebug("ProxyClass", "Content Length: " + responseHolder.mContentLength);
                    DRMUtilities.logDebug("ProxyClass", "Original Content Length: " + responseHolder.mOriginalContentLength);
                }

                return responseHolder;

            } catch (DRMAgentException dae) {
                DRMUtilities.logError("ProxyClass", "DRM exception while handling request: " + dae.getMessage(), dae);
                if (!shuttingDown) {
                    //
                    // Report error to Native client.
                    //
                    DRMError error = dae.getDRMError();

                    if (error == null) {
                        error = DRMError.UNEXPECTED_CONTENT_ERROR;
                    }

                    DRMAgentNativeBridge.nativeErrorCallback(error, null);
                }
            } catch (Throwable t) {
                //
                // Unexpected error, reported as content error.
                //
                DRMUtilities.logError("ProxyClass", "Error handling request: " + t.getMessage(), t);
                // Other throwables are always reported, with the mapped URL once the lookup
                // succeeded; a malformed mapped URL makes this line throw, and the exception
                // leaves handle() as an IOException.
                DRMAgentNativeBridge.nativeErrorCallback(DRMError.UNEXPECTED_CONTENT_ERROR, (mrh != null) ? new URL(mrh.url) : null);
            } finally {
                // The thread reference is cleared under lock so that shutdown() cannot interrupt
                // this thread after it has left the request.
                lock.lock();
                try {
                    requestThread.clear();
                    requestThread = null;
                } finally {
                    lock.unlock();
                }
            }


            // This is reached only after an exception was caught; the native server receives no
            // response holder.
            return null;
        }
    }

    /**
     * Field initializers run before the constructor body, so the constructor's value replaces this
     * default.
     */
    private boolean ignoreBandwidth = false;
}
