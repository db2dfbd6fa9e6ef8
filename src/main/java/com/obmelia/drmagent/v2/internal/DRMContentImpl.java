/*
 * Represents one piece of protected or clear media for the agent: it binds DRM headers to native
 * handles, answers rights, metadata and track queries, and opens the content either as a playback
 * URI or through a native player helper. Most public queries call ensureInitialized first and
 * decrementHandles in a finally block, so handleCount counts outstanding users, and the native
 * header handles are freed when it drops back to zero. A static fair globalLock serializes native
 * work across every instance, while stateLock guards the media player reference and the lifecycle
 * listener set. State starts at CLOSED, becomes INITIALIZED, then OPEN, DOWNLOADING or
 * OPEN_AND_DOWNLOADING, and ends at RELEASED. Download-and-play events come back through an inner
 * forwarder that posts listener calls onto the main thread.
 */
package com.obmelia.drmagent.v2.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obmelia.android.exoplayer.dash.mpd.AdaptationSet;
import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.android.exoplayer.dash.mpd.Representation;
import com.obmelia.drmagent.v2.AcquireLicenseRequest;
import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMCacheInfo;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMContentListener;
import com.obmelia.drmagent.v2.DRMContentState;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMLicenseAcquisitionHandler;
import com.obmelia.drmagent.v2.DRMMetaData;
import com.obmelia.drmagent.v2.DRMPermission;
import com.obmelia.drmagent.v2.DRMRights;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.MediaManifest;
import com.obmelia.drmagent.v2.download.DownloadManager;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.download.DownloadManagerImpl;
import com.obmelia.drmagent.v2.internal.download.NativeDownloadListener;
import com.obmelia.drmagent.v2.internal.events.QosStatisticsManager;
import com.obmelia.drmagent.v2.internal.events.QosEvent.BitrateSwitchEvent;
import com.obmelia.drmagent.v2.internal.events.QosEvent.DownloadEvent;
import com.obmelia.drmagent.v2.internal.events.QosEvent.ErrorEvent;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.media.SubtitleManager;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.DelegatingMediaPlayer;
import com.obmelia.drmagent.v2.internal.nativeplayer.MediaPlayerFactory;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper;
import com.obmelia.drmagent.v2.internal.nativeplayer.dash.DashNativePlayer;
import com.obmelia.drmagent.v2.internal.nativeplayer.hls.HlsNativePlayerFactory;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4NativeBridge;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4NativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4SingleVariantPlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;
import com.obmelia.drmagent.v2.internal.subtitles.SubtitleManagerImpl;
import com.obmelia.drmagent.v2.internal.util.Assertions;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.qos.QOSInfo;
import com.obmelia.drmagent.v2.subtitles.SideloadedSubtitleManager;
import com.obmelia.drmagent.v2.subtitles.Subtitle;
import com.obmelia.drmagent.v2.utils.AudioTrackHelper;
import com.obmelia.drmagent.v2.utils.SubtitleTrackHelper;
import com.obmelia.drmagent.v2.utils.VideoQualityLevelHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Equality and hashCode use only format, scheme, session id and content URI, so two instances for
 * the same URI and session compare equal whatever their state, handles or listeners.
 */
public final class DRMContentImpl implements DRMContent {
   private static final String TAG = "DRMContent";

   /**
    * Static and fair, so it is shared by every content instance and waiting threads get it in
    * arrival order. Taken through acquireLock with a 30 second limit and released by
    * globalLock.unlock in finally blocks. Being reentrant, nested calls on one thread, such as
    * retrieveMediaPlayer into ensureInitialized into openContent, each take and release it once
    * without deadlocking.
    */
   private static Lock globalLock = new ReentrantLock(true);

   /**
    * Used to clear URLMapper entries, passed to native set content and every native helper
    * factory, stamped on QoS events and compared in equals; openContent calls toString on it for
    * non-native players, so it must be set before opening.
    */
   protected UUID sessionId;
   private KeyExtensionManager keyExtensions;

   /**
    * When non-null, initializeHeader hands this file's path to native initialize instead of the
    * path part of contentUri.
    */
   private File localFile;

   private MediaPresentationDescription presentationDescription;

   private MediaManifest.MediaManifestUpdateListener manifestUpdateListener;

   /**
    * Boxed so that null means not yet evaluated; isLive fills it once from the native helper and
    * returns it from then on.
    */
   private Boolean liveCache;

   /**
    * Playlist handed to the HLS helper factory; cleared by clearCachedData and, when the cache
    * property is set, by release.
    */
   private Playlist offlineCache;
   /**
    * Settable only for HLS content (asserted in setOfflineMode); makes getDRMRights report VALID
    * without asking native code, and makes release remove key extensions for the session.
    */
   protected boolean offlineMode;

   /**
    * Guards the mediaPlayer reference and the lifecycle listener iteration;
    * currentPlaybackPosition waits at most 5 seconds for it so QoS reporting cannot block
    * indefinitely.
    */
   private Lock stateLock = new ReentrantLock();

   /**
    * Type of player currently in use
    */
   protected PlayerType playerType = PlayerType.NEXPLAYER;
   /**
    * At most one instance per content: retrieveMediaPlayer returns an existing one instead of
    * creating another, and releaseMediaPlayer drops it once handleCount reaches zero.
    */
   DelegatingMediaPlayer mediaPlayer;
   /**
    * Created lazily by ensureNativePlayer with a helper type chosen by format; release stops,
    * shuts down and nulls it, so the next call that needs it builds a fresh one.
    */
   protected AbstractNativePlayerHelper nativePlayer;

   /**
    * Keeps the caller's request exactly as passed to enableDownloadAndPlay, not the normalized
    * configuration that was sent to the download manager.
    */
   private DownloadAndPlayRequest downloadAndPlayRequest;
   /**
    * Set once by enableDownloadAndPlay, which refuses a second call while it is true; it selects
    * the downloading states in openContent and the download start and cancel calls.
    */
   private boolean downloadAndPlay;
   /**
    * Identifier returned by prepareDownload; it stays null when the global offline mode skips the
    * download manager, and release only cancels a download when it is non-null.
    */
   private UUID downloadAndPlayId;
   private DownloadManager.DownloadEventListener downloadEventListener;

   private boolean closeCaptionsEnabled;

   private DRMScheme scheme;

   private DRMContentFormat format;

   protected URI contentUri;
   protected URI nativePlayerUri;

   /**
    * Ordered DRM headers; the first one's native handle serves metadata, rights and challenge
    * calls, and headers with equal key ids end up sharing one native handle. The byte-array
    * constructor builds it with Arrays.asList, a fixed-size list.
    */
   private List<DRMHeaderInfo> headers;

   private Map<String, Object> sessionStore;

   private ExternalRightsManager externalRights;

   /**
    * Handed to every native helper factory when the helper is created, so changing either value
    * later has no effect on an existing helper; concurrency is used only by the HLS factory.
    */
   protected int bufferSize = 1024;
   protected int concurrency = 1;


   /**
    * Cache for available video quality levels
    */
   private List<VideoQualityLevel> videoQualityLevelCache;

   /**
    * Handler used to post events on the main thread
    */
   private final Handler mainHandler;

   /**
    * Listener used by application
    */
   private DRMContentListener contentListener;


   /**
    * Starts CLOSED; ensureInitialized sets INITIALIZED, openContent one of the open or downloading
    * states, stopPlayback and the download forwarder move back to CLOSED or DOWNLOADING, and
    * release ends at RELEASED.
    */
   private DRMContentState state = DRMContentState.CLOSED;

   /**
    * Rights cache
    */
   private DRMRights cachedRights = null;

   private DRMAgentImpl agent;

   private QosStatisticsManager qosReporter;
   
   private MediaManifest mediaManifest;
   
   private MP4Manifest mp4Manifest;
   
   private SubtitleManager subtitleController;
   private SubtitleManager.PlaybackListener subtitleListener;
   /**
    * Static count of native header handles across all instances: incremented before each native
    * initialize and decremented once per distinct handle freed in uninitializeHeaders.
    */
   private static AtomicInteger nativeHandleCount = new AtomicInteger();


   private String customData;
   protected String laUrlOverride;

   private boolean pendingRelease = false;
   /**
    * Derived in setPresentationDescription: true when any representation in the first period is a
    * single-segment representation.
    */
   private boolean singleSegment;
   private SubtitleManagerImpl sideloadedSubtitles;
   /**
    * Incremented by each successful ensureInitialized on protected content and decremented by
    * decrementHandles; at zero all headers are uninitialized. Example: a standalone getMetaData
    * moves it 0 to 1 and back to 0, freeing the native handles afterwards, while with open()
    * holding one handle the same query moves it 1 to 2 to 1 and the handles stay alive.
    */
   private int handleCount = 0;
   
   /**
    * A HashSet, so adding the same listener twice keeps one entry and notification order is not
    * defined; release calls onRelease on each and then empties it.
    */
   private Set<ContentLifecycleListener> lifecycleListeners = new HashSet<ContentLifecycleListener>();
   protected SmoothStreamingManifest2 smoothManifest;

