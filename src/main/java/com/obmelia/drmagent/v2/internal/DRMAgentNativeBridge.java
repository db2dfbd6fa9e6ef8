package com.obmelia.drmagent.v2.internal;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMAgentVersionInfo;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMLicenseAcquisitionHandler;
import com.obmelia.drmagent.v2.DRMLogLevel;
import com.obmelia.drmagent.v2.GenerateJoinDomainChallengeResponse;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.InstallEntitlementRequest;
import com.obmelia.drmagent.v2.InstallEntitlementResponse;
import com.obmelia.drmagent.v2.PKIType;
import com.obmelia.drmagent.v2.RetrieveJoinedDomainsResponse;
import com.obmelia.drmagent.v2.SecureDeviceResult;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaContent;
import com.obmelia.drmagent.v2.internal.events.QosEvent.DownloadEvent;
import com.obmelia.drmagent.v2.internal.http.ConnectionOpener.ConnectionRequest;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever.RequestMethod;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.v2.internal.media.playlist.HlsPlaylistType;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.media.playlist.PlaylistBuilder;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;
import com.obmelia.drmagent.v2.internal.util.Assertions;
import com.obmelia.drmagent.v2.internal.util.DeviceIdentifier;
import com.obmelia.drmagent.v2.internal.util.IoUtils;
import com.obmelia.drmagent.v2.qos.QOSInfo;
import com.obmelia.drmagent.v2.utils.AudioTrackHelper;
import com.obmelia.drmagent.v2.utils.SubtitleTrackHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

/**
 * JNI bridge between the Java API and the native DRM agent library.
 */
public class DRMAgentNativeBridge 
{		
	private final static String TAG = "DRMAgentNativeBridge";
	
	/**
	 * Memory information gathered for debugging
	 */
	private static ActivityManager.MemoryInfo mMemoryInfo;
	
	/**
	 * Holds information about the core agent
	 */
	private static CoreAgentInfo mCoreAgentInfo;
	
	/**
	 * Holds error callback listener, use to report errors propagated back from the
	 * native library.
	 */
	static ErrorCallbackListener mErrorCallbackListener;
	
	/**
	 * Holds static reference to the RADInfo instance receiving the RAD information.
	 */
	private static RADInfo mRADInfo;
	
	/**
	 * Shakedown state flag, reset on release.
	 */
	private static boolean mShakedownDone = false;
	
	/**
	 * Whether or not the PKI has been installed.
	 */
	private static boolean mPKIInstalled = false;
	
	/**
	 * Tracks loaded libraries, needs to know loaded libraries in order to avoid loading them multiple times.
	 */
	private static Map<String, Boolean> mLoadedLibraries = new HashMap<String, Boolean>();
	
	/**
	 * Per thread caching enabled flag
	 */
	static ThreadLocal<Boolean> mHttpCachingEnabled = new ThreadLocal<Boolean>()
	{
		@Override
		protected Boolean initialValue()
		{
			return Boolean.FALSE;
		}
	};
	
	/**
	 * In memory caching enabled
	 */
	static ThreadLocal<Boolean> mInMemoryHttpCachingEnabled = new ThreadLocal<Boolean>()
	{
		@Override
		protected Boolean initialValue()
		{
			return Boolean.FALSE;
		}
	};
	
	/**
	 * License acquisition callback.
	 */
	static ThreadLocal<DRMLicenseAcquisitionHandler> mDRMLicenseAcquisitionHandler = new ThreadLocal<DRMLicenseAcquisitionHandler>()
	{
		@Override
		protected DRMLicenseAcquisitionHandler initialValue()
		{
			return null;
		}
	};
	
	/**
	 * Thread-local native HTTP request context used to track redirects and overrides.
	 */
	static ThreadLocal<NativeHttpRequestContext> mNativeHttpRequestContext = new ThreadLocal<NativeHttpRequestContext>()
	{
		@Override
		protected NativeHttpRequestContext initialValue()
		{
			return new NativeHttpRequestContext();
		}
	};
	
	/**
	 * Native request context, used to store information on request being processed by the library.
	 */
	public static final class NativeHttpRequestContext
	{
		public String requestUrl;
		
		/**
		 * Override URL.
		 */
		public String overrideUrl;
		
		/**
		 * Chain of redirects received.
		 */
		public List<String> redirectChain = new ArrayList<String>(3);
		
		/**
		 * Whether or not the context has redirects.
		 */
		public final boolean hasRedirects()
		{
			return redirectChain.size() > 0;
		}
	}
	
	public static void storeNativeLogEvent(int level, String tag, String message)
	{		
		DRMUtilities.logAtLevel(level, tag, message);
	}
	
	public static void disableHTTPCachingForThread()
	{
		mHttpCachingEnabled.set(false);
	}
	
	public static void enableHTTPCachingForThread()
	{
		mHttpCachingEnabled.set(true);
	}
	
	/**
	 * Disables the use of in-memory caching.
	 */
	public static void disableInMemoryHTTPCachingForThread()
	{
		mInMemoryHttpCachingEnabled.set(false);
	}
	
	/**
	 * Enables the use of in-memory caching.
	 */
	public static void enableInMemoryHTTPCachingForThread()
	{
		mInMemoryHttpCachingEnabled.set(true);
	}
	
	public static void setLicenseAcquisitionHandler(DRMLicenseAcquisitionHandler pHandler)
	{
		mDRMLicenseAcquisitionHandler.set(pHandler);
	}
	
	/**
	 * Removes the current thread owned license acquisition handler.
	 */
	public static void unsetLicenseAcquisitionHandler()
	{
		// remove restores the initial value, so later reads on this thread return null.
		mDRMLicenseAcquisitionHandler.remove();
	}
	
	/**
	 * Thread specific native HTTP request context, used to track redirects during processing.
	 * 
	 * @return the context of the current thread.
	 */
	public static NativeHttpRequestContext getNativeHTTPRequestContext()
	{
		return mNativeHttpRequestContext.get();
	}
	
	/**
	 * Sets thread specific native HTTP request context.
	 * 
	 * @param pContext context to set.
	 */
	public static void setNativeHTTPReq1duestContext(NativeHttpRequestContext pContext)
	{
		mNativeHttpRequestContext.set(pContext);
	}
	
	/**
	 * Retrieves the current thread owned license acquisition handler.
	 */
	public static DRMLicenseAcquisitionHandler getLicenseAcquisitionHandler()
	{
		return mDRMLicenseAcquisitionHandler.get();
	}
	
	/**
	 * Utility function helping to differentiate between regular HTTP GET and 
	 * all other regular HTTP requests.
	 * 
	 * @param pContent content the url applies to.
	 * @param pBaseUrl base url.
	 * @param pUrl url.
	 * 
	 * @return the string differentiating between regular HTTP GET and 
	 * 		   all other regular HTTP requests.
	 */
	private static String createDifferentiator(DRMContentImpl pContent, String pBaseUrl, String pUrl)
	{
		String result = null;
		String urlLower = pUrl.toLowerCase();
		
		if (!pBaseUrl.equals(pUrl))
		{
			if (pContent == null || pContent.getDRMContentFormat() != DRMContentFormat.HTTP_LIVE_STREAMING)
			{
				if (!(urlLower.contains(".m3u8")
					|| urlLower.contains(".ts")
					|| urlLower.contains(".aac")
					|| urlLower.contains(".webvtt")
					|| urlLower.contains(".vtt")))
				{
					result = "GET: " + pUrl;
				}
				else
				{
					result = pUrl;
				}
			}
			else
			{
				result = pUrl;
			}
		}
		else
		{
			if (urlLower.contains(".ism/manifest"))
			{
				result = "MEDIA-DESCRIPTOR";
			}
		}
		
		return result;
	}
	
