package com.obmelia.drmagent.v2.internal.http;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.exceptions.MediaRetrievalException;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opens HTTP connections configured with method, headers, byte range, timeouts and proxy.
 */
public final class ConnectionOpener {

    /**
     * Optional; when set it configures each connection before timeouts, method and headers are
     * applied, so those later settings win over anything it sets for them.
     */
    public HTTPConnectionHelper helper;

    /**
     * Set with setRequestProperty after the caller's headers are added, so it replaces any
     * User-Agent those headers carry.
     */
    public String userAgent = DRMUtilities.defaultUserAgent;
    /**
     * Multiplied by 1000 into milliseconds when applied, e.g. 15 gives 15000 ms.
     */
    public int connectTimeout = 15;  // in seconds
    public int readTimeout = 15;  // in seconds
    /**
     * Not read by openConnection, which disables instance redirects regardless; HttpDataRetriever
     * reads it to decide whether a range request whose reply has no Content-Range falls back to
     * the whole body.
     */
    public boolean followRedirects = false;

    /**
     * Uses addRequestProperty, so every value in a list becomes its own header line; a name with a
     * null or empty list is still sent, with an empty value, and a null map adds nothing.
     */
    private static void addRequestHeaders(final URLConnection connection, final ConnectionOpener.ConnectionRequest rd) {
        if (rd.headers == null) return;
        final Iterator<Map.Entry<String, List<String>>> iterator = rd.headers.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, List<String>> entry = iterator.next();
            final List<String> headerValues = entry.getValue();
            if (headerValues == null || headerValues.isEmpty()) {
                connection.addRequestProperty(entry.getKey(), "");
                continue;
            }
            for (final String value : headerValues) {
                connection.addRequestProperty(entry.getKey(), value);
            }
        }
    }

    public final HttpURLConnection openConnection(final HttpDataRetriever.RequestMethod rt, final ConnectionOpener.ConnectionRequest rd) throws IOException {
        try {
            final HttpURLConnection connection;
            if (rd.proxy != null) {
                final URL url = rd.url;
                final ProxyDetails proxy = rd.proxy;
                // The proxy is treated as an HTTP proxy at the given host and port; the cast holds
                // for http and https URLs.
                connection = (HttpURLConnection) url.openConnection(
                        new java.net.Proxy(
                                java.net.Proxy.Type.HTTP,
                                new java.net.InetSocketAddress(proxy.host, proxy.port)));
            } else {
                connection = (HttpURLConnection) rd.url.openConnection();
            }

            if (helper != null) {
                helper.setupClient(connection, rd.url);
            }

            connection.setConnectTimeout(this.connectTimeout * 1000);
            connection.setReadTimeout(this.readTimeout * 1000);

            // Set the method to use specific options
            switch (rt) {
                // GET and HEAD send no body; POST enables output so the caller can write one after
                // connecting.
                case GET:
                    connection.setDoOutput(false);
                    connection.setRequestMethod("GET");
                    break;

                case HEAD:
                    connection.setDoOutput(false);
                    connection.setRequestMethod("HEAD");
                    break;

                case POST:
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    break;

                default:
                    throw new DRMAgentException("Unhandled HTTP request type: " + rt, DRMError.NOT_SUPPORTED);
            }

            ConnectionOpener.addRequestHeaders(connection, rd);

            // Set-up Range request if available
            if (rd.rangeLength > 0 && rd.rangeStart >= 0) {
                // The end offset is inclusive: rangeStart 100 with rangeLength 50 yields
                // bytes=100-149, while the default rangeLength of 0 adds no header.
                final StringBuilder builder = new StringBuilder(64);
                builder.append("bytes=").append(rd.rangeStart).append('-');
                builder.append(rd.rangeStart + rd.rangeLength - 1);
                connection.addRequestProperty("Range", builder.toString());
            }

            // Set to NOT follow redirects, as we will handle manually
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", this.userAgent);

            DRMUtilities.addAkamaiPragma(connection);

            return connection;
        } catch (IOException ex) {
            // Open and setup failures are rethrown with status 0 because no response exists yet.
            throw new MediaRetrievalException(
                    rd.url, 0,
                    "Error while opening connection: " + ex.getMessage(),
                    DRMError.IO_HTTP_ERROR);
        }
    }

    /**
     * Host and port of an HTTP proxy; a request carrying one is routed through it.
     */
    public static final class ProxyDetails {
        public String host;
        public int port;

        public ProxyDetails(final String host, final int port) {
            this.host = host;
            this.port = port;
        }

        /**
         * Creates a string representation of this object.
         *
         * @return a string representing this object
         */
        @Override
        public final String toString() {
            return "ProxyDetails{" +
                    "_proxyHost='" + host + '\'' +
                    ", _proxyPort=" + port +
                    '}';
        }
    }

    /**
     * Input for one openConnection call: a null proxy means a direct connection, null headers add
     * none, and a zero rangeLength sends no Range header.
     */
    public static final class ConnectionRequest {
        public URL url;
        public ProxyDetails proxy;
        public Map<String, List<String>> headers;
        public long rangeStart;
        public long rangeLength;

        public ConnectionRequest(final URL url) {
            this.url = url;
        }
    }
}
