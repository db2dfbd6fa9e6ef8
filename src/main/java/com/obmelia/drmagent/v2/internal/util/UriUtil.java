package com.obmelia.drmagent.v2.internal.util;

import static com.obmelia.drmagent.v2.internal.DRMUtilities.checkNotNull;
import static com.obmelia.drmagent.v2.internal.DRMUtilities.isHttpUri;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Public utilities of URI usage.
 * </p>
 */
public final class UriUtil {

    /**
     * '+' decodes to a space and %XX escapes decode as UTF-8; malformed escapes make URLDecoder
     * throw IllegalArgumentException. Returns null only if UTF-8 is unsupported.
     */
    public static String urlDecode(String string) {

        checkNotNull("string", string);

        String decodedString = null;

        try {
            decodedString = URLDecoder.decode(string, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported, so this should never happen.
            ex.printStackTrace();
        }

        return decodedString;
    }

    public static String getUriString(URI uri) {
        String beginURIString = null;

        // Keep only the scheme, host, port and path of HTTP URIs
        if (isHttpUri(uri)) {
            final StringBuilder cleanBeginURI = new StringBuilder(uri.getScheme());
            cleanBeginURI.append("://");
            cleanBeginURI.append(uri.getHost());
            // -1 means no explicit port, so a default port is never added.
            if (uri.getPort() != -1) {
                cleanBeginURI.append(":");
                cleanBeginURI.append(uri.getPort());
            }
            cleanBeginURI.append(uri.getPath());

            beginURIString = cleanBeginURI.toString();
        }
        else {
            beginURIString = uri.toString();
        }

        return beginURIString;
    }

    /**
     * Returns the URI without its last path segment and without the trailing slash, so
     * "http://host/a/b/Manifest" gives "http://host/a/b".
     */
    public static String getBaseUrl(URI uri) {
        final String uriString = getUriString(uri);
        return uriString.substring(0, uriString.lastIndexOf('/'));
    }

    /**
     * Take a base URL and build an URL with the specified parameters.<br>
     * If there are one or more parameter passed, add the character '?' (or '&' if the base URL already has a query),
     * then add the joined list of parameters with the type 'param_name=param_value' separated by '&'.
     *
     * @param baseURL
     *            The base URL where the parameters are to be appended.
     * @param urlParameters
     *            The URL parameters to be appended to the base URL. If no parameter is passed, the base URL is returned.
     * @return The parameterized URL
     * @see UrlParameter
     */
    public static String buildUrl(URL baseURL, List<UrlParameter> urlParameters) {

        checkNotNull("baseURL", baseURL);
        checkNotNull("urlParameters", urlParameters);

        String parameterizedURL = null;
        try {
            parameterizedURL = buildURL_internal(baseURL, urlParameters);
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return parameterizedURL;
    }

    private static String buildURL_internal(URL baseURL, List<UrlParameter> urlParameters)
            throws UnsupportedEncodingException {

        checkNotNull("baseURL", baseURL);
        checkNotNull("urlParameters", urlParameters);

        String paramterizedURL;
        if (urlParameters.size() == 0) {
            // Nothing to add, return the base URL
            paramterizedURL = baseURL.toString();
        }
        else {
            StringBuffer sb = new StringBuffer(baseURL.toString());

            // First, add a '?' in the case there is no query string separator yet
            boolean hasQueryStringSeparator = baseURL.getQuery() != null;
            if (!hasQueryStringSeparator) {
                sb.append('?');
            }
            else {
                // The new fields will be appended as any other existing
                sb.append('&');
            }

            // In the end, add all the parameters by joining them with a '&'
            StringBuffer parametersList = new StringBuffer();
            Iterator<UrlParameter> it = urlParameters.iterator();
            while (it.hasNext()) {
                UrlParameter urlParameter = it.next();

                parametersList.append(URLEncoder.encode(urlParameter.getName(), "UTF-8"));
                parametersList.append('=');
                parametersList.append(URLEncoder.encode(urlParameter.getValue(), "UTF-8"));

                // Append the separator only if any other parameter is still left...
                if (it.hasNext()) {
                    // No trailing '&' is added after the last parameter.
                    parametersList.append('&');
                }
            }
            sb.append(parametersList.toString());

            paramterizedURL = sb.toString();
        }

        return paramterizedURL;
    }

    /**
     * Representation of a name=value URL parameter.
     *
     */
    public static final class UrlParameter {

        /**
         * The name as specified in the constructor.
         */
        private String _name;

        /**
         * The value as specified in the constructor.
         */
        private String _value;

        /**
         * Creates a parameter with the specified name and value.
         */
        public UrlParameter(String name, String value) {
            super();

            // Null name or value is rejected, so instances built here never hold nulls; the null
            // branches in equals and hashCode only guard against that.
            checkNotNull("name", name);
            checkNotNull("value", value);

            this._name = name;
            this._value = value;
        }

        public final String getName() {

            return _name;
        }

        public final String getValue() {
            return _value;
        }

        @Override
        public final boolean equals(Object other) {

            boolean result;
            if (this == other) {
                result = true;
            }
            else if (!(other instanceof UrlParameter)) {
                result = false;
            }
            else {
                UrlParameter urlParameter = (UrlParameter) other;

                boolean namesAreEqual = _name != null ? _name.equals(urlParameter._name) : urlParameter._name == null;
                boolean valuesAreEqual = _value != null ? _value.equals(urlParameter._value) : urlParameter._value == null;
                result = namesAreEqual && valuesAreEqual;
            }

            return result;
        }

        @Override
        public final int hashCode() {

            int result = 0;

            result = (_name != null) ? _name.hashCode() : result;
            // The result is 31 * name hash + value hash, built from the same two fields equals
            // compares, so equal parameters hash alike.
            result = 31 * result + ((_value != null) ? _value.hashCode() : 0);

            return result;
        }

        @Override
        public final String toString() {
            return "URLParameter{" + "_name='" + _name + '\'' + ", _value='" + _value + '\'' + '}';
        }
    }
}