	/**
	 * Stores data in the cache manager, used from the JNI layer.
	 * 
	 * @param pBaseUrl base url.
	 * @param pUrl url.
	 * @param pOffset offset.
	 * @param pFileSize file size.
	 * @param pTotalSize total size.
	 * @param pContentBytes content bytes.
	 * 
	 * @return always null.
	 */
	public static String nativeHttpStoreCachedData(String pBaseUrl, String pUrl, long pOffset, long pFileSize, long pTotalSize, byte[] pContentBytes)
	{
		try
		{
			DRMUtilities.logDebug(TAG, "Storing cached data for %s (%s) - %d/%d/%d/%d", 
								  pUrl, pBaseUrl, pOffset, pFileSize, pTotalSize, pContentBytes.length); 
			
			// No content type is known here
			String url = createDifferentiator(null, pBaseUrl, pUrl);
			
			// The entry is stored with status 200 and an empty content type, and the offset is not
			// part of the key.
			url = CacheManager.buildCacheKey(pBaseUrl, url, null);
			
			CachedMediaContent content = CacheManager.createMediaContent(url, "", 200, null, pContentBytes.length, pContentBytes);
										
			CacheManager.storeCacheItem(content);
		}
		catch(Exception e)
		{
			DRMUtilities.logError(TAG, "Error while attempting to retrieve cached data: " + e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * Handles cached data retrieval for the caching callback.
	 * 
	 * @param pContent content object.
	 * @param pBaseUrl base url.
	 * @param pUrl url.
	 * @param pOffset request offset.
	 * @param pSize request size.
	 * 
	 * @return the cached data, or null if no data could be found.
	 */
	public static byte[] nativeHttpRetrieveCachedData(Object pContent, 
													  String pBaseUrl, 
													  String pUrl, 
													  long pOffset, 
													  long pSize)
	{
		byte[] bytes = null;
		
		try
		{
			URI uri = URI.create(pUrl);
			DRMContentImpl content = (DRMContentImpl)pContent;
			
			// The cast and this check both sit inside the try, so a null or non-DRMContentImpl
			// content ends up as a null result rather than an exception.
			if (content.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING 
				&& uri.getPath().endsWith("m3u8"))
			{
				Playlist variantPlaylist = content.getOfflineCache();
				
				if (pBaseUrl.equals(pUrl) && !variantPlaylist.liveStream)
				{			
					// Build a variant playlist holding the requested quality level and the selected
					// subtitle and audio tracks
					DRMContent.DownloadAndPlayRequest request = content.getDownloadAndPlayRequest();
					PlaylistBuilder builder = new PlaylistBuilder();
					
					builder.setSource(uri.toURL(), 1000);
					builder.setVersion(4);
					
					List<Playlist> variants = variantPlaylist.getVariants();
					Playlist playlist = new Playlist(variantPlaylist.getBaseUri(), variantPlaylist.tags);
					
					// Only the first variant that matches each requested track is used, because of
					// the break. A requested track with no matching variant is left out without
					// any error.
					for (DRMContent.SubtitleTrack subtitle : request.mSubtitleTracks)
					{
						for (Playlist subtitlePlaylist : variants)
						{			
							if (subtitlePlaylist.getType() == HlsPlaylistType.SUBTITLES
								&& SubtitleTrackHelper.isSame(subtitlePlaylist.getSubtitleInfo(), subtitle))
							{
								playlist.rawTag = rewritePlayListTag(subtitlePlaylist, "SUBTITLES", "subs");
								builder.addPlaylist(playlist);
								break;
							}
						}
					}
					
					for (DRMContent.AudioTrack audio : request.mAudioTracks)
					{
						for (Playlist audioPlaylist : variants)
						{				
							if (audioPlaylist.getType() == HlsPlaylistType.AUDIO
								&& AudioTrackHelper.isSame(audioPlaylist.getAudioInfo(), audio))
							{
								playlist.rawTag = rewritePlayListTag(audioPlaylist, "AUDIO", "audio");						
								builder.addPlaylist(playlist);
								break;
							}
						}
					}
					
					// A synthetic master playlist is built here. The stream tag keeps every
					// attribute of the chosen quality level except the group and selection
					// attributes, which are rebuilt so that they point at the groups written
					// above.
					Playlist entry = variantPlaylist.findVariant(request.mVideoQualityLevel);
					Map<String, Playlist.ParsedTag> tags = entry.getTags();
					StringBuilder sb = new StringBuilder("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=");
					
					sb.append(entry.getBandwidth());
					
					if (!request.mSubtitleTracks.isEmpty())
					{
						sb.append(',');
						sb.append("SUBTITLES=\"subs\"");
					}
					
					if (!request.mAudioTracks.isEmpty())
					{
						sb.append(',');
						sb.append("AUDIO=\"audio\"");
					}
					
					// The original SUBTITLES and AUDIO references are dropped and replaced by the
					// fixed group names. Copying them would produce duplicate attributes.
					for (java.util.Map.Entry<String, Playlist.ParsedTag> tagMap : tags.entrySet())
					{
						if ("GROUP-ID".equals(tagMap.getKey())
						 || "AUTOSELECT".equals(tagMap.getKey())
						 || "DEFAULT".equals(tagMap.getKey())
						 || "SUBTITLES".equals(tagMap.getKey())
						 || "AUDIO".equals(tagMap.getKey()))
						{
							continue;
						}
						
						sb.append(',');				
						sb.append(tagMap.getKey());
						sb.append('=');
						sb.append(tagMap.getValue().value);						
					}
						
					playlist.rawTag = sb.toString();
					playlist.setVideoInfo(entry.getVideoInfo());
					
					builder.setPlaylist(playlist);
					bytes = builder.toBytes();
					
					Assertions.check(bytes != null);
					Assertions.check(bytes.length > 0);				
					
					if (DRMUtilities.isDetailLevel())
					{
						new StringBuilder("NEX-Playlist: ").append(new String(bytes));
					}
					
					return bytes;
				}
				
				// Live playlists and playlists other than the base are served from their own cache
				// entry when present. Otherwise the generic cache lookup below is used.
				CachedMediaContent playlistContent = CacheManager.loadMediaContent(
						CacheManager.buildCacheKey(pBaseUrl, createDifferentiator(content, pBaseUrl, pUrl), null));
				
				if (playlistContent != null)
				{
					return playlistContent.loadData();
				}
			}
			
			String differentiator = createDifferentiator(content, pBaseUrl, pUrl);
			
			if (pOffset != -1L)
			{
				differentiator = differentiator + '@' + pOffset;
			}
			
			String url = CacheManager.buildCacheKey(pBaseUrl, differentiator, null);
			
			// If the key is free, no other download is in progress. It is released again at once
			// and the cache is read directly.
			if (CacheManager.beginDownload(url))
			{
				CacheManager.endDownload(url);
			}
			/*
			 * Another download in progress, give it some time to finish and retrieve cached data.
			 */
			else
			{					
				boolean isCached;
				int waitFor = 50;
				
				while (true)
				{
					try
					{
						Thread.sleep(200L);							
						isCached = CacheManager.isCached(url);
					}
					catch (InterruptedException e)
					{
						// The interrupt is rethrown to the outer catch, which logs it again and
						// returns null.
						DRMUtilities.logError(TAG, "Interrupted while waiting for cached entry" + e.getMessage(), e);
						throw e;
					}
					
					// The counter starts at 50 and is tested before it is decremented, so the loop
					// sleeps at most 51 times, about 10.2 s in all. If the entry shows up after
					// the first sleep, waitFor is 49 and the log reports 10000 - 49*200 = 200 ms.
					if (isCached || waitFor-- <= 0)
					{
						break;
					}
				}
				
				DRMUtilities.logDebug(TAG, "Content is no" + ((isCached) ? "w" : "t") + " cached after waiting for %d ms. ", 
									  (10000 - (waitFor * 200)));
				
				if (!isCached)
				{
					CacheManager.isCached(url);
				}
			}				
			
			// Try to retrieve cached data from the cache manager
			CachedMediaContent mediaContent = CacheManager.loadMediaContent(url);
			
			if (mediaContent != null)
			{
				bytes = mediaContent.loadData();
			}
			else
			{
				bytes = null;
			}
		}
		catch(Exception e)
		{
			DRMUtilities.logError(TAG, "Error while attempting to retrieve cached data: " + e.getMessage(), e);
			bytes = null;
		}
		
		return bytes;
	}
	
	public static class HttpRequestCallbackResponse
	{
		public ByteBuffer mResponseBodyByteBuffer;

		public String mResponseHeaders;
		
		public int mJNIError = 0;

		public int mResponseCode = -1;

		public int mResponseBodyLength = 0;		
	}
	
	private static void writeOutboundData(HttpURLConnection pClient, byte[] pContentBytes) throws IOException
	{
		OutputStream outstream = new BufferedOutputStream(pClient.getOutputStream());
		outstream.write(pContentBytes);
		outstream.flush();
		outstream.close();
	}
	
	private static void readResponse(HttpURLConnection pClient, HttpRequestCallbackResponse pResponse) throws InterruptedException
	{
		int contentLength = pClient.getContentLength();
		
		// Clear out de pool data
		pResponse.mResponseBodyByteBuffer = null;
		pResponse.mResponseBodyLength = 0;
		
		try
		{
			// A missing Content-Length (-1) or a zero length reads no body, and the length stays
			// 0. The buffer fields are cleared first so that stale pooled data is never reported.
			if (contentLength > 0)
			{
				InputStream instream = pClient.getInputStream();
				
				try
				{
					// Allocate data from pool
					pResponse.mResponseBodyByteBuffer = acquireByteBufferFromPool(contentLength);				
					pResponse.mResponseBodyByteBuffer.clear();
					
					// The body is copied into a pooled buffer sized from Content-Length and then
					// flipped, so the reader sees position 0 and limit equal to the bytes copied.
					int dataRead = (int)IoUtils.readFully(new BufferedInputStream(instream), contentLength, pResponse.mResponseBodyByteBuffer);				
					
					pResponse.mResponseBodyByteBuffer.flip();
					pResponse.mResponseBodyLength = dataRead;
				}
				finally
				{
					DRMUtilities.closeQuietly(pClient, instream);
				}
			}
		}
		catch (InterruptedException e)
		{
			throw e;
		}
		catch (IOException e)	
		{
			DRMUtilities.logError(TAG, "Error while reading data: " + e.getMessage(), e);
			throw new DRMAgentException("Error while reading data", DRMError.IO_HTTP_ERROR, e);
		}		
		catch (Exception e)
		{
			DRMUtilities.logError(TAG, "Error while reading data: " + e.getMessage(), e);
			throw new DRMAgentException("Error while reading data", DRMError.IO_ERROR);
		}
	}	
	
	private static String readHeaders(HttpURLConnection pClient)
	{
		// HttpURLConnection reports the status line under a null key, so it is skipped. Only the
		// first value of each header is kept. An empty value is written as two literal quote
		// characters, and each line ends with CRLF.
		Map<String, List<String>> headersMap = pClient.getHeaderFields();
		StringBuilder headersString = new StringBuilder();
		
		for (java.util.Map.Entry<String, List<String>> entry : headersMap.entrySet())
		{
			if (entry.getKey() != null)
			{
				headersString.append(entry.getKey());
				headersString.append(": ");
				if (entry.getValue() != null 
					&& !entry.getValue().isEmpty())
				{
					headersString.append(entry.getValue().get(0));
				}
				else
				{
					headersString.append("\"\"");
				}
				headersString.append("\r\n");
			} 			
		}
		
		if (DRMUtilities.isDetailLevel())
		{
			new StringBuilder("Found headers: ").append(headersString.toString());
		}
		
		return headersString.toString();
	}
	
	private static void addHeaders(Map<String, List<String>> pHeaders, List<String[]> pAdditionalHeaders)
	{
		// Every header supplied by the native side except Host is applied. put replaces the whole
		// value list, so a native header overrides one of the same name already added by the
		// connection helper.
		for (String[] strings : pAdditionalHeaders)
		{
			if (!strings[0].startsWith("Host"))
			{
				pHeaders.put(strings[0], Arrays.asList(strings[1]));
			}
		}
	}
	
	/**
	 * The first matching protocol URI wins. Headers that match none of them are treated as
	 * UNKNOWN.
	 */
	private static HTTPConnectionHelper.RequestType resolveRequestType(String pRequestHeader)
	{
		HTTPConnectionHelper.RequestType requestType;
		
		if (pRequestHeader.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/JoinDomain"))
		{
			requestType = HTTPConnectionHelper.RequestType.PLAYREADY_JOIN_DOMAIN;
		}
		else if (pRequestHeader.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/AcknowledgeLicense"))
		{
			requestType = HTTPConnectionHelper.RequestType.PLAYREADY_LICENSE_ACKNOWLEDGEMENT;
		}
		else if (pRequestHeader.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense"))
		{
			requestType = HTTPConnectionHelper.RequestType.PLAYREADY_LICENSE_ACQUISITION;
		}
		else if (pRequestHeader.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/LeaveDomain"))
		{
			requestType = HTTPConnectionHelper.RequestType.PLAYREADY_LEAVE_DOMAIN;
		}
		else if (pRequestHeader.contains("http://go.microsoft.com/fwlink/?LinkId=110086"))
		{
			requestType = HTTPConnectionHelper.RequestType.PLAYREADY_REVOCATION_LIST_RETRIEVAL;
		}
		else
		{
			requestType = HTTPConnectionHelper.RequestType.UNKNOWN;
		}
		
		return requestType;
	}
	
	/**
	 * Performs an HTTP request on behalf of the native layer, served from the cache where possible.
	 * 
	 * @param pUrl url to request.
	 * @param pContentType HTTP method name.
	 * @param pRequestHeader request headers.
	 * @param pRequestData request body.
	 * 
	 * @return the response, with the JNI error code set on failure.
	 */
	public static Object nativeMakeHttpRequestCallback(String pUrl, 
													   String pContentType, 
													   String pRequestHeader, 
													   byte[] pRequestData)
	{
		HttpRequestCallbackResponse callbackResponse = new HttpRequestCallbackResponse();
		
		// This runs outside the try. A method name that is not a RequestMethod constant throws to
		// the caller instead of being turned into mJNIError.
		RequestMethod requestType = RequestMethod.valueOf(pContentType);
		
		try
		{
			String overrideUrl = pUrl;
			
			if (DRMUtilities.isDetailLevel())
			{
				String.format("HTTP request callback invoked: url=%s type=%s", pUrl, pContentType);
				String.format("Request headers: %s", pRequestHeader);			
			}
			
    		// An override is honoured only when overrideUrl is set. If redirects have already been
    		// recorded, the last one wins over the override. Without an override, a redirect
    		// target simply arrives as pUrl in the recursive call.
    		NativeHttpRequestContext context = getNativeHTTPRequestContext();
    		
    		// Indicate that the URL has been modified by the outside
    		boolean modifiedUrl = context.overrideUrl != null;
    		
    		// Use the last redirect or the override URL, if any
    		if (modifiedUrl)
    		{
    			if (context.hasRedirects())
    			{
    				overrideUrl = context.redirectChain.get((context.redirectChain.size() - 1));
    				overrideUrl = overrideUrl.equals(pUrl) ? pUrl : overrideUrl;
    			}
    			else if (!context.overrideUrl.equals(pUrl))
    			{
    				new StringBuilder("URL override in place, replacing ").append(pUrl).append(" with ").append(context.overrideUrl);
    				
    				overrideUrl = context.overrideUrl;
    			}
    		}
    		
			String url = CacheManager.buildCacheKey(overrideUrl, pContentType, pRequestHeader);
			// Either flag enables both the cache lookup and storing the response.
			boolean useCache = mHttpCachingEnabled.get() || mInMemoryHttpCachingEnabled.get();
			
			// The cache key is also used as a per-key lock. This spins every 100 ms until no other
			// thread holds the key, and the finally block below always releases it, including on
			// the redirect and license-handler returns. The key is built from the effective URL,
			// the method name and the raw header string; the request body is not part of it.
			while (!CacheManager.beginDownload(url))
			{
				Thread.sleep(100L);
			}
			
			try
			{
				boolean istaticallyCached = false;
				CachedMediaContent content;
								
				if (useCache && CacheManager.isCached(url) && (content = CacheManager.loadMediaContent(url)) != null)
				{
					int dataSize = content.getBodySize();
					
					if (dataSize > 0)
					{
						callbackResponse.mResponseBodyByteBuffer = acquireByteBufferFromPool(dataSize);
						callbackResponse.mResponseBodyByteBuffer.clear();
						
						InputStream instream = content.getInputStream();
						
						try
						{
							IoUtils.readFully(instream, dataSize, callbackResponse.mResponseBodyByteBuffer);
						}
						finally
						{
							instream.close();
						}
						
						callbackResponse.mResponseBodyByteBuffer.flip();
						callbackResponse.mResponseBodyLength = dataSize;	
					}
					
					callbackResponse.mResponseHeaders = content.responseHeaders;
					callbackResponse.mResponseCode = content.statusCode;
					
					istaticallyCached = true;
				}
				
				// The offline check applies only on a cache miss. Cached responses are still
				// served in offline mode.
				if (!istaticallyCached)
				{
					if (DRMUtilities.offlineMode)
					{
						DRMUtilities.logWarning(TAG, "In offline mode, will not download required data");
						throw new DRMAgentException("In offline mode, can not download data", DRMError.IO_HTTP_OFFLINE_MODE_ERROR);
					}

		            HTTPConnectionHelper.RequestType playreadyRequestType = resolveRequestType(pRequestHeader);
		    		URL httpUrl = new URL(overrideUrl);
		    		
		    		if (DRMUtilities.connectionHelper != null)
		    		{
		    			httpUrl = DRMUtilities.connectionHelper.rewriteURL(playreadyRequestType, httpUrl);
		    		}
		    		
		    		// License acquisition is handed to the external handler, if one is set
		    		if (playreadyRequestType == HTTPConnectionHelper.RequestType.PLAYREADY_LICENSE_ACQUISITION)
		    		{
		    			DRMLicenseAcquisitionHandler handler = getLicenseAcquisitionHandler();
		    			
		    			if (handler != null)
		    			{
		    				handler.acquireLicense(null, httpUrl, new String(pRequestData));
		    				callbackResponse.mResponseCode = 500;
		    				return callbackResponse;
		    			}
		    		}
		    		
		    		ConnectionRequest cRequest = new ConnectionRequest(httpUrl);
		    	
		    		HashMap<String, List<String>> headers = new HashMap<String, List<String>>();
		    		
		    		cRequest.headers = headers;	    		
		    		
		    		// The helper's headers are added before the native headers on purpose, so the
		    		// native headers win when names collide.
		    		if (DRMUtilities.connectionHelper != null)
		    		{
		    			DRMUtilities.connectionHelper.addHeaders(playreadyRequestType, httpUrl, headers);
		    		}
		    		
		    		addHeaders(headers, DRMUtilities.parseHttpHeaders(pRequestHeader));
		    		
		    		if (DRMUtilities.proxyDetails != null)
		    		{
		    			new StringBuilder("Proxy enabled, will add to outbound request: ").append(DRMUtilities.proxyDetails);
		    			
		    			cRequest.proxy = DRMUtilities.proxyDetails;
		    		}
		    		
				    HttpURLConnection connection = DRMUtilities.connectionOpener.openConnection(requestType, cRequest);
				    
				  	if (DRMUtilities.connectionHelper != null)
		    		{
		    			DRMUtilities.connectionHelper.setupClient(connection, httpUrl);
		    		}
				    
				  	try
				  	{					  									
						// Interrupts are checked before connecting and again after the response
						// code is read. Either one aborts with the generic -44 error.
						if (Thread.currentThread().isInterrupted())
						{
							throw new InterruptedException("Thread interrupted before http request");
						}
						
						connection.connect();
				    		
						switch(requestType)
						{							
							case POST:
								// The POST body is written after connect. Any method other than
								// GET, HEAD or POST is rejected.
								writeOutboundData(connection, pRequestData);
								break;
							case GET:
							case HEAD:
								break;
							default:
								throw new IllegalStateException("Unhandled HTTP request type: " + pContentType);
						}
									
						System.currentTimeMillis();
						
						int responseCode = connection.getResponseCode();
						
						new StringBuilder("Response: ").append(responseCode).append(" (%d ms)");
						System.currentTimeMillis();
													
						if (Thread.currentThread().isInterrupted())
						{
							throw new InterruptedException("Thread interrupted during http request");
						}
						
						if (DRMUtilities.connectionHelper != null)
				    	{
							DRMUtilities.connectionHelper.processHeaders(playreadyRequestType, httpUrl, connection.getHeaderFields());
				    	}
						
						// Only 200 and 206 produce a response body. Every other non-redirect code
						// is reported as IO_HTTP_ERROR.
						switch (responseCode)
						{
							case 200:
							case 206:
							{
								callbackResponse.mResponseCode = responseCode;
								callbackResponse.mResponseHeaders = readHeaders(connection);
								
								switch(requestType)
								{
									case POST:
									case GET:
										readResponse(connection, callbackResponse);
										break;
									case HEAD:
										break;
									default:
										throw new IllegalStateException("Unhandled HTTP request type: " + pContentType);							
								}
								
								System.currentTimeMillis();
								
								if (useCache)
								{
									CacheManager.storeCacheItem(CacheManager.createMediaContent(url, 
																								pContentType, 
																								callbackResponse.mResponseCode, 
																								callbackResponse.mResponseHeaders,
																								callbackResponse.mResponseBodyLength, 
																								callbackResponse.mResponseBodyByteBuffer));
								}
								break;
							}
							case 301:
							case 302:
							case 303:
							case 307:
							{
								String locationUrl = connection.getHeaderField("Location");
								
					            DRMUtilities.logDebug(TAG, "Received redirect from server, following it: " + locationUrl);
								
					            // Keep track of the redirect in the request context for the current thread
					            context.redirectChain.add(locationUrl);

					            // The redirect is followed by recursion with the same method,
					            // headers and body. The recursive call takes its own cache lock on
					            // the new key while this call still holds the lock on the current
					            // key.
					            return nativeMakeHttpRequestCallback(locationUrl, pContentType, pRequestHeader, pRequestData);
							}
							case 401:
							case 404:
							case 500:
								DRMUtilities.logWarning(TAG, "Error occurred while executing HTTP callback: " + responseCode);
								throw new DRMAgentException("Error occurred while executing HTTP callback: " + responseCode, DRMError.IO_HTTP_ERROR);
							default:
								throw new DRMAgentException("Unhandled response code: " + responseCode, DRMError.IO_HTTP_ERROR);
						}
					}
					finally
					{
						DRMUtilities.closeQuietly(connection, null);
					}				
				}
			}
			finally
			{
				CacheManager.endDownload(url);
			}
			
			return callbackResponse;
		}
		catch (DRMAgentException e)
		{						
			DRMUtilities.logError(TAG, "Error while performing outbound HTTP request: " + e.getMessage(), e);	
			
			callbackResponse.mResponseHeaders = null;
			callbackResponse.mResponseBodyLength = 0;
			// A pooled buffer acquired before the failure is returned here. On success, the buffer
			// stays in the response for the caller instead.
			if (callbackResponse.mResponseBodyByteBuffer != null)
			{
				ObjectPool.getByteBufferPool().release(callbackResponse.mResponseBodyByteBuffer);
			}
			callbackResponse.mResponseBodyByteBuffer = null;
			
			// These codes are what the native caller receives: IO_HTTP_ERROR becomes -49, the
			// offline-mode error becomes -52, and every other error becomes -44. installLicense
			// maps -44 and -49 back when they come out of the native install.
			switch(e.getDRMError())
			{
				case IO_HTTP_ERROR:
					callbackResponse.mJNIError = -49;
					break;
				case IO_HTTP_OFFLINE_MODE_ERROR:
					callbackResponse.mJNIError = -52;
					break;
				default:
					callbackResponse.mJNIError = -44;
					break;
			}
			
			return callbackResponse;
		}
		catch (Exception e)
		{
			DRMUtilities.logError(TAG, "Error while performing outbound HTTP request: " + e.getMessage(), e);
			
			callbackResponse.mResponseHeaders = null;
			if (callbackResponse.mResponseBodyByteBuffer != null)
			{
				ObjectPool.getByteBufferPool().release(callbackResponse.mResponseBodyByteBuffer);
			}
			callbackResponse.mResponseBodyByteBuffer = null;
			callbackResponse.mResponseBodyLength = 0;
			callbackResponse.mJNIError = -44;
			
			return callbackResponse;
		}
	}
	
	/**
	 * Retrieves the last agent error.
	 * 
	 * @return the JNI error code.
	 */
	private static native int nativeGetLastError();

	private static native RetrieveJoinedDomainsResponse[] nativeDomainsGetInfo(long pContext);

	private static native int nativeEnableNativeLogging(boolean pEnable);		
		
	private static native long nativeInitializeAgent(String pLocalStoragePath, 
													 String pNativeLibraryPath,
													 String pManufacturer,
													 String pDeviceId,
													 int pLogLevel,													 
													 byte[] pLicenseData,
													 boolean pPKIInstalled,
													 RADInfo pRadInfo,
													 CoreAgentInfo pCoreAgentInfo);

	private static native int nativeUninitializeAgent(long pContext);

	private static native GenerateJoinDomainChallengeResponse nativeGenerateJoinDomainChallenge(long pContext, InputStream pInput, int pLength, String pJoinDomainFriendlyName, String pCustomData);	

	private static native int nativeInstallDrmData(long pContext, InputStream pInput, int pLength, int pEntitlementReponseType, String pJoinDomainFriendlyName, String pCustomData, NativeInstallLicenseResponseHolder pResponseHolder);	

	private static native int nativeVerifyRootDetectionSupportFeature(long pContext);		

	private static native int nativeIsDeviceRooted();

	private static native byte[] nativeGetPlayReadyDeviceID();
	
	private static native int nativeIsTimeTrusted();

	private static native int nativeSetHdcpFromBroadcast(boolean pEnable);

	private static native int nativeSetHdmiFromBroadcast(boolean pEnable);

	private static native int nativeSetMiracastFromBroadcast(boolean pEnable);

	public static native long nativeResolveDaandContextHandle();
	
	/*
	 * Performs DRM database store cleanup.
	 */
	private static native int nativeDatabaseStoreCleanup();
	
	/*
	 * Resets the DRM database store.
	 */
	private static native int nativeDatabaseStoreReset();	
		
	private static native int nativeLoadPkiCredentials(byte[] pData, int dataLength, 
													   int pContentFormat, 													   
													   String pApplicationPath);

	private static native int nativeShakedown();

	/**
	 * Interface implemented by classes wishing to receive information on potential JNI errors occurring
	 * in the background.   
	 */
	public interface ErrorCallbackListener
	{
		void onError(int pError, String pUrl);
		
		void onError(DRMError pError, URI pUrl);
	}
	
	/**
	 * Retrieves key info for the specified stream id, url, base url and key info url.
	 * @param pContent content the key info applies to.
	 * @param pStreamId stream id, used to identify the stream.
	 * @param pBaseUrl base url of the stream.
	 * @param pUrl url of the stream.
	 * @param pKeyInfoUrl key info url of the stream.
	 * 
	 * @return the retrieved key information, or null if the key info could not be retrieved.
	 */
	public static Object nativeRetriveKeyInformation(Object pContent, String pStreamId, String pBaseUrl, String pUrl, String pKeyInfoUrl)
	{
		final DRMContentImpl content = (DRMContentImpl)pContent;
		
		// Key information is only supplied for content in offline mode. Online content always gets
		// null.
		if (!content.isOfflineMode())
		{
			return null;
		}
		
		DRMUtilities.logDebug(TAG, "Retrieving key information: uuid=" + pStreamId + " baseURL=" + pBaseUrl + " url=" + pUrl + " target=" + pKeyInfoUrl);
		
		URI keyInfoUrl;
		URI contentUrl;
		
		if (pKeyInfoUrl.startsWith("http://") || pKeyInfoUrl.startsWith("https://"))
		{
			keyInfoUrl = URI.create(pKeyInfoUrl);
		}
		else
		{
			contentUrl = (pBaseUrl.equals(pUrl)) ? URI.create(pBaseUrl) : URI.create(URI.create(pBaseUrl).resolve(".").toString() + pUrl);
			keyInfoUrl = URI.create(contentUrl.resolve(".").toString() + pKeyInfoUrl);	
		}		
			
		// The worker always offers its result in a finally block, even null after an error. The
		// caller waits at most 20 seconds and returns null on timeout or interrupt.
		final Exchanger<KeyExtensionManager.KeyInformation> exchanger = new Exchanger<KeyExtensionManager.KeyInformation>();
		final URI target = keyInfoUrl;
		
		// The key information is retrieved on a separate thread and handed back through the exchanger
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public final void run()
			{
				KeyExtensionManager.KeyInformation information = null;
				
				try
				{
					try
					{
						information = content.getKeyExtensions().getKeyInformation(target.toString());
						DRMUtilities.logDebug(TAG, "Key information received, pursuing exchange");
					}
					finally
					{
						exchanger.exchange(information);
					}
				}
				catch (Exception e)
				{
					DRMUtilities.logError(TAG, "Error occurred during key information retrieval: " + e.getMessage(), e);
				}
			}
		});			
		
		thread.start();
		
		DRMUtilities.logDebug(TAG, "Thread started, awaiting exchange");
		
		KeyExtensionManager.KeyInformation keyInformation = null;
		
		try
		{
			// Wait up to 20 seconds for the exchange
			final int TIMEOUT = 20;
			
			keyInformation = exchanger.exchange(null, TIMEOUT, TimeUnit.SECONDS);					
		}
		catch (Exception e)
		{
			DRMUtilities.logError(TAG, "Error occurred while waiting for key information: " + e.getMessage(), e);
		}
				
		return keyInformation;
	}
	
	public static void nativePlaylistDownloadedCallback(Object pContent, String pStreamId, String pBaseUrl, String pManifestUrl, String pExtXKeyTag)
	{
		// Send the playlist to the key extensions (only if in offline mode)
    	DRMContentImpl impl = (DRMContentImpl)pContent;
		
		// Playlists are forwarded to the key extensions only in offline mode. Failures are logged
		// and never reach the native caller.
		if (impl.isOfflineMode())
		{
			try
			{
	    			DRMUtilities.logDebug(TAG, String.format("Playlist downloaded: uuid=%s baseURL=%s url=%s", 
	    								  pStreamId, pBaseUrl, pManifestUrl));
	    			String.format("Playlist downloaded: playlist=%s", pExtXKeyTag);
	    		    			
	    			impl.getKeyExtensions().processPlaylist(pStreamId, pBaseUrl, pManifestUrl, pExtXKeyTag, impl.isOfflineMode());
			}
			catch(Exception e)
			{
				DRMUtilities.logError(TAG, "Error while handling downloaded playlist: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Callback from native layer when an error is reported.
	 * @param pErrorCode error code indicating the content of the error.
	 * @param pUrl url the error relates to.
	 */
	public static void nativeErrorCallback(int pErrorCode, String pUrl)
	{
		try
		{
			DRMUtilities.logWarning(TAG, "%s", "Error callback invoked: error=" + pErrorCode + " url=" + pUrl);
			
			if (mErrorCallbackListener != null)
			{
				mErrorCallbackListener.onError(pErrorCode, pUrl);
			}
			else
			{
				DRMUtilities.logWarning(TAG, "No error callback listener available to handle error!");
			}
		}
		catch(Throwable e)
		{
			DRMUtilities.logError(TAG, "Error while propagating error callback: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Callback from native layer when an error is reported.
	 * @param pError error indicating the content of the error.
	 * @param pURI uri the error relates to, this can be null (e.g. in the case of key requests).
	 */
	public static void nativeErrorCallback(DRMError pError, URL pURI)
	{
		try
		{
			DRMUtilities.logWarning(TAG, "Error callback invoked: error=" + pError + " url=" + pURI);
			
			URI uri = null; 
			
			if (pURI != null)
			{
				try
				{
					uri = pURI.toURI();	
				}
				catch(URISyntaxException e)
				{
					DRMUtilities.logError(TAG, "Error while converting url: " + e.getMessage(), e);
				}
			}
			
			if (mErrorCallbackListener != null)
			{
				mErrorCallbackListener.onError(pError, uri);
			}
			else
			{
				DRMUtilities.logWarning(TAG, "No error callback listener available to handle error!");
			}
		}
		catch(Throwable e)
		{
			DRMUtilities.logError(TAG, "Error while propagating error callback: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Calls into the native library to release the provided byte buffer.
	 * 
	 * @param pByteBuffer byte buffer to release.
	 */
	public static native void releaseByteBuffer(ByteBuffer pByteBuffer);
	
	/**
	 * Calls into the native library to create a byte buffer.
	 * 
	 * @param pCapacity capacity of the buffer.
	 */
	public static native ByteBuffer createByteBuffer(int pCapacity);
	
	/**
	 * Calls into the native library to clean up the current agent instance.
	 */
	public static native void free(long pContext);
	
	/**
	 * Initializes the DRM Agent JNI library by calling the native initialization method.
	 *	
	 * @param pContext application context.
	 * @param pRadData RAD data as a byte array.
	 * @param pLogLevel log level
	 * @param pUserApplication flag passed on to the device identifier request.
	 * 
	 * @return the unique context pointer referencing the native DRM agent library.
	 */
	public static long initialize(Context pContext, byte[] pRadData, DRMLogLevel pLogLevel, boolean pUserApplication) throws DRMAgentException
	{
		// The library must be loaded before any native call below. DeviceIdentifier.complete runs
		// only after native initialization returns; a native failure throws first and skips it.
		long context = -1L;
				
		// Setup logging
		DRMUtilities.setLogLevel(pLogLevel);
		
		loadAgentLibrary(pContext);
		
		// Resolve and validate paths
		String applicationPath = DRMUtilities.getApplicationDataDirectory(pContext);		
		// This value is only logged. The native call receives mPKIInstalled, which only installPKI
		// sets.
		boolean isPKIInstalled = mPKIInstalled | validateKeyFile(applicationPath);
		
		DRMUtilities.logDebug(TAG, "PKI availability: " + (isPKIInstalled ? "present" : "not present"));		
		
		// Create structures used to receive information on the RAD from the native
		// library
		mRADInfo = new RADInfo();
		mCoreAgentInfo = new CoreAgentInfo();
		
		String nativeLibraryPath;
		
		try
		{
			// If the library directory cannot be resolved, "/system/lib/" is used, the same
			// default that loadAgentLibrary uses.
			nativeLibraryPath = DRMUtilities.getNativeLibraryDirectory(pContext);			
		}
		catch(Exception e)
		{
			DRMUtilities.logWarning(TAG, "Unable to find application directory, will default to /system/lib/");
			nativeLibraryPath = "/system/lib/";
		}
		
		// Initialize 
		long result;
		
		DeviceIdentifier.DeviceIdentifierRequest identifierRequest = DeviceIdentifier.retrieveParameters(pContext, applicationPath, pUserApplication);
		String consumer = DeviceIdentifier.getIdentifier(identifierRequest);
		
		String appDirectory = applicationPath;
		
		DRMUtilities.logDebug(TAG, "Obtained device identifier: " + consumer);
		DRMUtilities.logDebug(TAG, "Application path: " + appDirectory);	
		DRMUtilities.logDebug(TAG, "Library path: " + nativeLibraryPath);
		DRMUtilities.logDebug(TAG, "Manufacturer: " + Build.MANUFACTURER);			
		
		try
		{
			result = nativeInitializeAgent(appDirectory, nativeLibraryPath, Build.MANUFACTURER, consumer, pLogLevel.ordinal(), pRadData, mPKIInstalled, mRADInfo, mCoreAgentInfo);			
		}
		catch (NativeLayerException e)
		{
			DRMUtilities.logError(TAG, "Error initializing agent: " + e.getMessage(), e);
			
			switch(e.getDRMError())
			{								
				case RAD_PARSE_ERROR:
					throw new DRMAgentException("Error parsing RAD", DRMError.RAD_PARSE_ERROR);
				case API_USAGE_EXPIRED:
					throw new DRMAgentException("API usage expired", DRMError.API_USAGE_EXPIRED);
				case DEVICE_NOT_TIED:
					throw new DRMAgentException("Device not tied", DRMError.DEVICE_NOT_TIED);
				case DRM_DATABASE_KEY_MISMATCH:
					throw new DRMAgentException("Could not unlock DRM store", DRMError.DRM_DATABASE_KEY_MISMATCH);
				default:
					throw new DRMAgentException("Failed to initialize the DRM Agent: 0", e.getDRMError());
			}													
		}
		
		DeviceIdentifier.saveRequest(pContext, identifierRequest);
		
		context = result;
			
		return context;
	}
	
	/**
	 * Uninitializes the DRM Agent JNI library by passing the context pointer to the JNI for resource disposal.
	 * 
	 *  @param pContext context pointer returned during initialization.
	 */
	public static void uninitialize(long pContext)
	{
		// Clearing the flag means the next initialize passes false to the native side unless
		// installPKI runs again.
		nativeUninitializeAgent(pContext);
						
		mPKIInstalled = false;		
	}
	
	/**
	 * Generates a join domain challenge.
	 * 
	 * @param pContext context pointer.
	 * 
	 * @return the generated join domain result structure.
	 */
	public static GenerateJoinDomainChallengeResponse generateJoinDomainChallenge(long pContext, InputStream pDomainName, int pLength, String pAccountId, String pServiceId) throws DRMAgentException
	{
		GenerateJoinDomainChallengeResponse response = null;
		
		try
		{
			response = nativeGenerateJoinDomainChallenge(pContext, pDomainName, pLength, pAccountId, pServiceId);
		}
		catch(Exception e)
		{
			DRMUtilities.logError(TAG, "Error while retrieving joinDomain challenge", e);
			
			throw new DRMAgentException("Error while retrieving joinDomain challenge: " + e.getMessage(), e);
		}
		
		return response;
	}
	
	public static RetrieveJoinedDomainsResponse[] domainsGetInfo(long pContext)
	{
		RetrieveJoinedDomainsResponse[] response = null;
		
		try
		{
			response = nativeDomainsGetInfo(pContext);
		}
		catch (Exception e)
		{
			DRMUtilities.logError(TAG, "Error while retrieving domains info", e);
			
			throw new DRMAgentException("Error while retrieving domains info: " + e.getMessage(), e);
		}
		
		return response;
	}
	
	/**
	 * Installs DRM entitlement;
	 * 
	 *  @param pContext context pointer.
	 *  @param pDRMData DRM data to install
	 *  @param pRequestType Type of entitlement request
	 *  @param pJoinDomainFriendlyName friendly name of the domain (only for join domain requests).
	 *  @param pCustomData optional application specific data.
	 *  
	 *  @return InstallEntitlementResponse containing the response type (or exceptions).
	 */
	public static InstallEntitlementResponse installLicense(long pContext, InputStream pDRMData, int pLength, InstallEntitlementRequest.InstallEntitlementRequestType pRequestType, String pJoinDomainFriendlyName, String pCustomData) throws DRMAgentException
	{
		InstallEntitlementResponse entitlementResponse = null;		
				
		NativeInstallLicenseResponseHolder responseHolder = new NativeInstallLicenseResponseHolder();
		
		DRMUtilities.logDebug(TAG, "Calling nativeInstallDrmData() with EntitlementRequestType: " + pRequestType.name() + " (ordinal: " + pRequestType.ordinal() + "), joinDomainFriendlyName: " + pJoinDomainFriendlyName + ", custom data: " + pCustomData );
		
		int result = nativeInstallDrmData(pContext, pDRMData, pLength, pRequestType.ordinal(), pJoinDomainFriendlyName, pCustomData, responseHolder);
				
		switch(result)
		{
			// Results 0, -11 and -12 are all treated as success. A system shakedown runs before
			// the response is built, and its failure is only logged.
			case 0:
			case -11:
			case -12:
				
				systemShakedown();
				
				entitlementResponse = new InstallEntitlementResponse();
				
				entitlementResponse.setInstallEntitlementResponseBuffer(responseHolder.responseData);
				entitlementResponse.setInstallEntitlementResponseType(InstallEntitlementResponse.InstallEntitlementResponseType.valueOf(responseHolder.responseType));
				
				break;
			// Special case, capture the response if a license acquisition handler is in place
			case -1:
				if (getLastError() == -27
					&& mDRMLicenseAcquisitionHandler.get() != null)
				{
					entitlementResponse = new InstallEntitlementResponse();
					entitlementResponse.setInstallEntitlementResponseType(InstallEntitlementResponse.InstallEntitlementResponseType.SUCCESS);
					
					break;
				}	
			// Falls through to the error handling below
			default:
			
				DRMError error = DRMError.GENERAL_DRM_ERROR;
			
				switch(result)
				{
					case -44:
						error = DRMError.IO_NETWORK_ERROR;
						break;
					case -49:
						error = DRMError.IO_HTTP_ERROR;
						break;
					case -50:
						error = DRMError.ENTITLEMENT_PROCESSING_ERROR;
						break;
					default:
						error = DRMError.GENERAL_DRM_ERROR;
				}
				
				throw new DRMAgentException("Error installing entitlement: " + result, error);
		}
	
		return entitlementResponse;
	}
	
	/**
	 * Requests verification of the rooting status of the current device.
	 * 
	 * @param pContext context pointer.
	 * @param pAndroidContext application context.
	 * 
	 * @return the result of the root detection support feature request (and verification).
	 */
	public static SecureDeviceResult performSecureDeviceCheck(long pContext, Context pAndroidContext) throws DRMAgentException
	{		
		// The library is loaded first so this check can run without a prior initialize.
		loadAgentLibrary(pAndroidContext);
		
		int rtn = nativeVerifyRootDetectionSupportFeature(pContext);
				
		SecureDeviceResult secureDeviceResult = new SecureDeviceResult();
		DRMError error = NativeErrorMapper.toDRMError(rtn);
		
		switch(error)
		{
			case SUCCESS:
				break;
			case NOT_SUPPORTED:
				throw new DRMAgentException("Root-check not supported", error);
			case RAD_PARSE_ERROR:
				throw new DRMAgentException("Error parsing RAD", error);
			default:
				throw new DRMAgentException("Unexpected error", error);
		}
		
		// Invoke the actual native detection
		int detected = nativeIsDeviceRooted();
		
		// Verify all fields	
		if ((detected & 1) != 0)
		{
			secureDeviceResult.mPropertyCheckFailed = true;
		}
		
		if ((detected & 2) != 0)
		{
			secureDeviceResult.mFileSystemCheckFailed = true;
		}
		
		if ((detected & 4) != 0)
		{
			secureDeviceResult.mExecutableCheckFailed = true;
		}
		
		if ((detected & 8) != 0)
		{
			secureDeviceResult.mDirectoryPermissionCheckFailed = true;
		}
		
		secureDeviceResult.mBlackListedJavaPackages = RootCheckHelper.findBlackListedPackages(pAndroidContext);
		secureDeviceResult.mBlackListedInstalledApplications = RootCheckHelper.findBlackListedApplications(pAndroidContext);
		
		return secureDeviceResult;
	}
	
	/**
	 * Retrieves the unique PlayReady device id from the library.
	 * 
	 * @return the generated device id.
	 */
	public static UUID getPlayReadyDeviceID()
	{
		// This is a name-based UUID, so the same native bytes always give the same UUID.
		return UUID.nameUUIDFromBytes(nativeGetPlayReadyDeviceID());
	}
		
	/**
	 * Asks the native agent whether the current time is trusted.
	 * 
	 * @return whether or not the time is trusted.
	 */
	public static boolean isTimeTrusted(Context pContext)
	{
		// With a null context the library is not loaded here, so it must already have been loaded.
		// databaseStoreReset follows the same rule.
		if (pContext != null)
		{
			loadAgentLibrary(pContext);
		}
		
		return nativeIsTimeTrusted() != 0; 
	}
	
	/**
	 * Sets HDCP enabled/disabled. 
	 * 
	 * @param pEnable pEnable HDCP state to set.
	 * 
	 * @throws DRMAgentException when the error could not be set/reset.
	 */
	public static void setHDCPState(boolean pEnable) throws DRMAgentException
	{
		int result = nativeSetHdcpFromBroadcast(pEnable);
		
		// Only -1 counts as failure. Other return values are accepted, and the same holds for the
		// HDMI, Miracast and database calls.
		if (result == -1)
		{
			throw new DRMAgentException("nativeSetHdcpFromBroadcast() failed: " + result);
		}
	}
	
	/**
	 * Sets HDMI state enabled/disabled.
	 * 
	 * @param pEnable HDMI state to set.
	 * 
	 * @throws DRMAgentException when the error could not be set/reset.
	 */
	public static void setHDMIState(boolean pEnable) throws DRMAgentException
	{
		int result = nativeSetHdmiFromBroadcast(pEnable);
		
		if (result == -1)
		{
			throw new DRMAgentException("nativeSetHdmiFromBroadcast() failed"); 
		}
	}
	
	/**
	 * Sets Miracast enabled/disabled
	 * 
	 * @param pEnable pEnable Miracast state to set.
	 */
	public static void setMiracastState(boolean pEnable) throws DRMAgentException
	{
		int result = nativeSetMiracastFromBroadcast(pEnable);
		
		if (result == -1)
		{
			throw new DRMAgentException("nativeSetMiracastFromBroadcast() failed: " + result);
		}
	}
	
	private static void loadAgentLibrary(Context pContext)
	{
		synchronized(DRMAgentNativeBridge.class)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				loadAgentLibrary(pContext, false, "libdrmagent_downloadable_jni_mf.so", 
										   		  "libdrmagent_downloadable_jni.so");
			}
			else
			{				
				// On JELLY_BEAN and later the variant libraries are tried quietly first. Any
				// failure there is caught and the plain libraries are loaded with logging.
				try
				{
					loadAgentLibrary(pContext,
							true,
							"libdrmagent_downloadable_exoplayer_jni_mf.so", 
							"libdrmagent_downloadable_jni_exoplayer_mf.so", 
					   		"libdrmagent_downloadable_exoplayer_jni.so", 
					   		"libdrmagent_downloadable_jni_exoplayer.so");
				}
				catch (Exception e)
				{
					// Fall back to the plain libraries
					loadAgentLibrary(pContext, false, "libdrmagent_downloadable_jni_mf.so", 
					   		   "libdrmagent_downloadable_jni.so");
				}
			}
		}
	}
	
	/**
	 * Makes sure that the actual native library is loaded.
	 * 
	 * @param pQuiet whether or not to log errors during loading.
	 * @param pLibraryNames library names to load in succession to check.
	 */
	public static void loadAgentLibrary(Context pContext, boolean pQuiet, String... pLibraryNames)
	{
		// The lock is reentrant, so the one-argument overload can call this while already holding
		// it. If any name in the group was loaded earlier, the whole group counts as loaded, so
		// alternative names never load twice.
		synchronized(DRMAgentNativeBridge.class)
		{
			// Tracks final library loading result
			boolean libraryLoaded = false;
			
			// Skip loading if any of the libraries is already loaded
			for (String libraryName : pLibraryNames)
			{
				Boolean loaded = mLoadedLibraries.get(libraryName);
				
				if (loaded != null && loaded)
				{
					DRMUtilities.logDebug(TAG, "Library %s already loaded, will skip this time", libraryName);
					return;
				}
			}
			
			DRMUtilities.logDebug(TAG, "Request to load agent library");
			
			// First try to load from the application path, if that results in an exception, try system load
			String applicationDirectoryPath = null;

			// Resolve the application directory
			try
			{
				applicationDirectoryPath = DRMUtilities.getNativeLibraryDirectory(pContext);			
			}
			catch(Exception e)
			{
				if (!pQuiet)
				{
					DRMUtilities.logWarning(TAG, "Error loading native library directory: + " + e.getMessage());
					DRMUtilities.logWarning(TAG, "Will fall back to system loading using: " + "/system/lib/");
				}
				
				applicationDirectoryPath = "/system/lib/";
			}

			// Load the actual library	
			for (String libraryName : pLibraryNames)
			{			
				File libraryPath = new File(applicationDirectoryPath, libraryName);
			
				// A name whose file is absent from the application library directory is skipped.
				// The /system/lib and load-by-name fallbacks are tried only when a file that
				// exists fails to load.
				if (!libraryPath.exists())
				{				
					String msg = "Attempt to load DRM agent native library from %s failed, file does not exist";
					msg = String.format(msg, libraryPath.getAbsolutePath());

					continue;
				}
				
				String msg = "Attempting to load DRM agent native library from: %s";
				msg = String.format(msg, libraryPath.getAbsolutePath());
	
				DRMUtilities.logDebug(TAG, msg);			
				
				try
				{
					loadLibraryAtPath(libraryPath);
					
					libraryLoaded = true;
				}
				catch(Throwable e)
				{
					if (!pQuiet)
					{
						DRMUtilities.logError(TAG, "Error loading library: " + e.getMessage(), e);
						DRMUtilities.logWarning(TAG, "Could not load from provided native library directory, will try system");
					}
									
					libraryPath = new File("/system/lib/" + libraryName);				
					
					try
					{
						loadLibraryAtPath(libraryPath);
						libraryLoaded = true;
					}
					catch(Throwable t)
					{
						if (!pQuiet)
						{
							DRMUtilities.logError(TAG, "Error loading library: " + t.getMessage(), t);
							DRMUtilities.logWarning(TAG, "Could not load from provided native library directory, will plain load - this is not ideal - will attempt to load %s", libraryName.substring(3, libraryName.length() -3));
						}
										
						try
						{
							// Fall back to load by name
							System.loadLibrary(libraryName.substring(3, libraryName.length() -3)); // strip off lib & .so
							libraryLoaded = true;
							DRMUtilities.logWarning(TAG, "Native library loaded via plain load, not ideal but works for now");
						}
						catch(Throwable t2)
						{
							if (!pQuiet)
							{
								DRMUtilities.logError(TAG, "Could not load native library: " + t2.getMessage(), t2);
							}
						}				
					}
				}
				
				// The loop stops at the first name that loads, and only that name is recorded.
				if (libraryLoaded)
				{
					mLoadedLibraries.put(libraryName, true);
					DRMUtilities.logDebug(TAG, "Library %s loaded successfully", libraryName);
					break;				
				}
			}

			// This is reached only when every name and every fallback failed. The quiet caller
			// catches it and falls back to the plain libraries.
			if (!libraryLoaded)
			{
				throw new DRMAgentException("Could not load native library", DRMError.NATIVE_LIBRARY_LOAD_ERROR);
			}
		}
	}
	
	/**
	 * Performs library loading and performs neccessary exception handling.
	 * 
	 * @param pPath path to the library to load.
	 */
	private static void loadLibraryAtPath(File pPath) 
	{
		// These checks raise DRMAgentException before System.load is attempted. Link errors from
		// System.load are wrapped with NATIVE_LIBRARY_LOAD_ERROR.
		if (!pPath.exists())
		{
			throw new DRMAgentException("Native library not found: " + pPath, DRMError.IO_FILE_NOT_FOUND);
		}
		
		if (!pPath.canRead())
		{
			throw new DRMAgentException("Native library can not be read: " + pPath, DRMError.IO_FILE_ACCESS_DENIED);
		}
		
		try
		{
			DRMUtilities.logDebug(TAG, "Loading DRM agent native library from: " + pPath.getAbsolutePath());
			
			System.load(pPath.getAbsolutePath());
			
			DRMUtilities.logDebug(TAG, "DRM agent native library successfully loaded from: " + pPath.getAbsolutePath());
		}
		catch(Error e)
		{
			DRMUtilities.logError(TAG, "Error occurred while loading native library: " + e.getMessage(), e);
			throw new DRMAgentException("Error occurred while loading native library: " + e.getMessage(), DRMError.NATIVE_LIBRARY_LOAD_ERROR, e);							
		}		
	}
	
	/**
	 * Verifies whether or not the keyfile exists and is readable.
	 * 
	 * @param pDatabaseRoot database root directory.
	 * 
	 * @return whether or nor the keyfile exists.
	 */
	private static boolean validateKeyFile(String pDatabaseRoot)
	{
		File keyFile = new File(pDatabaseRoot, "keyfile.dat");
		
		return keyFile.exists() && keyFile.canRead();
	}
	
	/**
	 * Utility method used to print out the different information available from the 
	 * agent...
	 */
	public static void printVersionInfo(ActivityManager.MemoryInfo pMemoryInfo)
	{	
		// A null argument keeps the memory info from an earlier call.
		if (pMemoryInfo != null)
		{
			mMemoryInfo = pMemoryInfo;
		}
		
		DRMAgentVersionInfo drm_info = DRMAgent.DRMAgentFactory.getDRMVersion();
		
		String cpuinfo = readCPUInfo();				
		String cpuModelTag = "model name";
		String cpuModel = getCPUInfoField(cpuinfo, cpuModelTag);
		
		// Fall back to the processor field if no model name was found
		if (cpuModel == null)
		{
			cpuModelTag = "Processor";
			cpuModel = getCPUInfoField(cpuinfo, cpuModelTag);
		}
		
		if (cpuModel == null)
		{
			cpuModel = "UNKNOWN";
		}
		
		String cpuVendorTag = "vendor_id";
		String cpuVendor = getCPUInfoField(cpuinfo, cpuVendorTag);
		
		// Fall back to the hardware field if no vendor was found
		if (cpuVendor == null)
		{
			cpuVendorTag = "Hardware";
			cpuVendor = getCPUInfoField(cpuinfo, cpuVendorTag);
		}
						
		if (cpuVendor == null)
		{
			cpuVendor = "UNKNOWN";
		}
		
		DRMUtilities.logDebug(TAG, "=============================================================================================================");
		DRMUtilities.logDebug(TAG, "++===========================================================================================================");
		DRMUtilities.logDebug(TAG, "|| INSIDE Secure DRM Fusion Downloadable Agent");			

		DRMUtilities.logDebug(TAG, "||     API Version:          v" + drm_info.getAPIVersion() + " built on " + drm_info.getAPIBuildDate());
		DRMUtilities.logDebug(TAG, "||     Platform Information: " + 
				Build.MODEL + "/" + Build.PRODUCT + "/" + Build.VERSION.SDK_INT + "/" + Build.MANUFACTURER);
		DRMUtilities.logDebug(TAG, "||     OS Information:       " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ") - " + System.getProperty("os.name") + "/" + System.getProperty("os.version") + "/" + System.getProperty("os.arch"));
		DRMUtilities.logDebug(TAG, "||     CPU Vendor:           " + cpuVendor);
		DRMUtilities.logDebug(TAG, "||     CPU Model:            " + cpuModel);
		DRMUtilities.logDebug(TAG, "||     Memory Information");
		DRMUtilities.logDebug(TAG, "||          Available/Total: %s/%s", DRMUtilities.formatByteSize(mMemoryInfo.availMem), getTotalMemoryAvailable(mMemoryInfo));
		DRMUtilities.logDebug(TAG, "||          Threshold/Low:   %s/%s", DRMUtilities.formatByteSize(mMemoryInfo.threshold), mMemoryInfo.lowMemory ? "yes" : "no");
		DRMUtilities.logDebug(TAG, "++===========================================================================================================");
		DRMUtilities.logDebug(TAG, "=============================================================================================================");			
	}
	
	/**
	 * Special Android version check for total memory retrieval.
	 * 
	 * @param pMemaInfo memory info instance to retrieve total memory from if possible.
	 * @return the formatted total memory, or "Not Available" before API level 16.
	 */
	@TargetApi(16)
	@SuppressWarnings("deprecation")
	private static String getTotalMemoryAvailable(ActivityManager.MemoryInfo pMemaInfo)
	{
		String result = "Not Available";
		
		// totalMem only exists from API level 16, so older versions report "Not Available".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			result = getTotalMemoryCompatV16(pMemaInfo);
		}
		
		return result;
	}

	/**
	 * Reads the total memory, only available from API level 16.
	 * 
	 * @param pMemaInfo MemoryInfo instance to retrieve data from.
	 * 
	 * @return the formatted byte size.
	 */
	@TargetApi(16)
	private static String getTotalMemoryCompatV16(ActivityManager.MemoryInfo pMemaInfo)
	{
		return DRMUtilities.formatByteSize(pMemaInfo.totalMem);		
	}
	
	/**
	 * Prints information the core agent and the loaded RAD data.
	 */
	public static void printMiscellaneousInfo()
	{
		DRMUtilities.logDebug(TAG, "=============================================================================================================");
		DRMUtilities.logDebug(TAG, "++===========================================================================================================");
		DRMUtilities.logDebug(TAG, "|| INSIDE Secure DRM Fusion Downloadable Agent");
		DRMUtilities.logDebug(TAG, "||     Core Agent Information");
		DRMUtilities.logDebug(TAG, "||         Version:         %s", mCoreAgentInfo.getVersion());
		DRMUtilities.logDebug(TAG, "||         Build Date:      %s", mCoreAgentInfo.getBuildDate());
		DRMUtilities.logDebug(TAG, "||     RAD Information");
		// A value of -1 marks a RAD field the native side did not fill, so it is not printed.
		if (mRADInfo.generationDate != -1)
		{
			DRMUtilities.logDebug(TAG, "||         Generation Date: %s", mRADInfo.getGenerationDate());
		}
		DRMUtilities.logDebug(TAG, "||         Expiration Date: %s", mRADInfo.getExpirationDate());	
		if (mRADInfo.type != -1)
		{
			DRMUtilities.logDebug(TAG, "||         Type:            %d", mRADInfo.type);
		}
		DRMUtilities.logDebug(TAG, "++===========================================================================================================");
		DRMUtilities.logDebug(TAG, "=============================================================================================================");	
	}
	
	/**
	 * Retrieves a field from a structured block of data by using the specified tag.
	 * 
	 * @param pInfo structured data to retrieve field value from.
	 * @param pTag tag used in the structured data to refer to the field value to retrieve.
	 * 
	 * @return the located field value, or null if the field could not be found.
	 */
	private static String getCPUInfoField(String pInfo, String pTag)
	{	
		// The tab form ("model name\t: ") is tried first, then a colon directly after the tag at
		// the start of a line. readCPUInfo ends every line with "\n", so a found value always has
		// an end index.
		String seperator = pTag + "\t: ";
		int startIndex = pInfo.indexOf(seperator);
		
		if (startIndex < 0)
		{
			// Fall back to another seperator
			seperator = "\n" + pTag + ": ";
			startIndex = pInfo.indexOf(seperator);
			
			if (startIndex < 0)
			{
				return null;
			}
		}
		
		int subStartIndex = seperator.length() + startIndex;
		int subEndIndex = pInfo.indexOf("\n", subStartIndex);	
		String subStr = pInfo.substring(subStartIndex, subEndIndex);	
		return subStr;		
	}
	
	/*
	 * Internal utility method for reading /proc/cpuinfo, used to report information 
	 * on this to the printVersionInfo()-method.  
	 */
	private static String readCPUInfo() 
	{	
		BufferedReader reader = null;		
		String value = "";

		if ((new File("/proc/cpuinfo")).exists())
		{
			try 
			{
				reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));

				try 
				{
					for (String str = reader.readLine(); str != null; str = reader.readLine())
					{
						value += str + "\n";
					}
				} 
				finally 
				{
					reader.close();
				}
			} 
			catch (IOException e) 
			{
				DRMUtilities.logWarning(TAG, "Error while extracting CPU information: " + e.getMessage());
			}
		}

		return value;
	}
	
	public static boolean systemShakedown()
	{
		DRMUtilities.logDebug(TAG, "Initiating system shakedown");
		
		int result = nativeShakedown();
		boolean rtn = result == 0;
		
		DRMUtilities.logDebug(TAG, "System shakedown completed: %s", rtn ? "ok" : "failed (" + result + ")");
		
		return rtn;
	}
	
	/**
	 * Retrieves the last set JNI error code.
	 * 
	 * @return the last set JNI error code.
	 */
	public static int getLastError()
	{
		return nativeGetLastError();
	}	
	
	public static byte[] readBytes(InputStream pStream)
	{
		try
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
		
			IoUtils.copyStream(pStream, stream, 0, 16192);
			
			return stream.toByteArray();
		}
		catch(IOException e)
		{
			throw new DRMAgentException(e.getMessage(), DRMError.IO_ERROR, e);
		}
		catch(InterruptedException e)
		{
			throw new DRMAgentException("Interrupted while reading bytes", DRMError.INVALID_STATE, e);
		}
	}
	
	public static void installPKI(Context pContext, PKIType pPKIType, InputStream pPKIData)
	{
		DRMUtilities.logDebug(TAG, "Importing PKI");

		String applicationDataDirectory = DRMUtilities.getApplicationDataDirectory(pContext);

		loadAgentLibrary(pContext);
		
		try
		{
			byte[] bytes = readBytes(pPKIData);
			// The caller's stream is closed here once it has been fully read.
			pPKIData.close();
			
			int result = nativeLoadPkiCredentials(bytes, bytes.length, pPKIType.ordinal(), applicationDataDirectory);
						
			if (result == -1)
			{
				throw new DRMAgentException("Error installing PKI: " + result, DRMError.PKI_INSTALLATION_INVALID_DATA);
			}
		}
		catch(DRMAgentException e)
		{
			throw e;			
		}
		catch(Exception e)
		{
			throw new DRMAgentException("Error installing PKI: " + e.getMessage(), DRMError.PKI_INSTALLATION_INVALID_DATA);
		}
		
		// The flag is set only after the native import has returned something other than -1. Any
		// other failure while reading or importing is reported as PKI_INSTALLATION_INVALID_DATA.
		mPKIInstalled = true;
	}
	
	public static void release()
	{
		// This clears the Java-side state but not mLoadedLibraries, since native libraries stay
		// loaded in the process. printMiscellaneousInfo needs initialize to run again after this.
		mErrorCallbackListener = null;
		mMemoryInfo = null;
		mRADInfo = null;
		mCoreAgentInfo = null;
		mPKIInstalled = false;
		mShakedownDone = false;
	}
	
	public static void enableNativeLogging(boolean pEnable)
	{	
		nativeEnableNativeLogging(pEnable);
	}	
	
	/**
	 * Executes the system DB cleanup functionality in the native library.
	 * 
	 * @throws DRMAgentException in case of error.
	 */
	public static void databaseStoreCleanup() throws DRMAgentException
	{
		int result = nativeDatabaseStoreCleanup();
		
		if (result == -1)
		{
			throw new DRMAgentException("nativeDatabaseStoreCleanup() failed: " + result);
		}
	}
			
	/**
	 * Resets the system DB in the native library.
	 * 
	 * @throws DRMAgentException in case of error.
	 */
	public static void databaseStoreReset(Context pContext) throws DRMAgentException
	{
		DRMUtilities.logDebug(TAG, "Performing database store reset");
		
		if (pContext != null)
		{
			loadAgentLibrary(pContext);
		}
		
		int result = nativeDatabaseStoreReset();
		
		if (result == -1)
		{
			throw new DRMAgentException("nativeDatabaseStoreReset() failed");
		}		
	}
	
	/**
	 * Reports a download made by the native layer as a QoS event.
	 * 
	 * @param pCachingId caching id to use for the download.
	 * @param pURL url to report.
	 */	
	public static void nativeReportDownload(String pCachingId, 
											String pURL,
											int pBitrate,
											int pFragmentType,
											String pPlayerId,
											long pStart, 
											int pTimeToFirstData, 
											int pIOTimeInMs,
											long pEnd, 
											int pBytesRead)
	{
		try
		{
			// Nothing is built unless QoS reporting is enabled.
			if (DRMUtilities.qosStatisticsManager.isQOSEnabled())
			{
				if (DRMUtilities.isDetailLevel())
				{
				}
							
				// pCachingId must be a UUID string and pURL a valid URL. Any failure is logged and
				// the event is dropped. The status is always reported as 200, and the duration is
				// pEnd - pStart.
				DownloadEvent downloadEvent = new DownloadEvent(UUID.fromString(pCachingId), URI.create(pURL));
				
				QOSInfo.MediaFragmentDownload mediaFragmentDownload = new QOSInfo.MediaFragmentDownload();
				
				mediaFragmentDownload.mDownloadClientType = QOSInfo.DownloadClientType.PLAYER;
				
				QOSInfo.MediaFragment mediaFragment = new QOSInfo.MediaFragment();
				
				mediaFragment.mDataSize = pBytesRead;
				mediaFragment.mDuration = (pEnd - pStart);
				mediaFragment.mForCache = false;
				mediaFragment.mBitrate = pBitrate;
				
				QOSInfo.DownloadedDataFragment downloadedDataFragment = new QOSInfo.DownloadedDataFragment(pPlayerId, 
																								 pBytesRead, 
																								 pEnd - pStart,
																								 200, 
																								 pFragmentType);
				
				downloadedDataFragment.mDurationUntilData = pTimeToFirstData;				
				downloadedDataFragment.mStartTime = pStart;
				downloadedDataFragment.mEndTime = pEnd;
				
				downloadedDataFragment.mDurationInIO = pIOTimeInMs;				
				downloadedDataFragment.setURL(new URL(pURL));
				
				mediaFragment.addDownloadedDataFragment(downloadedDataFragment);
				
				mediaFragmentDownload.mMediaFragment = mediaFragment;
	
				downloadEvent.fragmentDownload = mediaFragmentDownload;
				
				DRMUtilities.qosStatisticsManager.recordEvent(downloadEvent);
			}
		}
		catch(Exception e)
		{
			DRMUtilities.logError(TAG, "Error while creating download event: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Returns ByteBuffer from pool, used by JNI layer.
	 * 
	 * @return ByteBuffer from pool. 
	 */
	public static ByteBuffer acquireByteBufferFromPool(int pSize)
	{
		return (ByteBuffer) ObjectPool.getByteBufferPool().acquireSized(pSize);
	}
	
	/**
	 * Returns a ByteBuffer to the pool, used by JNI layer.
	 * 
	 * @param pByteBuffer buffer to return.
	 */
	public static void returnByteBufferToPool(ByteBuffer pByteBuffer)
	{
		ObjectPool.getByteBufferPool().release(pByteBuffer);
	}
	
	/**
	 * Rewrites a playlist tag as an EXT-X-MEDIA tag with the given media type and group id.
	 * The GROUP-ID, AUTOSELECT, DEFAULT and TYPE attributes of the original tag are dropped,
	 * all other attributes are kept.
	 * 
	 * @param pPlaylist rewritten playlist information.
	 * @param pType media type field value.
	 * @param pMediaGroupId media group field value.
	 * 
	 * @return the rewritten playlist tag.
	 */
	private static String rewritePlayListTag(Playlist pPlaylist, String pType, String pMediaGroupId)
	{
		// TYPE and GROUP-ID are written first. The original TYPE, GROUP-ID, AUTOSELECT and DEFAULT
		// attributes are dropped so that they do not appear twice, and every other attribute is
		// copied in map order.
		Map<String, Playlist.ParsedTag> tags = pPlaylist.getTags();		
		StringBuilder builder = new StringBuilder(); 
		
		// Add tag specifier and attributes required by the specification
		builder.append("#EXT-X-MEDIA:TYPE=");
		builder.append(pType);
		builder.append(",GROUP-ID=\"");
		builder.append(pMediaGroupId);
		builder.append("\"");
		
		// Skip the attributes we are assembling ourselves
		for (java.util.Map.Entry<String, Playlist.ParsedTag> tagMap : tags.entrySet())
		{
			if ("GROUP-ID".equals(tagMap.getKey())
				 || "AUTOSELECT".equals(tagMap.getKey())
				 || "DEFAULT".equals(tagMap.getKey())
				 || "TYPE".equals(tagMap.getKey()))
			{
				continue;
			}
			
			builder.append(',');				
			builder.append(tagMap.getKey());
			builder.append('=');
			builder.append(tagMap.getValue().value);						
		}
		
		return builder.toString();
	}
}