   /**
    * Creates a new DRMContent instance using the specified parameters.
    *
    * @param drmContentFormat
    *     streaming format 
    * @param drmScheme
    *     DRM scheme used 
    * @param drmHeader
    *     DRM header
    */
   protected DRMContentImpl(final DRMContentFormat drmContentFormat, final DRMScheme drmScheme, final byte[] drmHeader)
   {
      // The header bytes, scheme and format must all be non-null; the header bytes become the
      // single entry of headers, to be initialized from bytes later by ensureInitialized.
      DRMUtilities.checkNotNull("drmheader", drmHeader);
      DRMUtilities.checkNotNull("drmScheme", drmScheme);
      DRMUtilities.checkNotNull("drmContentFormat", drmContentFormat);

      this.scheme = drmScheme;
      this.format = drmContentFormat;
      this.headers = Arrays.asList(new DRMHeaderInfo(drmHeader));
      // Bound to the main looper rather than the creating thread's looper, so the instance can be
      // built on any thread and forwarded listener callbacks still run on the UI thread.
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   /**
    * Shared by the URI-based constructor; it leaves headers null, so it is only used through the
    * public overload that sets them.
    */
   private DRMContentImpl(final URI uri, final DRMScheme drmScheme, final DRMContentFormat drmContentFormat)
   {
      DRMUtilities.checkNotNull("drmContentFormat", drmContentFormat);
      DRMUtilities.checkNotNull("drmScheme", drmScheme);
      DRMUtilities.checkNotNull("uri", uri);

      this.contentUri = uri;
      this.scheme = drmScheme;
      this.format = drmContentFormat;
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   /**
    * Creates a new DRMContent instance using the specified parameters.
    *
    * @param contentUri
    *    URL containing the content 
    * @param drmScheme
    *    DRM scheme used 
    * @param drmContentFormat
    *    streaming format
    * @param drmContentMetadata
    *    headers retrieved from the content 
    */
   protected DRMContentImpl(final URI contentUri, final DRMScheme drmScheme, final DRMContentFormat drmContentFormat, final List<DRMHeaderInfo> drmContentMetadata)
   {
      this(contentUri, drmScheme, drmContentFormat);
      DRMUtilities.checkNotNull("drmContentMetadata", drmContentMetadata);

      // An empty list here makes ensureInitialized initialize a header from the content path
      // instead of from header bytes.
      this.headers = drmContentMetadata;
   }

   /**
    * @return the first native handle for this DRMContent instance
    */
   private long firstNativeHandle() {
      // Precondition: headers is non-empty and its first entry is bound, which holds only after
      // ensureInitialized on protected content.
      return headers.get(0).getNativeHandlePointer();
   }

   /**
    * Returns contentUri unless the player is native and proxied, in which case it returns the
    * proxy URL that openContent captured; before such an openContent(true) call it throws
    * INVALID_STATE.
    */
   private URI resolvePlaybackUri()
   {
      if (DRMUtilities.isDetailLevel()) {
         new StringBuilder("URI: ").append(contentUri);
         new StringBuilder("Player Type: ").append(playerType);
         new StringBuilder("Using proxy: ").append(PlayerType.usesProxy(playerType) ? "yes" : "no");
      }
      if (PlayerType.isNative(playerType) && !PlayerType.usesProxy(playerType)) {
         new StringBuilder("Native player URL: ").append(nativePlayerUri);
      }
      URI uri = contentUri;
      if (PlayerType.isNative(playerType) && PlayerType.usesProxy(playerType)) {
         if (nativePlayerUri == null) {
            throw new DRMAgentException("Native player in use, please use 'open' to prepare for play before retrieving the content URI", DRMError.INVALID_STATE);
         }
         uri = nativePlayerUri;
         if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB) {
            // rewrite uri
            try {
               uri = URI.create(nativePlayerUri.toURL().toString().replace("http://", "httplive://"));
               DRMUtilities.logDebug(TAG, "Honeycomb 3.0 detected, rewritten URL: " + uri); 
            } catch (MalformedURLException e) {
               uri = nativePlayerUri;
            }
         }
      }
      return uri;
   }

   /**
    * Opens the content and returns a URI that can be used to play back the content.
    * @param forPlayback determines if the resulting output of the method should be used for playback
    * @return URI pointing to the content (could be local proxy url), null if forPlayback is false
    */
   private URI openContent(boolean forPlayback) 
   {
      DRMUtilities.logDebug(TAG, "Opening content");
      if (DRMUtilities.isDetailLogging()) { 
         DRMAgentNativeBridge.printVersionInfo(null);
         DRMUtilities.logDebug(TAG, " URI:                              %s", contentUri.toString());
         DRMUtilities.logDebug(TAG, " Format:                           %s", format.toString());
         DRMUtilities.logDebug(TAG, " DRM Scheme:                       %s", scheme.toString());
         DRMUtilities.logDebug(TAG, " Enabled Player:                   %s", playerType);
         DRMUtilities.logDebug(TAG, " Video Quality Level(s)");
         DRMUtilities.logDebug(TAG, "     Available:                    %s", getVideoQualityLevels());
         DRMUtilities.logDebug(TAG, "     Selected:                     %s", getSelectedVideoQualityLevels());
         DRMUtilities.logDebug(TAG, " Audio Track(s):                   %s", getAudioTracks());
         DRMUtilities.logDebug(TAG, " Subtitle Track(s):                %s", getSubtitleTracks());
         DRMUtilities.logDebug(TAG, " Download & Play:                  %s/%s", (downloadAndPlay ? "Yes" : "No"), DRMUtilities.offlineMode ? "Offline" : "Online");
         if (downloadAndPlay) {
            DRMUtilities.logDebug(TAG, "     Video Quality Level:        %s", downloadAndPlayRequest.mVideoQualityLevel);
            DRMUtilities.logDebug(TAG, "     Audio Track(s):             %s", downloadAndPlayRequest.mAudioTracks);
            DRMUtilities.logDebug(TAG, "     Audio Quality Level:        %s", downloadAndPlayRequest.mAudioQualityLevel);
            DRMUtilities.logDebug(TAG, "     Subtitle Track(s):          %s", downloadAndPlayRequest.mSubtitleTracks);

         }
         DRMAgentNativeBridge.printMiscellaneousInfo();
      }
      // Paired with the unlock in the finally below; acquireLock is called before the try, so when
      // it throws there is nothing to unlock. isLive inside the next call may itself initialize
      // and build the native helper, which works because the lock is reentrant.
      acquireLock();
      try {
         nativeValidateState(agent.getNativeHandle(), format.ordinal(), contentUri.toString(), playerType.ordinal(), isLive(), isProtected());
         // The download manager is bypassed when DRMUtilities.offlineMode is set, which the log
         // above labels Offline. The same check guards prepareDownload and cancelDownload.
         if (downloadAndPlay && !DRMUtilities.offlineMode) {
            DownloadManagerImpl downloadManager = (DownloadManagerImpl)agent.getDownloadManager();
            downloadManager.startDownload(downloadAndPlayId);
         }
         // For native players the helper is created and its proxy setting applied even when only
         // preparing; the proxy starts and nativePlayerUri is recorded only for playback, and
         // without a proxy nativePlayerUri is simply contentUri.
         if (PlayerType.isNative(playerType)) {
            ensureNativePlayer();
            nativePlayer.setProxyEnabled(PlayerType.usesProxy(playerType));
            if (forPlayback) {
               nativePlayer.startProxy();
               nativePlayerUri = PlayerType.usesProxy(playerType) ? nativePlayer.getRootUrl().toURI() : contentUri;
            }
         } else if (forPlayback) {
            // Non-native players hand every header plus the first bound handle to native code, and
            // only for playback; prepareContent with a non-native player does no native set-up
            // here.
            int nativeSetContent = nativeSetContent(agent.getNativeHandle(), firstNativeHandle(), headers.toArray(new DRMHeaderInfo[headers.size()]), format.ordinal(), scheme.ordinal(), contentUri.toString(), sessionId.toString(), downloadAndPlay);
            // A nonzero native result becomes a DRMError; three errors get their own message and
            // every other one carries the raw result and the native last error in the message.
            DRMError errorCode = NativeErrorMapper.toDRMError(nativeSetContent);
            if (DRMError.SUCCESS != errorCode) {
               switch (errorCode) {
               case PLAYER_VERIFICATION_FAILED:
                  throw new DRMAgentException("Player verification failed", errorCode);
               case NOT_SUPPORTED:
                  throw new DRMAgentException("Feature not supported", errorCode);
                  case RAD_PARSE_ERROR:
                     throw new DRMAgentException("Error parsing RAD", errorCode);
               default:
                  int lastError = DRMAgentNativeBridge.getLastError();
                  throw new DRMAgentException("Error while initializing player: " + nativeSetContent + "(" + lastError + ")", errorCode);
               }
            }
         }
         // Download-and-play with playback gives OPEN_AND_DOWNLOADING, download-and-play without
         // playback (prepareContent) gives DOWNLOADING, and everything else OPEN.
         state = downloadAndPlay ? forPlayback ? DRMContentState.OPEN_AND_DOWNLOADING : DRMContentState.DOWNLOADING : DRMContentState.OPEN;
         if (forPlayback) {
            // PlayReady playback only: a monthly playback record with version, player type and
            // agent parameters is sent when checkAnalyticsStatus returns false and an analytics
            // object exists.
            if (scheme == DRMScheme.PLAYREADY) {
               if (agent.checkAnalyticsStatus() == false && agent.getAnalytics()!=null) {
                  final Map<String, String> values = new HashMap<String, String>();
                  values.put("DAAND_version", VersionInfo.VERSION);
                  values.put("Player_type", DRMUtilities.getPlayerType().toString());
                  values.putAll(agent.getAnalyticsParameters());
                  agent.getAnalytics().recordMonthlyPlayback(values);
               }
            }
            return resolvePlaybackUri();
         }
         return null;
      } catch (NativeLayerException e) {
         throw new DRMAgentException("Error occurred while opening content", e.getDRMError());
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new DRMAgentException("Error while opening content: " + ex.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, ex);
      } finally {
         globalLock.unlock();
      }
   }

   /**
    * Acquisition runs for protected content whose rights are RIGHTS_ON_DEMAND while an external
    * rights manager is set, or whose rights are neither VALID nor RIGHTS_ON_DEMAND. Example:
    * EXPIRED triggers it, while RIGHTS_ON_DEMAND without an external manager does not. Each
    * getDRMRights call here queries native code and refreshes cachedRights.
    */
   private void acquireLicenseIfNeeded(DRMLicenseAcquisitionHandler licenseAcquisitionHandler) {
      boolean requireLicenseAcquisition = isProtected() && ((getDRMRights().getDRMRightsType() == DRMRights.DRMRightsType.RIGHTS_ON_DEMAND && externalRights != null) 
            || (getDRMRights().getDRMRightsType() != DRMRights.DRMRightsType.VALID && getDRMRights().getDRMRightsType() != DRMRights.DRMRightsType.RIGHTS_ON_DEMAND));
      if (requireLicenseAcquisition) {
         // Uses the agent from the factory, not the agent field set through setAgent.
         DRMAgent agent = DRMAgent.DRMAgentFactory.getInstance();

         // A null handler argument falls back to the one configured on the agent; with neither
         // available the method throws INVALID_STATE.
         if (licenseAcquisitionHandler == null) {
            licenseAcquisitionHandler = agent.getDRMAgentConfiguration().getDRMLicenseAcquisitionHandler();
         }
         if (licenseAcquisitionHandler == null) {
            throw new DRMAgentException("No rights exists and there is no DRMLicenseAcquisitioHandler available", DRMError.INVALID_STATE);
         }
         AcquireLicenseRequest acquireLicenseRequest = new AcquireLicenseRequest(this, licenseAcquisitionHandler);
         // Synchronous so that the rights check right after acquireLicense sees the result of the
         // acquisition.
         acquireLicenseRequest.setUseAsync(false);
         if (customData != null) {
            acquireLicenseRequest.setCustomData(customData);
         }
         agent.acquireLicense(acquireLicenseRequest);
         // After acquisition anything but VALID fails, RIGHTS_ON_DEMAND included.
         if (getDRMRights().getDRMRightsType() != DRMRights.DRMRightsType.VALID) {
            throw new DRMAgentException("No rights exists, even after license acquisition", DRMError.INVALID_STATE);
         }
      }
   }

   /**
    * Binds a freshly created native handle to the header and reconciles its key id; 0 and -1 are
    * treated as failure. For a last error of -13 the message says the input is not protected, but
    * only while scheme is non-null; with a null scheme the switch breaks and the failed handle is
    * still bound.
    */
   private void bindHeaderHandle(final DRMHeaderInfo header, long nativeHandle) throws DRMAgentException
   {
      if (nativeHandle == 0 || nativeHandle == -1) { // check for errors	
         DRMUtilities.logError(TAG, "Could not initialize content (error " + nativeHandle + ")");
         int lastError = DRMAgentNativeBridge.getLastError();
         switch (lastError) {
         case -13:
            if (this.scheme != null) {
               throw new DRMAgentException("Cannot initialize the content because the input file is not DRM protected", DRMError.INVALID_PARAMETER);
            }
            break;
         default:
            throw new DRMAgentException("Could not open content: " + lastError, DRMError.INVALID_PARAMETER);
         }

      }
      header.bind(nativeHandle);
      // Metadata and permission indexes are passed to native code as enum ordinal plus one
      // throughout this class, here for CONTENT_ID.
      String keyId = nativeGetMetaData(agent.getNativeHandle(), nativeHandle, DRMMetaData.CONTENT_ID.ordinal() + 1);
      // A header without a key id adopts the native one; when both exist and differ, only a
      // warning is logged and the header keeps its own key id.
      if (header.keyId == null) {
         DRMUtilities.logDebug(TAG, "Setting up key identifier from recently loaded header: %s", keyId);
         header.keyId = keyId;
      } else {
         DRMUtilities.logDebug(TAG, "Key identifier is already set, evaluating for differences");
         if (!header.keyId.equals(keyId)) {
            DRMUtilities.logWarning(TAG, "Key identifier in header does not match key identifier retrieved: %s != %s", header.keyId, keyId);
         }
      }
      header.getNativeHandlePointer();
   }

   /**
    * Initializes from a file path instead of header bytes: localFile's path wins over the path
    * part of contentUri. The counter is raised before the native call, so it also counts attempts
    * that fail in bindHeaderHandle.
    */
   private void initializeHeader(final DRMHeaderInfo header, boolean addToHeaders)
   {
      String path = contentUri.getPath();
      if (localFile != null) {
         path = localFile.getPath();
      }
      nativeHandleCount.incrementAndGet();
      long nativeHandle = nativeInitialize(agent.getNativeHandle(), path);
      bindHeaderHandle(header, nativeHandle);
      if (addToHeaders) {
         headers.add(header);
      }
   }

   private void uninitializeHeaders(List<DRMHeaderInfo> headersToUnitialize) {
      for (DRMHeaderInfo header : headersToUnitialize) {
         if (header.isBound()) {
            header.getNativeHandlePointer();
            long nativeHandle = header.getNativeHandlePointer();
            // Headers that share a key id share one native handle. After a handle is freed, every
            // header bound to that handle is unbound, so later iterations find them unbound and do
            // not free that handle again.
            for (DRMHeaderInfo headerToUnbind : headersToUnitialize) {
               if (headerToUnbind.isBound() && headerToUnbind.getNativeHandlePointer() == nativeHandle) {
                  headerToUnbind.unbind();
               }
            }
            // Runs once per distinct handle. Example: three headers where two share handle A and
            // one has handle B free A once and B once, lowering nativeHandleCount by two.
            nativeHandleCount.decrementAndGet();
            nativeUninitialize(agent.getNativeHandle(), nativeHandle);
         } else {
            String keyId = header.keyId;
            int trackId = header.trackId;
         }
      }
   }

   /**
    * Returns 0 when no player exists, it is not playing, stateLock is not obtained within 5
    * seconds or any error occurs; it is used to stamp QoS events, so it never throws.
    */
   final long currentPlaybackPosition() {
      long position = 0;
      try {
         if (stateLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
            try {
               if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                  position = this.mediaPlayer.getCurrentPosition();
               }
            } finally {
               stateLock.unlock();
            }
         }
      } catch (Exception e) {
         DRMUtilities.logWarning(TAG, "Error while retrieving current position: " + e.getMessage(), e);
      }
      return position;
   }

