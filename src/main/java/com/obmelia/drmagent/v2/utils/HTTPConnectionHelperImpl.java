package com.obmelia.drmagent.v2.utils;

import com.obmelia.drmagent.v2.HTTPConnectionHelper;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * Sample implementation of a {@link HTTPConnectionHelper}
 * 
 * Implementations will add logic inside the methods of this implementation if
 * some pre/processing needs to be done
 */
public class HTTPConnectionHelperImpl implements HTTPConnectionHelper {

	public static final String TAG = "HTTPConnectionHelperImpl";

	@Override
	public void addHeaders(RequestType requestType, URL url,
			Map<String, List<String>> requestHeaders) {
	}

	@Override
	public void processHeaders(RequestType requestType, URL url,
			Map<String, List<String>> requestHeaders) {
	}

	@Override
	public URL rewriteURL(RequestType requestType, URL originalUrl) {
		// Returns the URL unchanged, so installing this helper routes requests exactly as if none
		// were set; the other methods leave headers and connections untouched.
		return originalUrl;
	}

	@Override
	public void setupClient(URLConnection client, URL streamingUrl) {
	}

}
