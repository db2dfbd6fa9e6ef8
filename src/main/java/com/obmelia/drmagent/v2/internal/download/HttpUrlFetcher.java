/*
 * Downloads one HTTP cache part into the cache and records how long it took, unless the part is
 * already cached and its target still validates. downloadFragment builds a streamed GET request,
 * with a byte range when the part has a valid one, and performs it. It then checks for
 * interruption and wraps the response body in a ThrottledInputStream capped by maxRate before
 * streaming it into CacheManager. Finally it attaches timing statistics to the supplied
 * MediaFragment. Interruption and DRMAgentException propagate unchanged, and any other failure is
 * wrapped in a DRMAgentException.
 */
package com.obmelia.drmagent.v2.internal.download;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedHttpPart;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestMethod;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestParams;
import com.obmelia.drmagent.v2.qos.QOSInfo.DownloadedDataFragment;
import com.obmelia.drmagent.v2.qos.QOSInfo.MediaFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a single HTTP cache part, optionally rate limited, stores it in the cache and records download statistics.
 */
public final class HttpUrlFetcher implements DownloadAndPlayHelper.DownloadListener
{
	/**
	 * Rate cap passed to each ThrottledInputStream; Long.MAX_VALUE is the value that stream treats
	 * as unthrottled, so reads pass straight through until a listener call changes it.
	 */
	private long maxRate = Long.MAX_VALUE;

	@Override
	public final void onMaxDurationChanged(long newDurationInMs)
	{
		// The value received is stored as the cap and only affects downloads started after this
		// call.
		maxRate = newDurationInMs;
	}

	@Override
	public final void downloadFragment(CachedMediaInfo.CachedSegmentPart cachedPart, final MediaFragment fragment) throws InterruptedException
	{
		// Only HTTP parts are handled; any other part type throws ClassCastException here, outside
		// the try, so it is not wrapped.
		final CachedHttpPart cht = (CachedHttpPart) cachedPart;

		final String cacheRef = cht.cacheName;
		final String urlString = cht.target;

		// Both conditions must hold to skip the download; a cached entry whose target fails
		// validation is fetched again.
		if (CacheManager.isCached(cacheRef) && CacheManager.validateTarget(cachedPart))
		{
			DRMUtilities.logDebug("HttpURLMeh", "Data already retrieved for %s", urlString);
			return;
		}

		DRMUtilities.logDebug("HttpURLMeh", "Retrieving data for cache reference: %s (%s)", cachedPart, cacheRef);

		// Taken before the request so the total time includes connection setup as well as the body
		// transfer.
		final long requestStartTime = System.currentTimeMillis();

		try
		{
			// GET
			final RequestParams requestParams = new HttpDataRetriever.RequestParams(RequestMethod.GET, new URL(urlString), 0);
			requestParams.streamed = true;
			if (cht.hasValidRange())
			{
				requestParams.byteCount = cht.length;
				requestParams.rangeStart = cht.index;
			}

			HttpDataRetriever.ResponseData responseData = new HttpDataRetriever.ResponseData();
			// Starts as null so the finally block has a value to close even when performRequest
			// throws before a stream exists.
			InputStream is = null;

			try
			{
				HttpDataRetriever.performRequest(requestParams, responseData);
				is = responseData.stream;
				// Checked after the request and before the body is read, so an interrupted thread
				// stops without caching anything; the finally block still closes the stream.
				if (Thread.currentThread().isInterrupted())
				{
					DRMUtilities.logDebug("HttpURLMeh", "Have been interrupted while making HTTP request, will bail");
					throw new InterruptedException("Interrupted after making HTTP request");
				}
				// Splits the timing: with a start of 1000, this value at 1300 and an end at 2100,
				// the total is 1100 ms, the time until data is 300 ms and the time in IO is 800
				// ms.
				final long afterRequestTime = System.currentTimeMillis();

				is = new ThrottledInputStream(responseData.stream, maxRate);

				// The reported content length is used both as the stored length and as the number
				// of bytes read into the cache.
				final int length = responseData.contentLength;
				// store the fetched content in the cache
				CacheManager.storeMediaContent(CacheManager.createMediaContent(cacheRef, "GET", HttpURLConnection.HTTP_OK, null, length, (byte[]) null), is, length);

				final long donwloadEndTime = System.currentTimeMillis();

				// Prepare statistics.
				final DownloadedDataFragment downloadFragment = new DownloadedDataFragment(responseData.contentType, length, donwloadEndTime - requestStartTime, HttpURLConnection.HTTP_OK, fragment.mIndex);
				downloadFragment.mDurationUntilData = afterRequestTime - requestStartTime;
				downloadFragment.mDurationInIO = donwloadEndTime - afterRequestTime;
				downloadFragment.mEndTime = donwloadEndTime;
				downloadFragment.mStartTime = requestStartTime;
				downloadFragment.setURL(new URL(urlString));

				// Record statistics.
				fragment.addDownloadedDataFragment(downloadFragment);

				DRMUtilities.logDebug("HttpURLMeh", "Data retrieved for cache reference: %s (%s) in %d", cachedPart, cacheRef, Long.valueOf(donwloadEndTime - requestStartTime));
			}
			finally
			{
				DRMUtilities.closeQuietly(null, is);
			}
		}
		catch (InterruptedException ie)
		{
			// Rethrown here so that the broader Exception catch below cannot wrap it.
			throw ie;
		}
		catch (DRMAgentException dae)
		{
			DRMUtilities.logError("HttpURLMeh", dae.getMessage());
			// Rethrown as is so it is not wrapped a second time; it must be unchecked, since the
			// method declares only InterruptedException.
			throw dae;
		}
		catch (IOException ioe)
		{
			DRMUtilities.logError("HttpURLMeh", ioe.getMessage());
			throw new DRMAgentException("IO exception occurred while caching: " + ioe.getMessage(), DRMError.IO_NETWORK_ERROR, ioe);
		}
		catch (Exception e)
		{
			DRMUtilities.logError("HttpURLMeh", e.getMessage());
			throw new DRMAgentException("Error occurred while caching: " + e.getMessage(), DRMError.IO_HTTP_ERROR, e);
		}
	}
}
