/*
 * Turns mapped proxy entries into content responses. getContentResponse copies the content type
 * and byte range, then routes playlists to handlePlaylistRequest and media segments to the
 * subclass. For playlists, the handler tells the helper an entry was mapped and reports a bitrate
 * switch whenever the requested bitrate differs from the last one. It regenerates the playlist
 * through the helper when the stored content is missing, empty or not cacheable.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.proxy;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseRequest;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper.MappedEntry;

public abstract class AbstractRequestHandler implements ContentRequestHandler {
	
    public static String TAG = AbstractRequestHandler.class.getSimpleName();
	/**
	 * Last bitrate seen on a playlist request, shared across all requests to this handler;
	 * starting at 0 means the first non-zero request is reported as an upward switch.
	 */
	private int _lastRequestedBitrate = 0;
	private AbstractNativePlayerHelper _nativePlayerHelper;

	
	public AbstractRequestHandler(final AbstractNativePlayerHelper nativePlayerHelper) {
	 	_nativePlayerHelper = nativePlayerHelper;
	}
	
    /**
     * Order matters here: rewritePlaylist fills the license request, key extensions are then
     * applied to it, and only afterwards is its data stored on the entry for later requests to
     * reuse.
     */
    private final void prepareVariantPlaylist(final MappedEntry entry, final String segmentName) throws Exception {

        
        final int bandwidth = (entry.actualBandwidth == 0?entry.bandwidth:entry.actualBandwidth);

        DRMUtilities.logDebug(TAG,"Preparing playlist for: %s (%s/%d), retrieving again", segmentName, entry.url, bandwidth);
        final LicenseRequest licenseRequest = _nativePlayerHelper.createLicenseRequest(entry.uuid);
        _nativePlayerHelper.rewritePlaylist(entry, licenseRequest);
        final boolean cacheable = licenseRequest.isCacheable();
        _nativePlayerHelper.updateKeyExtensions(entry.uuid, licenseRequest);
        entry.content = licenseRequest.getData();
        entry.cacheable = cacheable;
    }

	@Override
	public ContentResponse getContentResponse(final MappedEntry entry) {
		try {
			if (DRMUtilities.isDetailLevel()) {
				new StringBuilder("Mapped entry: ").append(entry.entryType);
				new StringBuilder("Entry details: ").append(entry);
			}
			ContentResponse response = new ContentResponse();
			response.contentType = entry.contentType;
			if (entry.hasByteRange()) {
				response.expiresAt = entry.byteRangeLen;
				response.timestamp = entry.byteRangeStart;
			}
			// Entry types other than these two return a response that carries only its content
			// type and any byte-range fields.
			switch (entry.entryType) {
			case MEDIA_SEGMENT: {
				handleMediaSegment(entry, response);
				break;
			}
			case ROOT_PLAYLIST:
			case PLAYLIST: {
				handlePlaylistRequest(entry, response);
				break;
			}
			}
			return response;
		} catch (final DRMAgentException ae) {
		    DRMUtilities.logError(TAG,"DRM exception while retrieving payload: " + ae.getMessage(), ae);
		    throw ae;
		} catch (final Throwable ex) {
        	DRMUtilities.logError(TAG,"Error retrieving payload: " + ex.getMessage(), ex);
        	throw new DRMAgentException(ex.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR);
		}

	}

	protected abstract void handleMediaSegment(MappedEntry entry,ContentResponse response);
	
	protected void handlePlaylistRequest(final MappedEntry entry,ContentResponse response) throws Exception {
		signalPlaylistRequest(entry);
        // An actual bandwidth of 0 falls back to the advertised one. For example, actual 0 with
        // advertised 800000 gives 800000, and after a previous 400000 this is logged as an "up"
        // switch.
        final int actualBitrateFromHint = (entry.actualBandwidth == 0 ?entry.bandwidth:entry.actualBandwidth);
        if (_lastRequestedBitrate != actualBitrateFromHint) {
        	DRMUtilities.logDebug(TAG,"Bitrate switch detected: %d -> %d (%s)",_lastRequestedBitrate, actualBitrateFromHint, (actualBitrateFromHint > _lastRequestedBitrate?"up":"down"));
        	_nativePlayerHelper.reportBitrateSwitch(_lastRequestedBitrate, actualBitrateFromHint);
        	_lastRequestedBitrate = actualBitrateFromHint;
        }
        if (!entry.cacheable || entry.content == null || entry.content.length <= 0) {
            prepareVariantPlaylist(entry, entry.target);
        }

        response.body = entry.content;
        response.contentLength = (response.body == null?0:response.body.length);
        response.hasContent = true;
        // The bandwidth field carries the helper's maximum concurrent stream count, or 0 when
        // there is no helper.
        response.bandwidth = getPlaylistThroughput();;
		if (DRMUtilities.isDetailLevel()) {
     	   new String(entry.content);
		}
	}
	
	protected int getPlaylistThroughput(){
		return  (_nativePlayerHelper == null ? 0 : _nativePlayerHelper.getMaxConcurrentStreams());
	}		

    /**
     * Returns null when no mapping exists for the name, after logging a warning and dumping the
     * URL map.
     */
    public String resolveURL(final String segmentName) {
        final MappedEntry entry = URLMapper.getMapping(segmentName);
        String resolvedURL = null;
        if (entry != null) {
        	resolvedURL = entry.url;
        }
        else{
			DRMUtilities.logWarning(TAG,"Could not resolve URL for %s",segmentName);
			URLMapper.dumpMap();
        	
        }
        return resolvedURL;
    }

	protected void signalPlaylistRequest(final MappedEntry entry) throws Exception {
		if(_nativePlayerHelper!=null){
			_nativePlayerHelper.onSegmentMapped(entry);
		}
	}



}