   /**
    * For CLEARTEXT content nothing is initialized and no handle is counted; callers passing true
    * (operations that need DRM) get INVALID_STATE instead. For protected content every unbound
    * header gets bound and handleCount rises by one even if all headers were already bound.
    */
   private void ensureInitialized(boolean generateSessionIdIfNecessary) {
      if (scheme == DRMScheme.CLEARTEXT) {
         if (generateSessionIdIfNecessary) {
            throw new DRMAgentException("Content is not DRM protected, operation is not supported", DRMError.INVALID_STATE);
         }
      } else {
         acquireLock();
         try {
            if (headers.size() > 0) {
               for (DRMHeaderInfo header : headers) {
                  if (header.isBound()) {
                     header.getNativeHandlePointer();
                  } else {
                     // PlayReady ASF headers are initialized from the file path; every other
                     // format reuses a handle already bound for the same key id, or initializes
                     // one from the header bytes. Example: two headers with key id K: the first is
                     // initialized from bytes, the second finds the first bound and shares its
                     // handle.
                     switch (format) {
                     case PLAYREADY_ASF:
                           initializeHeader(header, false);
                           break;
                     default:
                           String keyId = header.keyId;
                           long nativeHandle = 0;
                           if (keyId != null) {
                              for (DRMHeaderInfo loadedHeader : headers) {
                                 if (loadedHeader.keyId != null && loadedHeader.keyId.equals(keyId) && loadedHeader.isBound()) {
                                    DRMUtilities.logDebug(TAG, "Found bound handle for %s - 0x%x", keyId, loadedHeader.getNativeHandlePointer());
                                       nativeHandle = loadedHeader.getNativeHandlePointer();
                                    break;
                                 }
                              }
                           }

                           if (nativeHandle == 0) {
                              byte[] bytes = header.headerData;
                              nativeHandleCount.incrementAndGet();
                              nativeHandle = nativeInitializeFromBytes(agent.getNativeHandle(), bytes);
                           }
                           // initialize and bind
                           bindHeaderHandle(header, nativeHandle);
                              break;
                     }
                  }
               }
            } else {
               // With no headers at all, one is initialized from the content path and appended to
               // headers.
               initializeHeader(new DRMHeaderInfo(), true);
            }
            // Counted only after every header is bound; if binding throws, the count stays as it
            // was, headers bound earlier in the loop stay bound, and the finally still releases
            // the global lock.
            this.handleCount++; 
            DRMUtilities.logDebug(TAG, "Content initialized");
            state = DRMContentState.INITIALIZED;
         } finally {
            globalLock.unlock();
         }
      }
   }

   /**
    * Must be paired one to one with a successful ensureInitialized on protected content; the
    * assertion flags an extra call. It is a no-op for CLEARTEXT, matching ensureInitialized not
    * counting there.
    */
   private void decrementHandles() {
      if (this.scheme != DRMScheme.CLEARTEXT) {
         acquireLock();
         try {
            --this.handleCount; // decrease handle count
            Assertions.check(this.handleCount >= 0);
            if (this.handleCount == 0) { // if we hit zero, close all initialized headers
               uninitializeHeaders(this.headers);
            }
         } finally {
            globalLock.unlock();
         }
      }
   }

   /**
    * Creates the native player helper for the content format if none exists yet
    * @throws Exception if something goes wrong
    */
   private void ensureNativePlayer() throws Exception {
      acquireLock();
      try {
         if (nativePlayer == null) {
            URLMapper.clearByUuid(sessionId);
            switch (format) {
            case HTTP_LIVE_STREAMING:
               nativePlayer = HlsNativePlayerFactory.create(this, headers, contentUri.toURL(), sessionId, bufferSize, concurrency, offlineMode, offlineCache, PlayerType.usesProxy(playerType));
               break;
            case SMOOTH_STREAMING:
               nativePlayer = SmoothNativePlayerHelper.create(this, headers, contentUri.toURL(), sessionId, bufferSize, smoothManifest, PlayerType.usesProxy(playerType));
               break;
            case CFF:
            case PIFF:
               nativePlayer = MP4NativePlayerHelper.create(this, headers, contentUri.toURL(), sessionId, bufferSize, mp4Manifest, PlayerType.usesProxy(playerType));
               break;
            case MPEG_DASH:
               nativePlayer = DashNativePlayer.create(this, headers, contentUri.toURL(), sessionId, bufferSize, PlayerType.usesProxy(playerType));
               break;
            case MP4:
               nativePlayer = MP4SingleVariantPlayerHelper.create(this, headers, contentUri.toURL(), sessionId, bufferSize);
               break;
            default:
               throw new DRMAgentException("Unsupported DRM content format when using native player: " + format, DRMError.NOT_SUPPORTED);
            }
         }
      } finally {
         globalLock.unlock();
      }
   }

   /**
    * Waits up to 30 seconds; a timeout or an interrupt becomes DRMAgentException INVALID_STATE.
    * Callers invoke it before their try block so that the finally unlock only runs once the lock
    * is actually held.
    */
   private static void acquireLock() {
      boolean lockAcquired = false;
      try {
         lockAcquired = globalLock.tryLock(30000L, TimeUnit.MILLISECONDS);
         if (!lockAcquired) {
            throw new DRMAgentException("Could not acquire lock after 30 seconds of waiting", DRMError.INVALID_STATE);
         }
      } catch (InterruptedException e) {
         DRMUtilities.logError(TAG, "Error while getting lock!", e);
         throw new DRMAgentException("Error while acquiring lock, interrupted", DRMError.INVALID_STATE);
      }
   }

   /* DRMContent getters/setters */

   public final MediaPresentationDescription getPresentationDescription() {
      return presentationDescription;
   }

   public final DownloadAndPlayRequest getDownloadAndPlayRequest() {
      return downloadAndPlayRequest;
   }

   public final MediaManifest.MediaManifestUpdateListener getManifestUpdateListener() {
      return manifestUpdateListener;
   }

   public final DRMAgentImpl getAgent() {
      return agent;
   }

   public final ExternalRightsManager getExternalRights() {
      return externalRights;
   }

   public final Playlist getOfflineCache() {
      return offlineCache;
   }

   /**
    * Created lazily on first use; the sideloaded subtitle manager wraps this same controller, so
    * sideloaded and native subtitle selection drive one worker.
    */
   private void ensureSubtitleController() {
      if (subtitleController == null) {
         subtitleController = new SubtitleManager();
      }
   }
   
   private void ensureSideloadedSubtitles() {
      if (sideloadedSubtitles == null) {
         ensureSubtitleController();
         sideloadedSubtitles = new SubtitleManagerImpl(subtitleController);
      }
   }

   public final SubtitleManager getSubtitleController() {
      ensureSubtitleController();
      return subtitleController;
   }

   public final KeyExtensionManager getKeyExtensions() {
      return keyExtensions;
   }

   public final MP4Manifest getMp4Manifest() {
      return mp4Manifest;
   }

   public final SmoothStreamingManifest2 getSmoothManifest() {
      return smoothManifest;
   }

   public final List<DRMHeaderInfo> getHeaders() {
      return headers;
   }

   /**
    * Initializes with the DRM requirement applied only to non-native players, then opens without
    * playback, which for download-and-play leaves state DOWNLOADING. The handle taken is not
    * released here; it stays held for the opened content.
    */
   public final void prepareContent() throws Exception {
      ensureInitialized(!PlayerType.isNative(playerType));
      openContent(false);
      
   }

   final void setStreamConcurrency(int concurrency) {
      this.concurrency = concurrency;
   }

   /**
    * Passes the position to the native helper, which must already exist.
    */
   public final void seekTo(long position) {
      nativePlayer.onHandleUpdate(position);
   }

   @Override
   public final UUID getSessionID() {
      return sessionId;
   }

   /**
    * Scans the first period's adaptation sets and stops at the first single-segment representation
    * found; the description must be non-null and have a period 0.
    */
   public final void setPresentationDescription(final MediaPresentationDescription presentationDescription) {
      this.presentationDescription = presentationDescription;
      boolean singleSegment = false;
      for (AdaptationSet adaptationSet : this.presentationDescription.getPeriod(0).adaptationSets) {
         for (Representation representation : adaptationSet.representations) {
            if (representation instanceof Representation.SingleSegmentRepresentation) {
               singleSegment = true;
               break;
            }
         }
         if (singleSegment) {
            break;
         }
      }
      this.singleSegment = singleSegment;
   }

   public final void selectAudioTrack(final AudioTrack requestedAudioTrack) {
      // Uses the default audio quality level, which the two-argument overload replaces with the
      // track's first listed level when it has one.
      selectAudioTrack(requestedAudioTrack, DEFAULT_AUDIO_QUALITY_LEVEL);
   }

