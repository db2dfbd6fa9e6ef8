package com.obmelia.drmagent.v2.internal;

import android.content.Context;

import com.obmelia.drmagent.v2.AcquireLicenseRequest;
import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMAgentConfiguration;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMAgentVersionInfo;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMLicenseAcquisitionHandler;
import com.obmelia.drmagent.v2.DRMMetaData;
import com.obmelia.drmagent.v2.DRMPurgeOption;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.GenerateJoinDomainChallengeResponse;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.InstallEntitlementRequest;
import com.obmelia.drmagent.v2.InstallEntitlementResponse;
import com.obmelia.drmagent.v2.JoinDomainRequest;
import com.obmelia.drmagent.v2.SecureDeviceResult;
import com.obmelia.drmagent.v2.download.DownloadManager;
import com.obmelia.drmagent.v2.internal.analytics.EventTracker;
import com.obmelia.drmagent.v2.internal.download.DownloadManagerImpl;
import com.obmelia.drmagent.v2.internal.http.ConnectionOpener;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.nativeplayer.dash.DashManifestParser;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4NativeBridge;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;
import com.obmelia.drmagent.v2.utils.PlayReadyDRMJoinDomainHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DRMAgentImpl implements DRMAgent {

    private static final String TAG = "DRMAgentImpl";
    private static final String REVOCATION_LIST_URL = "http://go.microsoft.com/fwlink/?LinkId=110086";

    private static DRMAgentImpl instance;

    private final Context context;
    private final long nativeHandle;
    private final DownloadManagerImpl downloadManager = new DownloadManagerImpl();
    private final Map<String, Object> secureStore = new HashMap<String, Object>();
    private DRMAgentConfiguration configuration;
    private EventTracker analytics;
    private boolean analyticsRecorded;

    protected DRMAgentImpl(final Context context, final long nativeHandle, final DRMAgentConfiguration configuration) {
        this.context = context;
        this.nativeHandle = nativeHandle;
        setDRMAgentConfiguration(configuration != null ? configuration : new DRMAgentConfiguration());
    }

    public static synchronized DRMAgent getInstance() {
        if (instance == null) {
            throw new DRMAgentException("DRM Agent is not initialized", DRMError.INVALID_STATE);
        }
        return instance;
    }

    public static synchronized DRMAgent createInstance(final DRMAgentFactory.DRMAgentInstanceCreationRequest request) {
        if (instance != null) {
            return instance;
        }
        DRMUtilities.checkNotNull("context", request.getContext());
        DRMUtilities.validateRuntimeActivationData(request.getRuntimeActivationData());
        DRMUtilities.setLogLevel(request.getDRMLogLevel());
        final long handle = DRMAgentNativeBridge.initialize(request.getContext(), request.getRuntimeActivationData(), request.getDRMLogLevel(), true);
        instance = new ModularDRMAgentApi13Impl(request.getContext(), handle, request.getDRMAgentConfiguration());
        DRMUtilities.ready = true;
        return instance;
    }

    public static DRMAgentVersionInfo getDRMVersion() {
        return new DRMAgentVersionInfo(VersionInfo.VERSION, VersionInfo.BUILD_DATE);
    }

    public static byte[] filterDescriptorBytes(final byte[] bytes, final URL url) {
        return bytes;
    }

    public static String filterMediaDescriptor(final String descriptor, final URL url) {
        return descriptor;
    }

    public final long getNativeHandle() {
        return nativeHandle;
    }

    public final DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public final EventTracker getAnalytics() {
        return analytics;
    }

    public final boolean checkAnalyticsStatus() {
        return analyticsRecorded;
    }

    public final Map<String, String> getAnalyticsParameters() {
        return new HashMap<String, String>();
    }

    private DRMContentImpl createContent(final DRMContentImpl content) {
        content.setAgent(this);
        content.setPlayerType(DRMUtilities.getPlayerType());
        if (content.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING) {
            content.setOfflineMode(configuration.isOfflineMode());
        }
        content.setSessionID(UUID.randomUUID());
        content.setKeyExtensions(new KeyExtensionManager());
        content.setQosReporter(DRMUtilities.qosStatisticsManager);
        return content;
    }

    @Override
    public DRMContent getDRMContent(final URI uri, final DRMContentFormat drmContentFormat, final DRMScheme drmScheme) {
        try {
            if (drmContentFormat == DRMContentFormat.CFF || drmContentFormat == DRMContentFormat.PIFF) {
                final MP4Manifest mp4Manifest = MP4NativeBridge.openManifest(uri, drmContentFormat, DRMUtilities.useInMemoryCache,
                        DRMUtilities.getPlayerType() == PlayerType.EXOPLAYER ? 0 : MP4NativeBridge.pendingCount);
                final DRMContentImpl content = createContent(new DRMContentImpl(uri, drmScheme, drmContentFormat, mp4Manifest.getDRMHeaderInfos()));
                content.setMp4Manifest(mp4Manifest);
                return content;
            }
            final List<DRMHeaderInfo> headers = new ArrayList<DRMHeaderInfo>();
            final DRMContentImpl content = createContent(new DRMContentImpl(uri, drmScheme, drmContentFormat, headers));
            byte[] header = null;
            if (drmContentFormat == DRMContentFormat.SMOOTH_STREAMING) {
                final SmoothStreamingManifest2 smoothManifest = SmoothStreamingManifest2.load(uri.toURL());
                content.setSmoothManifest(smoothManifest);
                header = smoothManifest.getCodecPrivateData();
            } else if (drmContentFormat == DRMContentFormat.HTTP_LIVE_STREAMING) {
                content.setOfflineCache(new Playlist(uri.toURL(), (String) null));
            } else if (drmContentFormat == DRMContentFormat.MPEG_DASH) {
                header = DashManifestParser.loadInitData(uri.toURL());
            }
            if (header != null) {
                headers.add(new DRMHeaderInfo(header));
            }
            return content;
        } catch (DRMAgentException e) {
            throw e;
        } catch (Exception e) {
            throw new DRMAgentException("Error while loading the content's manifest: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
        }
    }

    @Override
    public DRMContent getDRMContent(final URI uri, final DRMContentFormat drmContentFormat) {
        return getDRMContent(uri, drmContentFormat, DRMScheme.PLAYREADY);
    }

    @Override
    public DRMContent getDRMContent(final byte[] drmHeader, final DRMContentFormat drmContentFormat, final DRMScheme drmScheme) {
        return createContent(new DRMContentImpl(drmContentFormat, drmScheme, drmHeader));
    }

    @Override
    public boolean acquireLicense(final AcquireLicenseRequest request) {
        DRMUtilities.checkNotNull("acquireLicenseRequest", request);
        final DRMContent content = request.getDRMContent();
        DRMUtilities.checkNotNull("drmContent", content);
        DRMLicenseAcquisitionHandler handler = request.getDRMLicenseAcquisitionHandler();
        if (handler == null) {
            handler = configuration.getDRMLicenseAcquisitionHandler();
        }
        if (handler == null) {
            throw new DRMAgentException("No DRMLicenseAcquisitionHandler available", DRMError.INVALID_STATE);
        }
        final String laUrl = request.getLaUrlOverride() != null ? request.getLaUrlOverride() : content.getMetaData(DRMMetaData.WEB_INITIATOR_URL_SILENT);
        URL url = null;
        if (laUrl != null) {
            try {
                url = new URL(laUrl);
            } catch (MalformedURLException e) {
                throw new DRMAgentException("Invalid license acquisition URL: " + laUrl, DRMError.INVALID_PARAMETER);
            }
        }
        final String challenge = content.retrieveChallenge(content.getDRMScheme(), request.getCustomData());
        final DRMLicenseAcquisitionHandler licenseAcquisitionHandler = handler;
        final URL licenseUrl = url;
        if (request.isUseAsync()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    licenseAcquisitionHandler.acquireLicense(content, licenseUrl, challenge);
                }
            }, TAG).start();
        } else {
            handler.acquireLicense(content, url, challenge);
        }
        return true;
    }

    @Override
    public boolean joinDomain(final JoinDomainRequest joinDomainRequest) {
        DRMUtilities.checkNotNull("joinDomainRequest", joinDomainRequest);
        final byte[] response = joinDomainRequest.getAcquireLicenseResponse();
        DRMUtilities.checkNotNull("acquireLicenseResponse", response);
        final PlayReadyDRMJoinDomainHandler handler = joinDomainRequest.getDrmJoinDomainHandler();
        DRMUtilities.checkNotNull("playReadyDRMJoinDomainHandler", handler);
        final GenerateJoinDomainChallengeResponse challenge = DRMAgentNativeBridge.generateJoinDomainChallenge(nativeHandle, new ByteArrayInputStream(response), response.length,
                configuration.getJoinDomainFriendlyName(), joinDomainRequest.getCustomData());
        if (challenge == null) {
            return false;
        }
        URL url = null;
        if (challenge.getDomainControllerUrl() != null) {
            try {
                url = new URL(challenge.getDomainControllerUrl());
            } catch (MalformedURLException e) {
                throw new DRMAgentException("Invalid domain controller URL: " + challenge.getDomainControllerUrl(), DRMError.INVALID_PARAMETER);
            }
        }
        handler.joinDomain(url, challenge.getChallenge());
        return true;
    }

    @Override
    public InstallEntitlementResponse installEntitlement(final InstallEntitlementRequest request) {
        DRMUtilities.checkNotNull("installEntitlementRequest", request);
        final InputStream in = request.getInputStream();
        DRMUtilities.checkNotNull("inputStream", in);
        final byte[] data;
        try {
            data = DRMAgentNativeBridge.readBytes(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                DRMUtilities.logWarning(TAG, "Error closing entitlement stream: " + e.getMessage());
            }
        }
        if (request.getDrmLicenseAcquisitionHandler() != null) {
            DRMAgentNativeBridge.setLicenseAcquisitionHandler(request.getDrmLicenseAcquisitionHandler());
        }
        try {
            return DRMAgentNativeBridge.installLicense(nativeHandle, new ByteArrayInputStream(data), data.length, request.getDRMEntitlementType(),
                    configuration.getJoinDomainFriendlyName(), request.getCustomData());
        } finally {
            if (request.getDrmLicenseAcquisitionHandler() != null) {
                DRMAgentNativeBridge.unsetLicenseAcquisitionHandler();
            }
        }
    }

    @Override
    public void updateRevocationData(final DRMScheme drmScheme) {
        DRMUtilities.checkNotNull("drmScheme", drmScheme);
        if (drmScheme != DRMScheme.PLAYREADY) {
            throw new DRMAgentException("Revocation data is only available for PlayReady", DRMError.NOT_SUPPORTED);
        }
        final HttpDataRetriever.ResponseData data = new HttpDataRetriever.ResponseData();
        try {
            final HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams(HttpDataRetriever.RequestMethod.GET, new URL(REVOCATION_LIST_URL), 0);
            params.requestType = HTTPConnectionHelper.RequestType.PLAYREADY_REVOCATION_LIST_RETRIEVAL;
            HttpDataRetriever.performRequest(params, data);
        } catch (IOException e) {
            throw new DRMAgentException("Error while retrieving revocation data: " + e.getMessage(), DRMError.IO_HTTP_ERROR, e);
        }
        installEntitlement(new InstallEntitlementRequest(InstallEntitlementRequest.InstallEntitlementRequestType.PR_REVOCATION_DATA, data.data));
    }

    @Override
    public UUID getPlayReadyDeviceID() {
        return DRMAgentNativeBridge.getPlayReadyDeviceID();
    }

    @Override
    public DRMAgentConfiguration getDRMAgentConfiguration() {
        return configuration;
    }

    @Override
    public void setDRMAgentConfiguration(final DRMAgentConfiguration drmAgentConfiguration) {
        DRMUtilities.checkNotNull("drmAgentConfiguration", drmAgentConfiguration);
        configuration = drmAgentConfiguration;
        DRMUtilities.configuration = drmAgentConfiguration;
        DRMUtilities.connectionHelper = drmAgentConfiguration.getHttpConnectionHelper();
        DRMUtilities.offlineMode = drmAgentConfiguration.isOfflineMode();
        DRMUtilities.httpConnectionTimeout = drmAgentConfiguration.getHttpConnectionTimeout();
        DRMUtilities.httpConnectionDataTimeout = drmAgentConfiguration.getHttpConnectionDataTimeout();
        final ConnectionOpener opener = new ConnectionOpener();
        opener.helper = drmAgentConfiguration.getHttpConnectionHelper();
        opener.connectTimeout = drmAgentConfiguration.getHttpConnectionTimeout();
        opener.readTimeout = drmAgentConfiguration.getHttpConnectionDataTimeout();
        if (drmAgentConfiguration.getUserAgent() != null) {
            opener.userAgent = drmAgentConfiguration.getUserAgent();
        }
        DRMUtilities.connectionOpener = opener;
        DRMUtilities.qosStatisticsManager.setQOSEnabled(drmAgentConfiguration.isQosEnabled());
    }

    @Override
    public SecureDeviceResult performSecureDeviceCheck(final Context androidContext) {
        return DRMAgentNativeBridge.performSecureDeviceCheck(nativeHandle, androidContext);
    }

    @Override
    public Map<String, Object> getDRMSecureStore() {
        return secureStore;
    }

    @Override
    public void cleanup(final DRMPurgeOption drmPurgeOption) {
        DRMUtilities.checkNotNull("drmPurgeOption", drmPurgeOption);
        downloadManager.cancelAllPendingDownloads();
        DRMAgentNativeBridge.databaseStoreReset(context);
    }
}
