/*
 * Describes one MP4 content item in CFF or PIFF format for the native player bridge. The
 * constructor may follow HTTP redirects and derives a file name; parse must then load the client
 * manifest, because the track, protection and header methods all read it. getDRMHeaderInfos asks
 * MP4NativeBridge for key identifiers and pairs each track with either the manifest's protection
 * data or a PlayReady header built from the key ID and license URL. A reservation counter, a
 * usable flag and a native context pointer are kept here so the bridge can coordinate use and
 * shutdown of its native context.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.mp4;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.download.ContentSource;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MP4Manifest {
   private static final String TAG = "MP4Manifest";
   /**
    * Format string taking a key identifier and a license URL; getProtectionHeaderForKeyIdentifier
    * formats the same text.
    */
   public static final String FAKE_HEADER_TEMPLATE = "<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\"><DATA><PROTECTINFO><KEYLEN>16</KEYLEN><ALGID>AESCTR</ALGID></PROTECTINFO><KID>%s</KID><LA_URL>%s</LA_URL></DATA></WRMHEADER>";
   /**
    * Cached result of MP4NativeBridge.getLicenseUrl; a null result is not cached, so the bridge is
    * asked again on the next call.
    */
   private URL _licenseAcquisitionBaseURL;
   /**
    * Native context pointer, only stored and returned here.
    */
   private long _mp4SplitContextPtr;
   /**
    * Number of current context reservations, changed atomically by reserveContext and
    * unreserveContext.
    */
   private AtomicInteger _reservationCounter = new AtomicInteger();
   /**
    * Starts true and is set false by prepareContextShutdown; nothing here sets it back.
    */
   private AtomicBoolean _mp4SplitContextStillUsable = new AtomicBoolean(true);
   private URI _uri;
   private URI _redirectedTo;
   private String _uriStr;
   /**
    * Lazily cached string of the actual URL; setRedirectedTo overwrites it.
    */
   String _actualURLStr;
   private DRMContentFormat _drmContentFormat;
   private String _fileName;
   private SmoothStreamingManifest2 _clientManifest;
   private final boolean _useInMemoryCacheOnly;

   /**
    * The URI is resolved first, so a HEAD request may be sent before the format is checked; a
    * format other than CFF or PIFF then throws INVALID_PARAMETER.
    */
   public MP4Manifest(URI uri, DRMContentFormat contentFormat, boolean useInMemoryCacheOnly) {
      this._uri = this.resolveURI(uri);
      this._drmContentFormat = contentFormat;
      this._useInMemoryCacheOnly = useInMemoryCacheOnly;
      if (!this.isCFF() && !this.isPIFF()) {
         throw new DRMAgentException("Invalid DRM content format: " + contentFormat, DRMError.INVALID_PARAMETER);
      } else {
         try {
            String path = this._uri.toURL().getPath();
            // The file name is the last path segment without its extension: /media/movie.ismv
            // gives movie. A name with no dot makes substring(0, -1) throw, which is reported as
            // UNEXPECTED_CONTENT_ERROR.
            int idx = path.lastIndexOf(47);
            if (idx >= 0) {
               path = path.substring(idx + 1);
            }

            idx = path.lastIndexOf(46);
            this._fileName = path.substring(0, idx);
         } catch (Exception e) {
            DRMUtilities.logError("MP4Manifest", "Unable to extract filename: " + e.getMessage(), e);
            throw new DRMAgentException("Unable to extract filename from URI: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
         }
      }
   }

   private boolean hasKeyIdentifiers() {
      URL licenseAcquisitionUrl = this.getLicenseAcquisitionLocationBaseURL();
      return licenseAcquisitionUrl != null;
   }

   /**
    * Only when MP4NativeBridge.forceSharedCache is set and the URI is HTTP does this send a HEAD
    * request, returning the last redirect target if there were redirects. A DRMAgentException
    * passes through unchanged; other failures become IO_HTTP_ERROR.
    */
   private URI resolveURI(URI uri) {
      if (MP4NativeBridge.forceSharedCache && DRMUtilities.isHttpUri(uri)) {
         try {
            HttpDataRetriever.RequestParams requestParams = new HttpDataRetriever.RequestParams(HttpDataRetriever.RequestMethod.HEAD, uri.toURL(), 0);
            HttpDataRetriever.ResponseData responseData = new HttpDataRetriever.ResponseData();
            HttpDataRetriever.performRequest(requestParams, responseData);
            if (!responseData.redirectUrls.isEmpty()) {
               uri = responseData.redirectUrls.get(responseData.redirectUrls.size() - 1).toURI();
            }

            return uri;
         } catch (DRMAgentException e) {
            throw e;
         } catch (Exception e) {
            DRMUtilities.logError("MP4Manifest", "Error while resolving URI: " + e.getMessage(), e);
            throw new DRMAgentException("Error while resolving URI: " + e.getMessage(), DRMError.IO_HTTP_ERROR, e);
         }
      } else {
         return uri;
      }
   }

   private void setupDRMHeaderInfo(List<DRMHeaderInfo> headerInfos, MP4NativeBridge.MP4TrackInfo trackInfo, byte[] drmHeaderBytes) {
      if (DRMUtilities.isDetailLevel()) {
         String keyIdentifier = trackInfo.keyID;
         int trackID = trackInfo.trackID;
         String drmHeader = DRMUtilities.toHexString(drmHeaderBytes);
      }

      // Each entry pairs the track's key ID, track ID and IV size with the header bytes the caller
      // supplies.
      headerInfos.add(new DRMHeaderInfo(trackInfo.keyID, trackInfo.trackID, trackInfo.ivSize, drmHeaderBytes));
   }

   /**
    * Removes the cache entry keyed by ContentSource.readUrl for this URI; non-HTTP URIs are
    * skipped and a malformed URL is ignored.
    */
   public void clearCachedData() {
      if (DRMUtilities.isHttpUri(this._uri)) {
         try {
            CacheManager.deleteCacheItem(ContentSource.readUrl(this._uri.toURL(), (String)null));
         } catch (MalformedURLException e) {
         }
      }

   }

   public boolean contextStillUsable() {
      return this._mp4SplitContextStillUsable.get();
   }

   public URI getActualURL() {
      return this._redirectedTo != null ? this._redirectedTo : this._uri;
   }

   /**
    * Computed once and reused; without a redirect it is the original URI string.
    */
   public String getActualURLStr() {
      if (this._actualURLStr == null) {
         this._actualURLStr = this._redirectedTo == null ? this.getURIString() : this._redirectedTo.toString();
      }

      return this._actualURLStr;
   }

   public List<DRMContent.AudioTrack> getAudioTracks() {
      return this._clientManifest.getAudioTracks();
   }

   public SmoothStreamingManifest2 getClientManifest() {
      return this._clientManifest;
   }

   public int getContextReservations() {
      return this._reservationCounter.get();
   }

   /**
    * Key identifiers come from the native bridge first. Headered content gives every track the
    * same codec private data from the manifest; headerless content builds one PlayReady header per
    * key ID, which throws if no license URL is known.
    */
   public List<DRMHeaderInfo> getDRMHeaderInfos() {
      List<DRMHeaderInfo> headerInfos = new ArrayList<>();
      List<MP4NativeBridge.MP4TrackInfo> trackInfos = this.getKeyIdentifiers();
      if (!this.isHeaderless()) {
         DRMUtilities.logDebug("MP4Manifest", "Initializing headered content");
         Iterator trackIterator = trackInfos.iterator();

         while(trackIterator.hasNext()) {
            MP4NativeBridge.MP4TrackInfo trackInfo = (MP4NativeBridge.MP4TrackInfo)trackIterator.next();
            this.setupDRMHeaderInfo(headerInfos, trackInfo, this._clientManifest.getCodecPrivateData());
         }
      } else {
         DRMUtilities.logDebug("MP4Manifest", "Initializing headerless content - number of key identifies: %d", trackInfos.size());
         Iterator trackIterator = trackInfos.iterator();

         while(trackIterator.hasNext()) {
            MP4NativeBridge.MP4TrackInfo trackInfo = (MP4NativeBridge.MP4TrackInfo)trackIterator.next();
            byte[] drmHeaderBytes = this.getProtectionHeaderForKeyIdentifier(trackInfo.keyID);
            this.setupDRMHeaderInfo(headerInfos, trackInfo, drmHeaderBytes);
         }
      }

      return headerInfos;
   }

   public String getFileName() {
      return this._fileName;
   }

   public List<MP4NativeBridge.MP4TrackInfo> getKeyIdentifiers() {
      DRMUtilities.logDebug("MP4Manifest", "Retrieving list of available key identifiers");
      List<MP4NativeBridge.MP4TrackInfo> trackInfos = MP4NativeBridge.getAvailableKeyIdentifiers(this);
      DRMUtilities.logDebug("MP4Manifest", "List of available key identifiers retrieved: %s", trackInfos);
      return trackInfos;
   }

   public URL getLicenseAcquisitionLocationBaseURL() {
      if (this._licenseAcquisitionBaseURL == null) {
         this._licenseAcquisitionBaseURL = MP4NativeBridge.getLicenseUrl(this);
      }

      return this._licenseAcquisitionBaseURL;
   }

   public long getMP4SplitContextPtr() {
      return this._mp4SplitContextPtr;
   }

   /**
    * Fills the header template with the key ID and license URL and encodes it as UTF-16LE, the
    * encoding PlayReady headers use. A missing license URL throws UNEXPECTED_CONTENT_ERROR, which
    * passes through; other failures are wrapped with the same error.
    */
   public byte[] getProtectionHeaderForKeyIdentifier(String keyIdentifier) {
      try {
         URL licenseAcquisitionUrl = this.getLicenseAcquisitionLocationBaseURL();
         if (licenseAcquisitionUrl == null) {
            DRMUtilities.logError("MP4Manifest", "No license acquisition URL found");
            throw new DRMAgentException("No license acquisition URL found: ", DRMError.UNEXPECTED_CONTENT_ERROR);
         } else {
            String digest = String.format("<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\"><DATA><PROTECTINFO><KEYLEN>16</KEYLEN><ALGID>AESCTR</ALGID></PROTECTINFO><KID>%s</KID><LA_URL>%s</LA_URL></DATA></WRMHEADER>", keyIdentifier, licenseAcquisitionUrl.toString());
            return digest.getBytes("UTF-16LE");
         }
      } catch (DRMAgentException e) {
         throw e;
      } catch (Exception e) {
         DRMUtilities.logError("MP4Manifest", "Error while fabricating header: " + e.getMessage(), e);
         throw new DRMAgentException("Error while fabricating header: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR);
      }
   }

   public List<DRMContent.SubtitleTrack> getSubtitles() {
      return this._clientManifest.getSubtitleTracks();
   }

   public URI getURI() {
      return this._uri;
   }

   public String getURIString() {
      if (this._uriStr == null) {
         this._uriStr = this._uri.toString();
      }

      return this._uriStr;
   }

   public List<SmoothStreamingManifest2.QualityLevel> getVideoQualityLevels() {
      return this._clientManifest.getQualityLevels();
   }

   public boolean isCFF() {
      return this._drmContentFormat.equals(DRMContentFormat.CFF);
   }

   /**
    * Headerless means the manifest carries no protection data but the native bridge reports a
    * license URL.
    */
   public boolean isHeaderless() {
      return !this._clientManifest.hasProtection() && this.hasKeyIdentifiers();
   }

   public boolean isPIFF() {
      return this._drmContentFormat.equals(DRMContentFormat.PIFF);
   }

   /**
    * Protected if the manifest has protection data or the content is headerless.
    */
   public boolean isProtected() {
      return this._clientManifest.hasProtection() || this.isHeaderless();
   }

   /**
    * Must run before any method that reads the client manifest, such as getAudioTracks or
    * isProtected, or those find it null.
    */
   public void parse(byte[] playreadyHeader) throws Exception {
      this._clientManifest = SmoothStreamingManifest2.parse(this._uri.toURL(), playreadyHeader);
   }

   public void prepareContextShutdown() {
      this._mp4SplitContextStillUsable.set(false);
   }

   /**
    * Returns the count after incrementing; unreserveContext returns it after decrementing.
    */
   public int reserveContext() {
      return this._reservationCounter.incrementAndGet();
   }

   public void setMP4SplitContextPtr(long ptr) {
      this._mp4SplitContextPtr = ptr;
   }

   /**
    * Also refreshes the cached actual URL string, so getActualURLStr reflects the redirect at
    * once.
    */
   public void setRedirectedTo(URI redirectedTo) {
      this._redirectedTo = redirectedTo;
      this._actualURLStr = redirectedTo.toString();
   }

   public int unreserveContext() {
      return this._reservationCounter.decrementAndGet();
   }

   public boolean useInMemoryCacheOnly() {
      return this._useInMemoryCacheOnly;
   }
}