   public final void selectAudioTrack(final AudioTrack requestedAudioTrack, final AudioQualityLevel requestedAudioQualityLevel) {
      DRMUtilities.checkNotNull("audioTrack", requestedAudioTrack);
      DRMUtilities.checkNotNull("audioQualityLevel", requestedAudioQualityLevel);

      // SINGLE_AUDIO_TRACK is what getAudioTracks returns for formats without track information,
      // so it cannot be selected.
      if (requestedAudioTrack.equals(SINGLE_AUDIO_TRACK)) {
         throw new DRMAgentException("Can not use DRMContent#SINGLE_AUDIO_TRACK", DRMError.INVALID_PARAMETER);
      }
      ensureInitialized(false);

      try {
         AudioQualityLevel selectedAudioQualityLevel = requestedAudioQualityLevel;
         // DEFAULT_AUDIO_QUALITY_LEVEL is only resolved when the track lists levels; with an empty
         // list the default is passed through to the helper.
         if (selectedAudioQualityLevel == DEFAULT_AUDIO_QUALITY_LEVEL && requestedAudioTrack.getAudioQualityLevels().size() > 0) {
            selectedAudioQualityLevel = requestedAudioTrack.getAudioQualityLevels().get(0);
         }

         // Only adaptive and fragmented MP4 formats go to the native helper; other formats accept
         // the call and do nothing.
         switch (format) {
            case HTTP_LIVE_STREAMING:
            case SMOOTH_STREAMING:
            case CFF:
            case PIFF:
            case MPEG_DASH:
               ensureNativePlayer();
               nativePlayer.setAudioTrack(requestedAudioTrack, selectedAudioQualityLevel);
               break;
            default:
               break;
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while setting up audio track: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while setting up audio track: " + ex.getMessage(), ex);
      } finally {
         // Releases the handle taken by ensureInitialized above, whether the selection succeeded
         // or not.
         decrementHandles();
      }
   }

   public final void setMediaManifest(MediaManifest mediaManifest) {
      this.mediaManifest = mediaManifest;
   }

   public final void setAgent(DRMAgentImpl agent) {
      this.agent = agent;
   }

   public final void addLifecycleListener(ContentLifecycleListener listener) {
      // A null listener fails the assertion.
      Assertions.check(listener != null);
      this.lifecycleListeners.add(listener);
   }

   public final void setExternalRights(ExternalRightsManager externalRightsManager) {
      externalRights = externalRightsManager;
   }

   public final void setOfflineCache(Playlist offlineCache) {
      this.offlineCache = offlineCache;
   }

   final void setPlayerType(PlayerType playerType) {
      this.playerType = playerType;
   }

   public final void setQosReporter(QosStatisticsManager qosReporter) {
      this.qosReporter = qosReporter;
   }

   public final void setKeyExtensions(KeyExtensionManager keyExtensions) {
      this.keyExtensions = keyExtensions;
   }

   public final void setMp4Manifest(MP4Manifest mp4Manifest) {
      this.mp4Manifest = mp4Manifest;
   }

   public final void setSmoothManifest(SmoothStreamingManifest2 smoothManifest) {
      this.smoothManifest = smoothManifest;
   }

   /**
    * Stamps the update with the current playback position before recording it; qosReporter must
    * have been set.
    */
   public final void reportBitrateSwitch(QOSInfo.BitrateSwitch update) {
      update.mPosition = currentPlaybackPosition();
      BitrateSwitchEvent bitrateSwitchEvent = new BitrateSwitchEvent(sessionId, contentUri, update);
      qosReporter.recordEvent(bitrateSwitchEvent);
   }

   /**
    * The fragment is wrapped in a download record marked as a CDN download and stamped with the
    * current playback position and wall clock time.
    */
   public final void reportMediaFragment(QOSInfo.MediaFragment fragment) {
      DownloadEvent downloadEvent = new DownloadEvent(sessionId, contentUri);
      QOSInfo.MediaFragmentDownload fragmentDownload = new QOSInfo.MediaFragmentDownload();
      fragment.mPosition = currentPlaybackPosition();
      fragment.mTimestamp = System.currentTimeMillis();
      downloadEvent.fragmentDownload = fragmentDownload;
      fragmentDownload.mDownloadClientType = QOSInfo.DownloadClientType.CDN;
      fragmentDownload.mMediaFragment = fragment;
      qosReporter.recordEvent(downloadEvent);
   }

   public final void setContentUri(URI contentUri) {
      this.contentUri = contentUri;
   }

   public final void setOfflineMode(boolean offlineMode) {
      // Offline mode is only meaningful for HLS content, and the assertion enforces that.
      Assertions.check(format == DRMContentFormat.HTTP_LIVE_STREAMING);
      this.offlineMode = offlineMode;
   }

   public final boolean isSingleSegment() {
      return singleSegment;
   }

   /**
    * Applies the specified selector to the available streams (smooth streaming only)
    *
    * @param selectorName
    *    name of the selector
    * @param selectorValue
    *    value to apply to the selector
    */
   @Override
   public final void applyVideoQualityLevelSelector(String selectorName, String selectorValue) {
      // Only Smooth Streaming applies selectors; other formats accept the call and do nothing. The
      // call fails when the content exposes no selectors, or when the value is not among the
      // values found for the given name. Unlike the track getters, this takes no handle.
      try {
         switch (format) {
         case SMOOTH_STREAMING:
            ensureNativePlayer();
            Set<String> availableSelectors = VideoQualityLevelHelper.extractAvailableSelectors(this);
            if (availableSelectors.isEmpty()) {
               throw new DRMAgentException("Not a valid selector: " + selectorName, DRMError.INVALID_PARAMETER);
            }
            Set<String> availableSelectorValue = VideoQualityLevelHelper.extractAvailableSelectorValues(this, selectorName);
            if (availableSelectorValue.isEmpty() || !availableSelectorValue.contains(selectorValue)) {
               throw new DRMAgentException("Not a valid selector value: " + selectorValue, DRMError.INVALID_PARAMETER);
            }
            
            nativePlayer.setOption(selectorName, selectorValue);
            break;

         default:
            break;
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while applying video quality level selector: " + ex.getMessage(), ex);
         // Unexpected failures are logged and rethrown without a specific DRMError and without the
         // cause attached.
         throw new DRMAgentException("Error while applying video quality level selector: " + ex.getMessage());
      }
   }

   /**
    * Releases one handle and drops the media player reference once no handles remain
    */
   public final void releaseMediaPlayer() {
      // Releases one handle and drops the player reference only when no handles remain. Example:
      // after retrieveMediaPlayer holds one handle, this call moves handleCount from 1 to 0, frees
      // the headers and nulls mediaPlayer.
      stateLock.lock();
      try {
         decrementHandles();
         if (this.handleCount == 0) {
            this.mediaPlayer = null;
         }
      } finally {
         stateLock.unlock();
      }

   }

   /**
    * Sets the buffer size handed to the native player helper.
    * DRMContent instances will be created by default with 1024 as the value
    * @param bufferSize the buffer size
    */
   final void setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
   }

   /**
    * Pauses or resumes subtitle tracking
    * @param pause true to pause tracking, false otherwise
    */
   public final void setSubtitleTracking(boolean pause) {
      // Resuming also interrupts the worker so it reacts without waiting out its current wait;
      // nothing happens before the subtitle controller has been created.
      if (subtitleController != null) {
         subtitleController.setPaused(pause);
         if (!pause) {
            subtitleController.interruptWorker();
         }
      }
   }

   /**
    * @return true if closecaptions are enabled, false otherwise
    */
   public final boolean isCloseCaptionsEnabled() {
      return closeCaptionsEnabled;
   }

   /**
    * Calls onClose on each listener under stateLock and, unlike release, keeps them registered.
    */
   public final void notifyLifecycleListeners() {
      stateLock.lock();
      try {
         for (ContentLifecycleListener l : lifecycleListeners) {
            l.onClose();
         }
      } finally {
         stateLock.unlock();
      }
   }

   public final boolean isOfflineMode() {
      return offlineMode;
   }

   /* Interface implementations */

   @Override
   public final boolean clearCachedData() {
      // Clears each cache that exists and then removes the CacheManager entry keyed by the content
      // URI; it always reports true.
      if (offlineCache != null) {
         offlineCache.clearCache();
      }
      if (smoothManifest != null) {
         smoothManifest.clearCache();
      }
      if (mp4Manifest != null) {
         mp4Manifest.clearCachedData();
      }
      CacheManager.deleteCacheItem(CacheManager.cacheKey(contentUri.toString()));
      return true;
   }
   
   @Override
   public final void deleteRights() {
      // Protected content only. With an external rights manager rights are deleted by content id,
      // otherwise each header's native handle is passed to native delete. Clearing cachedRights
      // makes the next getCachedDRMRights query again; the nested getMetaData raises handleCount
      // from 1 to 2 and back.
      ensureInitialized(true);
      try {
         if (externalRights != null) {
            externalRights.deleteRights(getMetaData(DRMMetaData.CONTENT_ID));
         } else {
            for (DRMHeaderInfo header : headers) {
               nativeDeleteRights(agent.getNativeHandle(), header.getNativeHandlePointer());
            }
         }
         cachedRights = null;
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final void embedLicenses() {
      // Only local files qualify: a URI with an http or https scheme is refused before any format
      // check.
      if ("http".equals(contentUri.getScheme()) || "https".equals(contentUri.getScheme())) {
         throw new DRMAgentException("Licenses can only be embedded in files located on a local filesystem", DRMError.INVALID_STATE);
      }

      switch (format) {
      case CFF:
      case PIFF:
         try {
            // Refused while open or downloading; other states such as CLOSED, INITIALIZED or
            // RELEASED continue.
            switch (state) {
            case OPEN:
            case OPEN_AND_DOWNLOADING:
            case DOWNLOADING:
               throw new DRMAgentException("Licenses can only be embedded in files that are not being used for playback or downloading", DRMError.INVALID_STATE);
            }

            // Release frees native handles and the MP4 context so the file can be rewritten; a
            // nonzero result from the embed step becomes IO_ERROR carrying the native last error.
            release(); // make sure everything is closed
            final int result = nativeEmbedLicenses(agent.getNativeHandle(), contentUri.getPath());
            if (result != 0) {
               int lastError = DRMAgentNativeBridge.getLastError();
               throw new DRMAgentException("Error occurred while embedding licenses: " + result + "(" + lastError + ")", DRMError.IO_ERROR);
            }
            switch (format) {
            case CFF:
            case PIFF:
               // The manifest is reopened and headers rebuilt from the rewritten file, so header
               // objects held before this call are no longer used.
               mp4Manifest = MP4NativeBridge.openManifest(contentUri, format, DRMUtilities.useInMemoryCache, DRMUtilities.getPlayerType() == PlayerType.EXOPLAYER ? 0 : MP4NativeBridge.pendingCount);
               headers = mp4Manifest.getDRMHeaderInfos();
               break;

            default:
               break;
            }
            // Binding the new headers and dropping the handle right away checks they initialize
            // and then frees them; the state ends as INITIALIZED, not RELEASED.
            ensureInitialized(false);
            decrementHandles(); // force uninitialization 
         } catch (DRMAgentException ex) {
            throw ex;
         } catch (Exception ex) {
            DRMUtilities.logError(TAG, "Error while embedding license: " + ex.getMessage(), ex);
            throw new DRMAgentException("Error while embedding license: " + ex.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, ex);
         }
         break;
      default:
         throw new DRMAgentException("Licenses can only be embedded in PIFF/CFF or PlayReady Envelope files", DRMError.INVALID_STATE);
      }
   }

   @Override
   public final void enableCloseCaptions() {
      closeCaptionsEnabled = true;
   }

   @Override
   public final UUID enableDownloadAndPlay(DownloadAndPlayRequest requestedConfiguration) throws DRMAgentException {
      DRMUtilities.checkNotNull("downloadAndPlayRequest", requestedConfiguration);
      if (downloadAndPlay) {
         throw new DRMAgentException("'Download & Play' is already initialized for this content", DRMError.INVALID_STATE);
      }

      boolean supportedPlayer = false;
      for (PlayerType supportedPlayerType : new PlayerType[] { PlayerType.ANDROID_NATIVE, PlayerType.NXP_LIFEVIBES, PlayerType.NEXPLAYER, PlayerType.EXOPLAYER }) {
         if (supportedPlayerType == playerType) {
            supportedPlayer = true;
            break;
         }
      }

      if (!supportedPlayer) {
         throw new DRMAgentException("Player does not support this mode (" + playerType + ")", DRMError.NOT_SUPPORTED);
      }

      nativeVerifyDownloadFeature(agent.getNativeHandle(), format.ordinal());

      // check supported formats
      if (PlayerType.isNative(playerType)) {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case PIFF:
         case CFF:
         case MPEG_DASH:
            break;
         default:
            throw new DRMAgentException("Unsupported DRM content format: " + format, DRMError.NOT_SUPPORTED);
         }
      } else {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
            break;
         default:
            throw new DRMAgentException("Unsupported DRM content format: " + format, DRMError.NOT_SUPPORTED);
         }
      }

      switch (format) {
      case HTTP_LIVE_STREAMING:
      case SMOOTH_STREAMING:
      case MPEG_DASH:
         if (isLive()) {
            throw new DRMAgentException("'Download & Play' is not supported for live streams", DRMError.NOT_SUPPORTED);
         }
         break;
      case CFF:
      case PIFF:
         break;
      default:
         throw new DRMAgentException("'Download & Play' is only supported for HTTP_LIVE_STREAMING, SMOOTH_STREAMING, MPEG_DASH and progressively downloaded PIFF/CFF content", DRMError.NOT_SUPPORTED);
      }

      if (!DRMUtilities.isHttpUri(contentUri)) {
         throw new DRMAgentException("'Download & Play' is not supported for local streams", DRMError.NOT_SUPPORTED);
      }
      ensureInitialized(false);

      try {
         DownloadAndPlayRequest configuration = new DownloadAndPlayRequest();
         /* 1 - audio quality level */
         configuration.mAudioQualityLevel = requestedConfiguration.mAudioQualityLevel;

         /* 2 - audio tracks */
         List<AudioTrack> requestedAudioTracks = new ArrayList<AudioTrack>();
         // An empty list takes the active audio track, a lone DEFAULT_AUDIO_TRACK takes the first
         // available track, a lone SINGLE_AUDIO_TRACK is kept as it is, and any other list is used
         // unchanged.
         if (requestedConfiguration.mAudioTracks.isEmpty()) {
            /* no audio tracks listed - apply default audio track */
            requestedAudioTracks.add(getAudioTrack());
         } else if (requestedConfiguration.mAudioTracks.size() == 1 && requestedConfiguration.mAudioTracks.get(0).equals(DEFAULT_AUDIO_TRACK)) {
            /* enabling first audio track */
            requestedAudioTracks.add(getAudioTracks().get(0));
         } else if (requestedConfiguration.mAudioTracks.size() == 1 && requestedConfiguration.mAudioTracks.get(0).equals(DRMContent.SINGLE_AUDIO_TRACK)) {
            /* enabling single audio track */
            requestedAudioTracks.add(requestedConfiguration.mAudioTracks.get(0));
         } else {
            /* take this as-is */
            requestedAudioTracks.addAll(requestedConfiguration.mAudioTracks);
         }
         configuration.mAudioTracks = requestedAudioTracks;

         /* 3 - video quality level */
         configuration.mVideoQualityLevel = requestedConfiguration.mVideoQualityLevel;

         /* 4 - subtitle tracks */
         configuration.mSubtitleTracks = requestedConfiguration.mSubtitleTracks;

         // Only adaptive formats resolve a single video level; for CFF and PIFF the request's
         // level is passed on unchecked and video levels are not restricted.
         if (getDRMContentFormat() == DRMContentFormat.SMOOTH_STREAMING
            || getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING
            || getDRMContentFormat() == DRMContentFormat.MPEG_DASH) {
            List<VideoQualityLevel> availableLevels = getVideoQualityLevels();

            /* 1 - determine if we have video levels set */
            VideoQualityLevel requestedVideoQualityLevel = configuration.mVideoQualityLevel;
            // Null or SINGLE_VIDEO_QUALITY_LEVEL picks the first available level, or null when
            // none exist; a specific level must match an available one; AUDIO_ONLY is kept except
            // for HLS, which rejects it.
            if (requestedVideoQualityLevel == null || VideoQualityLevelHelper.isSameVideoQualityLevel(requestedVideoQualityLevel, SINGLE_VIDEO_QUALITY_LEVEL)) {
               /* 2a - find default level (first video level found) */
               List<VideoQualityLevel> videoQualityLevels = getVideoQualityLevels();
               if (videoQualityLevels.isEmpty()) {
                  requestedVideoQualityLevel = null;
               } else {
                  requestedVideoQualityLevel = videoQualityLevels.get(0);
               }
               if (requestedVideoQualityLevel == null) {
                  DRMUtilities.logDebug(TAG, "No default videoQualityLevel found.");
               } else {
                  DRMUtilities.logDebug(TAG, "Using the default videoQualityLevel %d.", requestedVideoQualityLevel.mBitRate);
               }
            } else if (!VideoQualityLevelHelper.isSameVideoQualityLevel(requestedVideoQualityLevel, DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
               /* 2b - evaluating the requested video level against the available ones */
               boolean match = false;
               
               for (VideoQualityLevel videoQualityLevel : availableLevels) {
                  if (VideoQualityLevelHelper.isSameVideoQualityLevel(videoQualityLevel, requestedVideoQualityLevel)) {
                     match = true;
                     break;
                  }
               }

               if (!match) {
                  throw new DRMAgentException("Requested video quality level is not a valid quality level for the content", DRMError.INVALID_PARAMETER);
               }
            } else if (format == DRMContentFormat.HTTP_LIVE_STREAMING) {
               throw new DRMAgentException("Can not request the audio-only track for HTTP Live Streaming", DRMError.INVALID_PARAMETER);
            }
            configuration.mVideoQualityLevel = requestedVideoQualityLevel;

            /* 5 - lets see if we have cached data */
            if (hasCachedData()) {
               /* 5a - check each requested (individually) against what's been cached */
               DRMCacheInfo cacheInfo = getDRMCacheInfo();

               VideoQualityLevel cachedVideoQualityLevel = cacheInfo.getCachedVideoQualityLevel();
               DRMUtilities.logDebug(TAG, "Cached data found: video quality level: %s audio tracks: %s subtitle tracks: %s", cachedVideoQualityLevel, cacheInfo.getCachedAudioTracks(), cacheInfo.getCachedSubtitleTracks());

               // Cached data is reused only when the video level matches the cached one or
               // audio-only is requested; a different level fails with
               // CONTENT_DOWNLOAD_PLAY_BITRATE_MISMATCH and asks for the cache to be cleared.
               if (VideoQualityLevelHelper.isSameVideoQualityLevel(cachedVideoQualityLevel, requestedVideoQualityLevel) || VideoQualityLevelHelper.isSameVideoQualityLevel(requestedVideoQualityLevel, AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
                  /* 5aa - check all cached audio tracks to see if we have covered the requested audio tracks */
                  List<AudioTrack> requiredAudioTracks = new ArrayList<DRMContent.AudioTrack>(cacheInfo.getCachedAudioTracks());
                  // Track lists must match as sets: first the counts, then each cached track must
                  // be found among the requested ones. Example: cached [en, fr] with requested
                  // [fr, en] passes; requested [en, de] has the same count but leaves fr unmatched
                  // and fails.
                  if (requiredAudioTracks.size() != configuration.mAudioTracks.size()) {
                     DRMUtilities.logError(TAG, "Error while validating downloaded versus requested audio tracks - there is a mismatch in number of tracks: " + requiredAudioTracks.size() + " vs " + configuration.mAudioTracks.size());
                     throw new DRMAgentException("Mismatch in the number of audio tracks: " + requiredAudioTracks.size() + " vs " + configuration.mAudioTracks.size(), DRMError.CONTENT_DOWNLOAD_PLAY_TRACKS_SIZE_MISMATCH);
                  }
                  for (Iterator<AudioTrack> requiredAudioTrackIterator = requiredAudioTracks.iterator(); requiredAudioTrackIterator.hasNext();) {
                     AudioTrack audioTrackInUse = requiredAudioTrackIterator.next();
                     for (AudioTrack audioTrack : configuration.mAudioTracks) {
                        if (AudioTrackHelper.isSame(audioTrack, audioTrackInUse)) {
                           requiredAudioTrackIterator.remove();
                           break;
                        }
                     }
                  }
                  /* if anything is left in the list, then the number of downloaded audio tracks
                     * does not match what's requested. disallow enabling until all cache has been cleared 
                     */
                  if (!requiredAudioTracks.isEmpty()) {
                     DRMUtilities.logError(TAG, "Error while validating downloaded versus requested audio tracks");
                     DRMUtilities.logError(TAG, "  Cached Audio Tracks:      " + cacheInfo.getCachedAudioTracks());
                     DRMUtilities.logError(TAG, "  Requested Audio Tracks:   " + configuration.mAudioTracks);
                     DRMUtilities.logError(TAG, "  Difference:               " + requiredAudioTracks);
                     throw new DRMAgentException("Previously cached audio tracks does not match currently requested list of audio tracks: " + requiredAudioTracks, DRMError.CONTENT_DOWNLOAD_PLAY_TRACKS_SIZE_MISMATCH);
                  }
                  /* 5ab - check all cached subtitle tracks to see if we have covered the subtitle tracks */
                  List<SubtitleTrack> requiredSubtitleTracks = new ArrayList<DRMContent.SubtitleTrack>(cacheInfo.getCachedSubtitleTracks());
                  // Subtitle tracks follow the same count-then-membership rule, with their own
                  // mismatch error.
                  if (requiredSubtitleTracks.size() != configuration.mSubtitleTracks.size()) {
                     DRMUtilities.logError(TAG, "Error while validating downloaded versus requested subtitle tracks - there is a mismatch in number of tracks: " + requiredSubtitleTracks.size() + " vs " + configuration.mSubtitleTracks.size());
                     throw new DRMAgentException("Mismatch in the number of subtitle tracks: " + requiredSubtitleTracks.size() + " vs " + configuration.mSubtitleTracks.size(), DRMError.CONTENT_DOWNLOAD_PLAY_TRACKS_SIZE_MISMATCH);
                  }
                  for (Iterator<SubtitleTrack> requiredSubtitleTrackIterator = requiredSubtitleTracks.iterator(); requiredSubtitleTrackIterator.hasNext();) {
                     SubtitleTrack subtitleTrackInUse = requiredSubtitleTrackIterator.next();
                     for (SubtitleTrack subtitleTrack : configuration.mSubtitleTracks) {
                        if (SubtitleTrackHelper.isSame(subtitleTrack, subtitleTrackInUse)) {
                           requiredSubtitleTrackIterator.remove();
                           break;
                        }
                     }
                  }
                  /* if anything is left in the list, then the number of downloaded subtitle tracks
                     * does not match what's requested. disallow enabling until all cache has been cleared 
                     */
                  if (!requiredSubtitleTracks.isEmpty()) {
                     DRMUtilities.logError(TAG, "Error while validating downloaded versus requested subtitle tracks");
                     DRMUtilities.logError(TAG, "  Cached Subtitle Tracks:      " + cacheInfo.getCachedSubtitleTracks());
                     DRMUtilities.logError(TAG, "  Requested Subtitle Tracks:   " + configuration.mSubtitleTracks);
                     DRMUtilities.logError(TAG, "  Difference:                  " + requiredSubtitleTracks);
                     throw new DRMAgentException("Previously cached subtitle tracks does not match currently requested list of subtitle tracks: " + requiredSubtitleTracks, DRMError.CONTENT_DOWNLOAD_PLAY_SUBTITLE_TRACK_MISMATCH);
                  }
               } else {
                  throw new DRMAgentException("The requested video quality level " + requestedVideoQualityLevel.mBitRate + " does not match the cached data video quality level " + cachedVideoQualityLevel.mBitRate + ". Please remove the cached files and restart the download", DRMError.CONTENT_DOWNLOAD_PLAY_BITRATE_MISMATCH);
               }
            }

            /* we got here, either the list is already set up or validated to be in sync with cache,
             * modify the list of video quality levels to only contain the level in use  
             */
            if (requestedVideoQualityLevel == null) {
               DRMUtilities.logError(TAG, "Could not enable Download & Play: no video quality level found.");
               throw new DRMAgentException("Could not enable Download & Play: no video quality level found.", DRMError.MEDIA_NO_STREAMS_AVAILABLE);
            } else {
               DRMUtilities.logDebug(TAG, "Enabling Download & Play with video quality level %d.", requestedVideoQualityLevel.mBitRate);
               // Restricts the content to the one resolved level; this goes through
               // setVideoQualityLevels, which throws if the content is already open.
               setVideoQualityLevels(Collections.singletonList(requestedVideoQualityLevel));
            }
         }
         try {
            // The flag is set before the helper is configured, so it stays true even when a later
            // step throws, and a repeated call is then refused as already initialized.
            downloadAndPlay = true;
            ensureNativePlayer();
            List<AudioTrack> audioTracks = configuration.mAudioTracks;
            nativePlayer.setAudioTracks(audioTracks);
            List<SubtitleTrack> subtitleTracks = configuration.mSubtitleTracks;
            nativePlayer.setSubtitleTracks(subtitleTracks);
            nativePlayer.enableTrackSelection();

            // Under the global offline mode no download is prepared and the returned identifier
            // stays null.
            if (!DRMUtilities.offlineMode) {
               final DownloadManagerImpl downloadManager = (DownloadManagerImpl) this.agent.getDownloadManager();
               this.downloadAndPlayId = downloadManager.prepareDownload(configuration, this, new DownloadEventForwarder());
            }
            this.downloadAndPlayRequest = requestedConfiguration;
         } catch (DRMAgentException ex) {
            throw ex;
         } catch (Exception ex) {
            throw new DRMAgentException("Error setting up content " + ex.getMessage(), ex);
         }
      } finally {
         // The handle from ensureInitialized is released on every path, including every validation
         // failure after it.
         decrementHandles();
      }
      return downloadAndPlayId;
   }

   @Override
   public final boolean equals(final Object object) {
      if (this == object) {
         return true;
      }
      if (object instanceof DRMContentImpl == false) {
         return false;
      }

      final DRMContentImpl that = (DRMContentImpl) object;

      if (this.format != that.format) {
         return false;
      }
      if (this.scheme != that.scheme) {
         return false;
      }
      // Null-safe comparison: two null session ids count as equal, a null and a non-null do not.
      if (this.sessionId != null ? !this.sessionId.equals(that.sessionId) : that.sessionId != null) {
         return false;
      }
      if (this.contentUri != null ? !this.contentUri.equals(that.contentUri) : that.contentUri != null) {
         return false;
      }
      return true;
   }

   @Override
   public final AudioQualityLevel getAudioQualityLevel() {
      // Adaptive and fragmented MP4 formats report the helper's level, building the helper if
      // needed; all other formats report DEFAULT_AUDIO_QUALITY_LEVEL.
      ensureInitialized(false);

      try {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case CFF:
         case PIFF:
         case MPEG_DASH:
            ensureNativePlayer();
            final AudioQualityLevel audioQualityLevel = nativePlayer.getAudioQualityLevel();
            return audioQualityLevel;
         default:
            return DEFAULT_AUDIO_QUALITY_LEVEL;
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while retrieving audio quality level: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while retrieving audio quality level: " + ex.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final AudioTrack getAudioTrack() {
      // Adaptive and fragmented MP4 formats report the helper's active track; others report
      // DEFAULT_AUDIO_TRACK.
      ensureInitialized(false);

      try {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case CFF:
         case PIFF:
         case MPEG_DASH:
            ensureNativePlayer();
            final AudioTrack activeAudioTrack = nativePlayer.getAudioTrack();
            return activeAudioTrack;
         default:
            return DEFAULT_AUDIO_TRACK;
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while setting up audio track: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while setting up audio track: " + ex.getMessage(), ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final List<AudioTrack> getAudioTracks() {
      ensureInitialized(false);
      try {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case CFF:
         case PIFF:
         case MPEG_DASH:
            ensureNativePlayer();
            // Copied into a new list, so changes by the caller do not reach the helper's list.
            final List<AudioTrack> audioTracks = new ArrayList<AudioTrack>(nativePlayer.getAudioTracks());
            return audioTracks;
         default:
            return Arrays.asList(SINGLE_AUDIO_TRACK);
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while retrieving audio tracks: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while retrieving audio tracks: " + ex.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final DRMRights getCachedDRMRights() {
      // Falls back to a live, handle-taking getDRMRights query when nothing is cached yet or
      // deleteRights has cleared it.
      return cachedRights == null ? getDRMRights() : cachedRights;
   }

   @Override
   public final String getContentType() {
      // Protected content only; read from the first header's native handle.
      ensureInitialized(true);
      try {
         String contentType = nativeGetMetaData(this.agent.getNativeHandle(), firstNativeHandle(), DRMMetaData.CONTENT_TYPE.ordinal() + 1);
         return contentType;
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final DRMCacheInfo getDRMCacheInfo() {
      // Null when CacheManager holds nothing under the key derived from the content URI.
      DRMCacheInfo cacheInfo = null;
      String cacheKey = CacheManager.cacheKey(contentUri.toString());
      if (CacheManager.isCached(cacheKey)) {
         cacheInfo = CacheManager.getCacheInfo(cacheKey);
      }
      return cacheInfo;
   }

   @Override
   public final DRMContentFormat getDRMContentFormat() {
      return format;
   }

   @Override
   public final DRMContentListener getDRMContentListener() {
      return contentListener;
   }

   @Override
   public final Map<String, Object> getDRMContentSessionStore() {
      // Created on first request and returned as the same mutable map from then on.
      if (sessionStore == null) {
         sessionStore = new HashMap<String, Object>();
      }
      return sessionStore;
   }

   @Override
   public final DRMContentState getDRMContentState() {
      return state;
   }

   @Override
   public final DRMRights getDRMRights() {
      // Throws for CLEARTEXT through ensureInitialized(true). HLS in offline mode reports VALID
      // without a native query; an external rights manager reports by content id; otherwise the
      // native PLAY constraint is read, where status -1 yields UNKNOWN and start or end dates of
      // -1 leave the corresponding date null. Every call refreshes cachedRights.
      ensureInitialized(true);

      try {
         DRMAgentNativeBridge.systemShakedown();
         if (format == DRMContentFormat.HTTP_LIVE_STREAMING && offlineMode) {
            return new DRMRights(DRMRights.DRMRightsType.VALID);
         }
         DRMRights.DRMRightsType rightsType = DRMRights.DRMRightsType.VALID;
         Date activationDate = null;
         Date expirationDate = null;

         if (scheme != DRMScheme.CLEARTEXT) {
            new StringBuilder("Retrieving DRM rights status for: ").append(contentUri);
            if (externalRights != null) {
               rightsType = externalRights.getRightsStatus(getMetaData(DRMMetaData.CONTENT_ID));
            } else {
               DRMPermission permission = DRMPermission.PLAY;
               DRMConstraint constraint = new DRMConstraint();
               int statusCode = nativeGetConstraint(agent.getNativeHandle(), firstNativeHandle(), permission.ordinal()+1, constraint);
               if (statusCode == -1) {
                  constraint = null;
               } else {	
                  constraint.setRightsStatus();
               }
               if (constraint != null) {
                  rightsType = constraint.rightsStatus;
                  new StringBuilder("Rights Status: ").append(rightsType);

                  if (constraint.startDate != -1) {
                     activationDate = new Date(constraint.startDate);
                  }
                  if (constraint.endDate != -1) {
                     expirationDate = new Date(constraint.endDate);
                  }
               } else {
                  DRMUtilities.logError(TAG, "Failed to retrieve rights status!");
                  rightsType = DRMRights.DRMRightsType.UNKNOWN;
               }
            }
         }

         cachedRights = new DRMRights(rightsType, activationDate, expirationDate);
         return cachedRights;
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final DRMScheme getDRMScheme() {
      return scheme;
   }

   @Override
   public final UUID getDownloadAndPlayIdentifier() {
      return downloadAndPlayId;
   }

   @Override
   public final DownloadManager.DownloadEventListener getDownloadEventListener() {
      return downloadEventListener;
   }

   @Override
   public final MediaManifest getMediaManifest() {
      return mediaManifest;
   }

   @Override
   public final String getMetaData(final DRMMetaData metaData) {
      ensureInitialized(true);
      try {
         // Headerless CFF content has no native license URL, so WEB_INITIATOR_URL_SILENT comes
         // from the manifest's license acquisition base URL; isHeaderless takes and releases a
         // nested handle.
         if (format == DRMContentFormat.CFF && metaData.equals(DRMMetaData.WEB_INITIATOR_URL_SILENT) && isHeaderless()) {
            return mp4Manifest.getLicenseAcquisitionLocationBaseURL().toString();
         }
         return nativeGetMetaData(agent.getNativeHandle(), firstNativeHandle(), metaData.ordinal() + 1);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final java.net.URI getOriginalContentURI() {
      return contentUri;
   }

   @Override
   public final List<VideoQualityLevel> getSelectedVideoQualityLevels() {
      // Returns the levels currently selected in the helper, in contrast to getVideoQualityLevels,
      // which lists every level the content offers.
      ensureInitialized(false);
      try {
         switch (format) {
         case SMOOTH_STREAMING:
         case HTTP_LIVE_STREAMING:
         case CFF:
         case PIFF:
         case MPEG_DASH:
            ensureNativePlayer();
            final List<VideoQualityLevel> videoQualityLevels = new ArrayList<VideoQualityLevel>(nativePlayer.getVideoQualityLevels());
            return videoQualityLevels;
         default:
            return Collections.emptyList();
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while retrieving video quality levels: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while retrieving video quality levels: " + ex.getMessage(), ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final SideloadedSubtitleManager getSideloadedSubtitleManager() {
      // NEXPLAYER is also the default player type, so this fails unless another player type was
      // set first.
      if (playerType == PlayerType.NEXPLAYER) {
         throw new DRMAgentException("Nexstreaming player in use, not possible to retrieve SideloadedSubtitleManager", DRMError.NOT_SUPPORTED);
      }
      ensureSideloadedSubtitles();
      return sideloadedSubtitles;
   }

   @Override
   public final SubtitleTrack getSubtitleTrack() {
      ensureInitialized(false);

      try {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case PIFF:
         case CFF:
         case MPEG_DASH:
         case MP4:
            ensureSideloadedSubtitles();
            // Sideloaded tracks take precedence over tracks the native helper reports; MP4 is
            // handled here, unlike in the audio getters.
            if (sideloadedSubtitles.hasSideloadedSubtitleTracks()) {
               return sideloadedSubtitles.getSubtitleTrack();
            }
            ensureNativePlayer();
            final SubtitleTrack currentSubtitleTrack = nativePlayer.getSubtitleTrack();
            return currentSubtitleTrack;
         default:
            return NO_SUBTITLE_TRACK;
         }
      }
      catch (DRMAgentException ex) {
         throw ex;
      }
      catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while getting selected subtitle track: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while getting selected subtitle track: " + ex.getMessage(), ex);
      }
      finally {
         decrementHandles();
      }
   }

   @Override
   public final List<SubtitleTrack> getSubtitleTracks() {
      ensureInitialized(false);
      try {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case PIFF:
         case CFF:
         case MPEG_DASH:
         case MP4:
            ensureSubtitleController();
            // Tracks already enabled in the subtitle controller take precedence over the helper's
            // list.
            if (subtitleController.hasEnabledTrack()) {
               return new ArrayList<DRMContent.SubtitleTrack>(subtitleController.getEnabledTracks());
            }
            ensureNativePlayer();
            final List<SubtitleTrack> subtitleTracks = new ArrayList<SubtitleTrack>(nativePlayer.getSubtitleTracks());
            return subtitleTracks;
         default:
            return Collections.emptyList();
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while getting subtitle tracks: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while getting subtitle tracks: " + ex.getMessage(), ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final List<VideoQualityLevel> getVideoQualityLevels() {
      // The first successful fetch is kept for the instance's lifetime after duplicate removal,
      // and later calls return a copy without initializing anything. For formats outside the
      // switch nothing is cached, so each call initializes again and returns an empty list.
      if (videoQualityLevelCache != null) {
         return new ArrayList<VideoQualityLevel>(videoQualityLevelCache);
      }
      ensureInitialized(false);
      try {
         switch (format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case CFF:
         case PIFF:
         case MPEG_DASH:
            ensureNativePlayer();
            videoQualityLevelCache = VideoQualityLevelHelper.removeDuplicatesIfExist(nativePlayer.fetchVideoQualityLevels());
            final List<VideoQualityLevel> videoQualityLevels = new ArrayList<VideoQualityLevel>(videoQualityLevelCache);
            return videoQualityLevels;
         default:
            return Collections.emptyList();
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while retrieving video quality levels: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while retrieving video quality levels: " + ex.getMessage(), ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final boolean hasCachedData() {
      return CacheManager.isCached(CacheManager.cacheKey(contentUri.toString()));
   }

   @Override
   public final boolean hasMultipleVideoQualityLevels() {
      List<VideoQualityLevel> videoQualityLevels = getVideoQualityLevels();
      // True only for two or more levels; a single level or an empty list yields false.
      return videoQualityLevels != null && videoQualityLevels.size() > 1;
   }

   @Override
   public final int hashCode() {
      int result = format != null ? format.hashCode() : 0;
      result = 31 * result + (scheme != null ? scheme.hashCode() : 0);
      result = 31 * result + (contentUri != null ? contentUri.hashCode() : 0);
      result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
      return result;
   }

   @Override
   public final boolean isDownloadAndPlay() {
      return downloadAndPlay;
   }

   @Override
   public final boolean isHeaderless() {
      // CFF asks its manifest, every other format is never headerless; CLEARTEXT content throws
      // through ensureInitialized(true).
      ensureInitialized(true);
      try {
         switch (format) {
         case CFF:
            return mp4Manifest.isHeaderless();
         default:
            return false;
         }
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final boolean isLive() {
      // CFF and PIFF are never live and need no native work; other formats build the native
      // helper, which fails with NOT_SUPPORTED for formats it cannot handle, and cache its answer.
      if (liveCache != null) {
         return liveCache;
      }
      switch (format) {
      case CFF:
      case PIFF:
         return false;
      default:
         ensureInitialized(false);

         try {
            ensureNativePlayer();
            liveCache = nativePlayer.isLiveStream();
            return liveCache;
         } catch (DRMAgentException ex) {
            throw ex;
         } catch (Exception e) {
            throw new DRMAgentException("Error occurred while evaluating content", e);
         } finally {
            decrementHandles();
         }
      }
   }

   @Override
   public final boolean isMultiKey() {
      ensureInitialized(true);
      try {
         // More than one header means multiple keys; CLEARTEXT content throws through
         // ensureInitialized(true).
         return headers.size() > 1;
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final boolean isProtected() {
      return getDRMScheme() != DRMScheme.CLEARTEXT;
   }

   @Override
   public final URI open() {
      // Non-native players only. An already open content returns its URI without taking a new
      // handle; otherwise, on success, the handle taken stays held for the open content and a
      // failure releases it. ensureInitialized(true) means CLEARTEXT content throws here.
      if (PlayerType.isNative(playerType)) {
         throw new DRMAgentException("Native player is in use, please use the DRMAgent#retrieveMediaPlayer(...) method instead", DRMError.INVALID_STATE);
      }

      switch (state) {
      case OPEN:
      case OPEN_AND_DOWNLOADING:
         return resolvePlaybackUri();
      default:
         ensureInitialized(true);
         try {
            acquireLicenseIfNeeded(null);
            return openContent(true);
         } catch (DRMAgentException ex) {
            decrementHandles();
            throw ex;
         } catch (Exception ex) {
            decrementHandles();
            throw new DRMAgentException("Error while initializing media player: " + ex.getMessage(), DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
         }
      }
   }

   @Override
   public final URI open(DRMLicenseAcquisitionHandler licenseAcquisitionHandler) {
      // Same flow as open(), but with a caller-supplied license handler, and it reports a native
      // player as NOT_SUPPORTED rather than INVALID_STATE.
      if (PlayerType.isNative(playerType)) {
         throw new DRMAgentException("Native player is in use, please use the DRMAgent#retrieveMediaPlayer(...) method instead", DRMError.NOT_SUPPORTED);
      }
      switch (state) {
      case OPEN:
      case OPEN_AND_DOWNLOADING:
         return resolvePlaybackUri();
      default:
         ensureInitialized(true);
         try {
            acquireLicenseIfNeeded(licenseAcquisitionHandler);
            return openContent(true);
         } catch (DRMAgentException ex) {
            decrementHandles();
            throw ex;
         } catch (Exception ex) {
            decrementHandles();
            throw new DRMAgentException("Error while initializing media player: " + ex.getMessage(), DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
         }
      }
   }

   @Override
   public final boolean performCacheIntegrityCheck(final boolean deleteOnFailure) {
      // Checks the CacheManager entry keyed by the content URI, deleting it on failure when asked.
      String cacheKey = CacheManager.cacheKey(contentUri.toString());
      return CacheManager.checkIntegrity(cacheKey, deleteOnFailure);
   }

   @Override
   public final void release() {
      // Returns early when already RELEASED. Listeners get onRelease and are cleared, a running
      // download is cancelled and the MP4 context is released when no native helper exists.
      // CLEARTEXT content with a non-native player stops there with state left at RELEASING, so a
      // later call runs again. Otherwise the helper and subtitle worker are stopped, optional
      // caches cleared, headers uninitialized and state set to RELEASED.
      acquireLock();
      try {
         if (state == DRMContentState.RELEASED) {
            DRMUtilities.logDebug("DRMContent", "Already released, will not do so again");
            return;
         }
         
         this.state = DRMContentState.RELEASING;
         for (ContentLifecycleListener l : lifecycleListeners) {
            l.onRelease();
         }
         lifecycleListeners.clear();
         if (downloadAndPlay && !DRMUtilities.offlineMode) {
            if (downloadAndPlayId != null) {
               final DownloadManagerImpl downloadManager = (DownloadManagerImpl) this.agent.getDownloadManager();
               downloadManager.cancelDownload(downloadAndPlayId);
            }
         }

         // release the MP4 context
         if (this.nativePlayer == null && mp4Manifest != null) {
            MP4NativeBridge.releaseContext(mp4Manifest);
         }

         if (this.scheme == DRMScheme.CLEARTEXT && !PlayerType.isNative(playerType)) {
            return;
         }

         if (this.offlineMode && this.keyExtensions != null) {
            this.keyExtensions.removeKeyExtensions(sessionId);
         }

         if (this.nativePlayer != null) {
            nativePlayer.stop();
            nativePlayer.shutdown();
            nativePlayer = null;
         }

         if (subtitleController != null) {
            subtitleController.stopWorker();
         }

         // A player still referenced here was not released through releaseMediaPlayer, so only
         // warnings are logged and the reference is kept.
         if (mediaPlayer != null) {
            final String print = "#####################################################################################################";
            DRMUtilities.logWarning(TAG, print, new Object []{});
            DRMUtilities.logWarning(TAG, "WARNING, YOU ARE RELEASING THE DRMCONTENT INSTANCE WITH A VALID REFERENCE TO A MEDIAPLAYER INSTANCE!", new Object []{});
            DRMUtilities.logWarning(TAG, "DID YOU FORGET TO RELEASE THE MEDIAPLAYER FIRST?", new Object []{});
            DRMUtilities.logWarning(TAG, "DID YOU RETRIEVE MORE THAN 1 MEDIA PLAYER INSTANCE?", new Object []{});
            DRMUtilities.logWarning(TAG, print, new Object []{});
         }

         if (PlayerProperties.getProperty(PlayerProperties.GeneralProperties.CacheProperties.clearCachedLiveRootMediaDescriptorsOnRelease)) {
            if (offlineCache != null && offlineCache.isCacheEnabled()) {
               offlineCache.clearCache();
            }
            if (smoothManifest != null && smoothManifest.isLive()) {
               final String cacheKey = SmoothStreamingManifest2.getCachedDescriptor(smoothManifest.getOriginalUrl());
               CacheManager.deleteCacheItem(cacheKey);
            }
         }

         // One handle is expected to remain, the one held by an open; more only triggers a
         // warning, the assertion accepts at most one, and headers are uninitialized regardless
         // while handleCount itself is left unchanged.
         if (handleCount > 1) {
            final String print = "#####################################################################################################";
            DRMUtilities.logWarning(TAG, print, new Object []{});
            DRMUtilities.logWarning(TAG, "WARNING, YOU ARE RELEASING DRMCONTENT WITH %d HANDLES REMAINING", handleCount);
            DRMUtilities.logWarning(TAG, "THIS IS NOT IDEAL", new Object []{});
            DRMUtilities.logWarning(TAG, print, new Object []{});
         }
         Assertions.check(handleCount <= 1);
         this.uninitializeHeaders(this.headers);
         if (mp4Manifest != null) {
            MP4NativeBridge.releaseContext(mp4Manifest);
         }
         nativePlayerUri = null;
         DRMAgentNativeBridge.systemShakedown();
         this.state = DRMContentState.RELEASED;
         // qosReporter must have been set, otherwise this line fails after the state has already
         // become RELEASED.
         qosReporter.logStatistics(this.sessionId);
      } finally {
         globalLock.unlock();
      }
   }

   @Override
   public final String retrieveChallenge(final DRMScheme forcedDrmScheme) {
      return retrieveChallenge(forcedDrmScheme, null);
   }

   @Override
   public final String retrieveChallenge(DRMScheme forcedDrmScheme, String customData)
   {
      // PlayReady content only, and a forced scheme other than null or PLAYREADY is refused. An
      // external rights manager produces a challenge only for Smooth Streaming; for other formats
      // the challenge stays null and the call fails. The native path uses the first header and
      // algorithm value 1. Every exception, the early INVALID_STATE ones included, surfaces as
      // ENTITLEMENT_PREPARATION_ERROR, and the bytes are decoded with the platform default
      // charset.
      ensureInitialized(true);

      try {
         if (getDRMScheme() != DRMScheme.PLAYREADY) {
            throw new DRMAgentException(getDRMScheme() + " does not support challenge generation", DRMError.INVALID_STATE);
         }
         if (forcedDrmScheme != null && forcedDrmScheme != DRMScheme.PLAYREADY) {
            throw new DRMAgentException("Can not force '" + forcedDrmScheme + "' for content", DRMError.UNEXPECTED_CONTENT_ERROR);
         }
         if (DRMUtilities.isDetailLogging()) {
            DRMUtilities.logDebug(TAG, "Generating challenge for: " + forcedDrmScheme);
            DRMUtilities.logDebug(TAG, "Custom data: " + customData);
         }
         byte[] challenge = null;
         // we go for external
         if (externalRights != null) {
            if (format == DRMContentFormat.SMOOTH_STREAMING) {
               challenge = externalRights.generateLicenseChallenge(getMetaData(DRMMetaData.CONTENT_ID), smoothManifest.getCodecPrivateData(), getContentType());
            }
         } else {
            challenge = nativeGenerateLicenseChallenge(agent.getNativeHandle(), firstNativeHandle(), customData, 1);
         }
         if (challenge == null) {
            throw new DRMAgentException("Generating challenge failed", DRMError.ENTITLEMENT_PREPARATION_ERROR);
         }
         return new String(challenge);
      } catch (Exception ex) {
         throw new DRMAgentException("Generating challenge failed: " + ex.getMessage(), DRMError.ENTITLEMENT_PREPARATION_ERROR, ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final MediaPlayer retrieveMediaPlayer(final Context context) throws DRMAgentException
   {
      // Must run off the main thread, and native players only. The global lock is held across
      // initialization, license acquisition and opening, with stateLock taken inside it. Returning
      // an existing player keeps the handle just taken, so each extra call raises handleCount by
      // one, which release later warns about.
      DRMUtilities.assertNotMainThread();
      if (!PlayerType.isNative(playerType)) {
         throw new DRMAgentException("Not using media player: " + playerType, DRMError.INVALID_STATE);		
      }
      acquireLock();
      
      try {
         ensureInitialized(false);
         stateLock.lock();
         try {
            // only allow one instance
            if (this.mediaPlayer != null) {
               return mediaPlayer;
            }
            acquireLicenseIfNeeded(null);
            final URI playbackUri = openContent(true);

            this.mediaPlayer = (DelegatingMediaPlayer) MediaPlayerFactory.createMediaPlayer(context, playbackUri, this);
            return this.mediaPlayer;
         } catch (DRMAgentException ex) {
            decrementHandles();
            throw ex;
         } catch (Exception ex) {
            decrementHandles();
            throw new DRMAgentException("Error while initializing media player: " + ex.getMessage(), DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
         } finally {
            stateLock.unlock();
         }
      } finally {
         globalLock.unlock();
      }
   }

   @Override
   public final MediaPlayer retrieveMediaPlayer(final Context context, DRMLicenseAcquisitionHandler licenseAcquisitionHandler) throws DRMAgentException
   {
      DRMUtilities.assertNotMainThread();
      if (!PlayerType.isNative(playerType)) {
         throw new DRMAgentException("Not using media player", DRMError.INVALID_STATE);
      }
      acquireLock();
      try {
         ensureInitialized(false);
         stateLock.lock();
         try {
            // only allow one instance
            if (this.mediaPlayer != null) {
               return mediaPlayer;
            }
            acquireLicenseIfNeeded(licenseAcquisitionHandler);
            final URI playbackUri = openContent(true);

            this.mediaPlayer = (DelegatingMediaPlayer) MediaPlayerFactory.createMediaPlayer(context, playbackUri, this);
            return mediaPlayer;
         } catch (DRMAgentException ex) {
            decrementHandles();
            throw ex;
         } catch (Exception ex) {
            decrementHandles();
            throw new DRMAgentException("Error while initializing media player: " + ex.getMessage(), DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
         } finally {
            stateLock.unlock();
         }
      } finally {
         globalLock.unlock();
      }
   }

   @Override
   public final void setCustomData(final String customData) {
      this.customData = customData;
      if (keyExtensions != null) {
         keyExtensions.setCustomData(this.customData);
      }
   }

   @Override
   public final void setDRMContentListener(final DRMContentListener contentListener) {
      this.contentListener = contentListener;
   }

   @Override
   public final void setDownloadEventListener(final DownloadManager.DownloadEventListener downloadEventListener) {
      this.downloadEventListener = downloadEventListener;
   }

   @Override
   public final void setLaUrlOverride(final String laUrlOverride) {
      this.laUrlOverride = laUrlOverride;
      if (keyExtensions != null) {
         keyExtensions.setLaUrlOverride(this.laUrlOverride);
      }
   }

   @Override
   public final void setMediaManifestUpdateListener(final MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) {
      this.manifestUpdateListener = mediaManifestUpdateListener;
   }

   @Override
   public final void setSessionID(final UUID identifier) {
      DRMUtilities.checkNotNull("uuid", identifier);
      this.sessionId = identifier;
   }

   @Override
   public final void setSubtitleTrack(final SubtitleTrack subtitleTrack) {
      ensureInitialized(false);
      try {
         switch (this.format) {
         case HTTP_LIVE_STREAMING:
         case SMOOTH_STREAMING:
         case PIFF:
         case CFF:
         case MPEG_DASH:
         case MP4:
            ensureSideloadedSubtitles();
            if (sideloadedSubtitles.hasSideloadedSubtitleTracks()) {
               sideloadedSubtitles.setSubtitleTrack(subtitleTrack);
            } else {
               ensureNativePlayer();
               nativePlayer.setSubtitleTrack(subtitleTrack);

               if (playerType == PlayerType.NXP_LIFEVIBES && mediaPlayer.isPlaying()) {
                  // seek to current position
                  mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
               }
            }
            if (subtitleTrack != NO_SUBTITLE_TRACK) {
               ensureSubtitleController();
               subtitleController.reset();
               if (this.subtitleListener == null) {
                  // Created once and reused for later track changes; it reads player state through
                  // the fields at call time, so a replaced or released player is seen.
                  this.subtitleListener = new SubtitleManager.PlaybackListener() {

                     @Override
                     public void showSubtitle(Subtitle subtitle) {
                        onSubtitleUpdate(subtitle.getFullText());
                     }

                     @Override
                     public long getPlaybackPosition() {
                        // Reports -1 when no media player exists, and forwards every polled
                        // position to the content listener.
                        final long position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
                        onWorkerUpdate(position);
                        return position;
                     }

                     @Override
                     public SubtitleTrack getCurrentTrack() {
                        return nativePlayer != null ? nativePlayer.getSubtitleTrack() : null;
                     }
                     
                     public void onSubtitleUpdate(String updateText) {
                        if (contentListener != null) {
                           // Assumes the agent is the ModularDRMAgentApi13Impl; the subtitle delay
                           // comes from its bridge when that is a MediaPlayerEx2, otherwise 0.
                           ModularDRMAgentApi13Impl agentImpl = (ModularDRMAgentApi13Impl)agent;
                           boolean mpEx = agentImpl.bridge.getInstance() instanceof MediaPlayerEx2;
                           contentListener.onSubtitleUpdate(updateText, mpEx? ((MediaPlayerEx2)agentImpl.bridge.getInstance()).getSubtitleDelay(): 0);
                        }
                     }
                     
                     public void onWorkerUpdate(long currentPosition) {
                        if (contentListener != null) {
                           ModularDRMAgentApi13Impl agentImpl = (ModularDRMAgentApi13Impl)agent;
                           boolean mpEx = agentImpl.bridge.getInstance() instanceof MediaPlayerEx2;
                           contentListener.onWorkerUpdate(currentPosition, mpEx? ((MediaPlayerEx2)agentImpl.bridge.getInstance()).getSubtitleDelay(): 0);
                        }
                     }
                  };
               }
               subtitleController.setListener(subtitleListener);
               subtitleController.startWorker();
            } else if (subtitleController != null) {
               subtitleController.stopWorker();
            }
            break;
         default:
            break;
         }
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while setting up subtitle track: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while setting up subtitle track: " + ex.getMessage(), ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final void setVideoQualityLevels(final List<VideoQualityLevel> requestedVideoQualityLevels) {
      // Duplicates are removed before validation; the list may not hold more levels than the
      // content offers. Example: with 2 available levels, 3 distinct requested levels fail with
      // "(2 vs 3)". Smooth Streaming alone accepts a lone audio-only level; in every other case
      // audio-only may not appear and each level must match an available one. Open content refuses
      // the change.
      List<VideoQualityLevel> videoQualityLevels = VideoQualityLevelHelper.removeDuplicatesIfExist(requestedVideoQualityLevels);
      List<VideoQualityLevel> availableVideoQualityLevels = getVideoQualityLevels();

      DRMUtilities.checkNotNull("videoQualityLevels", videoQualityLevels);
      /* Detect more levels provided by the client than available in the content */
      if (videoQualityLevels.size() > availableVideoQualityLevels.size()) {
         throw new DRMAgentException("Detected more video quality levels than available in the content (" + availableVideoQualityLevels.size() + " vs " + videoQualityLevels.size() + ")", DRMError.INVALID_PARAMETER);
      }
      switch (format) {
      case SMOOTH_STREAMING:
         // Any other Smooth Streaming list falls through to the default checks.
         if (videoQualityLevels.size() == 1 && videoQualityLevels.get(0).equals(AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
            // allow this for smooth streaming
            break;
         }
      default:
         for (VideoQualityLevel videoQualityLevel : videoQualityLevels) {
            if (VideoQualityLevelHelper.isSameVideoQualityLevel(videoQualityLevel, AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
               throw new DRMAgentException("Detected audio-only quality level mixed with video quality levels", DRMError.INVALID_PARAMETER);
            }
         }

         for (VideoQualityLevel videoQualityLevel : videoQualityLevels) {
            boolean match = false;
            
            for (VideoQualityLevel availableVideoQualityLevel : availableVideoQualityLevels) {
               if (VideoQualityLevelHelper.isSameVideoQualityLevel(videoQualityLevel, availableVideoQualityLevel)) {
                  match = true;
                  break;
               }
            }

            if (!match) {
               throw new DRMAgentException("Detected non-existent video quality level in list: " + videoQualityLevel.mBitRate, DRMError.INVALID_PARAMETER);
            }
         }
         break;
      }

      switch (state) {
      case OPEN:
      case OPEN_AND_DOWNLOADING:
         throw new DRMAgentException("DRM content is already open and video quality levels can not be set", DRMError.INVALID_STATE);
      default:
         break;
      }
      ensureInitialized(false);
      try {
         switch (format) {
         case SMOOTH_STREAMING:
         case CFF:
         case PIFF:
         case MPEG_DASH:
            ensureNativePlayer();

            nativePlayer.setVideoQualityLevels(videoQualityLevels);
            break;
         case HTTP_LIVE_STREAMING:
            if (DRMUtilities.containsAudioOnly(videoQualityLevels)) {
               throw new DRMAgentException("Audio only is not supported by HTTP Live Streaming", DRMError.NOT_SUPPORTED);
            }
            ensureNativePlayer();

            nativePlayer.setVideoQualityLevels(videoQualityLevels);
            break;
         default:
            break;
         }
      } catch (DRMAgentException ex) {
         throw ex;
      } catch (Exception ex) {
         DRMUtilities.logError(TAG, "Error while setting up video quality level: " + ex.getMessage(), ex);
         throw new DRMAgentException("Error while setting up video quality level: " + ex.getMessage(), ex);
      } finally {
         decrementHandles();
      }
   }

   @Override
   public final void stopPlayback()
   {
      // No-op in closed or releasing states. With a helper, an OPEN_AND_DOWNLOADING
      // download-and-play content drops back to DOWNLOADING so the download keeps running;
      // otherwise state becomes CLOSED. Handles are not released here.
      if (state == DRMContentState.CLOSED || state == DRMContentState.CLOSING
       || state == DRMContentState.RELEASED || state == DRMContentState.RELEASING) {
         return;
      }
      acquireLock();
      try {
         if (this.nativePlayer != null) {
            this.nativePlayer.stop();
            if (downloadAndPlay && state == DRMContentState.OPEN_AND_DOWNLOADING) {
               state = DRMContentState.DOWNLOADING;
            } else {
               state = DRMContentState.CLOSED;
            }
         } else {
            state = DRMContentState.CLOSED;
         }
      } finally {
         globalLock.unlock();
      }
   }

   @Override
   public final String toString()
   {
      // Lists the fields used for equality, followed by Object's own toString.
      return "DRMContentImpl{" +
            "mDRMContentFormat=" + format +
            ", mDRMScheme=" + scheme +
            ", mUri=" + contentUri +
            ", mUUID=" + sessionId +
            "} " + super.toString();
   }

   /* Native functions */
   private native int nativeDeleteRights(long agentNativeHandle, long headerNativeHandle);
   
   private native int nativeEmbedLicenses(long agentNativeHandle, String path);

   private native byte[] nativeGenerateLicenseChallenge(final long drmAgentNativeHandle, final long headerNativeHandle, final String customData, final int algorithm);

   /**
    * Native code fills the passed constraint object; a result of -1 is treated as failure by
    * getDRMRights.
    */
   private native int nativeGetConstraint(long drmAgentNativeHandle, long headerNativeHandle, int permission, DRMConstraint drmConstraint);

   private native String nativeGetMetaData(long drmAgentNativeHandle, long headerNativeHandle, int drmMetaData);

   /**
    * initializeHeader passes a file path as the second argument.
    */
   private native long nativeInitialize(long drmAgentNativeHandle, String iSessionID);

   private native long nativeInitializeFromBytes(long drmAgentNativeHandle, byte [] drmHeader);

   private native int nativeSetContent(long agentNativeHandle, long headerNativeHandle, DRMHeaderInfo[] headerInfos, int format, int scheme, String contentUri, String sessionId, boolean downloadAndPlay);
   
   private native int nativeUninitialize(long drmAgentNativeHandle, long headerLong);
   /**
    * The last two flags receive isLive() and isProtected() from openContent.
    */
   private native void nativeValidateState(long agentNativeHandle, int drmContentFormat, String contentUri, int playerType, boolean lang, boolean b);
   private native int nativeVerifyDownloadFeature(long drmAgentNativeHandle, int drmContentFormat);

   /**
    * Helper class used to map {@link DRMConstraint} to {@link DRMRights}
    */
   private static class DRMConstraint {

      private int nativeRightsStatus = -1;
      private DRMRights.DRMRightsType rightsStatus = DRMRights.DRMRightsType.UNKNOWN;
      private long count = -1;
      private long startDate = -1;
      private long endDate = -1;
      private long interval = -1;
      private long timer = -1;
      private long timedCount = -1;
      private long accumDuration = -1;

      DRMConstraint() {
      }

      private void setRightsStatus() {
         // Maps native status codes as listed; any other code, including the initial -1, gives
         // UNKNOWN.
         switch (nativeRightsStatus) {
         case 6:
            rightsStatus =  DRMRights.DRMRightsType.RIGHTS_ON_DEMAND;
            break;			
         case 2:
            rightsStatus =  DRMRights.DRMRightsType.VALID;
            break;
         case 3:
            rightsStatus =  DRMRights.DRMRightsType.RIGHTS_IN_FUTURE;
            break;
         case 1:
            rightsStatus =  DRMRights.DRMRightsType.NO_RIGHTS;
            break;
         case 5:
            rightsStatus =  DRMRights.DRMRightsType.UNTRUSTED_TIME;
            break;
         case 4:
            rightsStatus =  DRMRights.DRMRightsType.EXPIRED;
            break;
         default:
            rightsStatus =  DRMRights.DRMRightsType.UNKNOWN;
            break;
         }
      }
   }
   
   /**
    * onClose is called from notifyLifecycleListeners and may happen repeatedly; onRelease is
    * called once by release, which then removes all listeners.
    */
   public interface ContentLifecycleListener {
      void onClose();
      void onRelease();
   }


   /**
    * Event forwarder for download&play events
    */
   private final class DownloadEventForwarder implements NativeDownloadListener {

      @Override
      public final void onError(final DRMError errorCode) {
         // Records a QoS error event with the current position and time through the global
         // statistics manager, not through this content's qosReporter.
         long pos = currentPlaybackPosition();
         QOSInfo.Error transport = new QOSInfo.Error(errorCode, pos, System.currentTimeMillis());
         ErrorEvent errorEvent = new ErrorEvent(getSessionID(), contentUri, transport);
         DRMUtilities.qosStatisticsManager.recordEvent(errorEvent);
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  if (contentListener != null) {
                     contentListener.error(errorCode);
                  }
                  if (downloadEventListener != null) {
                     downloadEventListener.error(DRMContentImpl.this, errorCode);
                  }
               } catch (Exception ex) {
                  DRMUtilities.logDebug(TAG, "Error while propagating event: " + ex.getMessage());
               }
            }
         });
      }

      @Override
      public final void onComplete(final int entityStartIndex, final int entityCount, final int segmentsCompletedCount) {
         // Completion ends a pure download, DOWNLOADING becoming CLOSED, but leaves
         // OPEN_AND_DOWNLOADING alone because playback is still running.
         if (state == DRMContentState.DOWNLOADING) {
            state = DRMContentState.CLOSED;
         }
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  if (downloadEventListener != null) {
                     downloadEventListener.stopped(DRMContentImpl.this, entityStartIndex, entityCount, segmentsCompletedCount);
                  }
               } catch (Exception ex) {
                  DRMUtilities.logDebug(TAG, "Error while propagating event: " + ex.getMessage());
               }
            }
         });
      }

      @Override
      public final void onSegmentDownloaded(final int entityIndex, final int segmentIndex) {
         // Applies the same state rule as completion on every downloaded segment, then forwards
         // the indexes to the listener's complete callback.
         if (state == DRMContentState.DOWNLOADING) {
            state = DRMContentState.CLOSED;
         }
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  if (downloadEventListener != null) {
                     downloadEventListener.complete(DRMContentImpl.this, entityIndex, segmentIndex);
                  }
               } catch (Exception ex) {
                  DRMUtilities.logDebug(TAG, "Error while propagating event: " + ex.getMessage());
               }
            }
         });
      }

      @Override
      public final void onProgress(final int first, final int second, final int third, final int fourth) {
         // The four values are forwarded unchanged, in order, to the listener's segmentDownloaded
         // callback.
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  if (downloadEventListener != null) {
                     downloadEventListener.segmentDownloaded(DRMContentImpl.this, first, second, third, fourth);
                  }
               } catch (Exception ex) {
                  DRMUtilities.logDebug(TAG, "Error while propagating event: " + ex.getMessage());
               }
            }
         });
      }

      @Override
      public final void onStarted(final int entityStartIndex, final int entityCount, final int segmentsCompletedCount) {
         // Forwards the start indexes and the count of already completed segments to the
         // listener's started callback.
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  if (downloadEventListener != null) {
                     downloadEventListener.started(DRMContentImpl.this, entityStartIndex, entityCount, segmentsCompletedCount);
                  }
               } catch (Exception ex) {
                  DRMUtilities.logDebug(TAG, "Error while propagating event: " + ex.getMessage());
               }
            }
         });
      }
   }
}
