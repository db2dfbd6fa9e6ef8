package com.obmelia.drmagent.v2.internal.nativeplayer;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

/**
 * Typed configuration keys with defaults. Values are looked up by key in the configuration's
 * device properties.
 */
public final class PlayerProperties {

    /**
     * The default is stored untyped. T is checked only where getProperty's result is used by the
     * caller.
     */
    public final static class Property<T> {

        Object value;

        public String key;

        public Property(String key, T value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Interface fields are implicitly public static final, so each Property is a single shared
     * constant.
     */
    public interface SmoothStreamingProperties {
        Property<Float> variantPlaylistBandwidthMultiplier = new Property<Float>("smoothstreaming.variant-playlist-bandwidth-multiplier", 1f);
        Property<Integer> numSecondsPerSegment = new Property<Integer>("smoothstreaming.num-seconds-per-segment", 7);
        Property<Integer> downloadThreadRatio = new Property<Integer>("smoothstreaming.download-thread-ratio", 100);
        Property<Integer> maxHttpRetries = new Property<Integer>("smoothstreaming.max-http-retries", 3);
        /**
        Below properties are for tuning bandwidth estimation.
        **/
        Property<Float> throughputMultiplier = new Property<Float>("smoothstreaming.throughput-multiplier", 1f);

        /**
         * 1024 * 128 = 131072.
         */
        Property<Integer> typicalInitialBandwidth = new Property<Integer>("smoothstreaming.typical-initial-bandwidth", 1024 * 128);

        Property<Float> bandwidthReducingFactor = new Property<Float>("smoothstreaming.bandwidth-reducing-factor", 0.1f);

        Property<Float> spikeWeight = new Property<Float>("smoothstreaming.spike-weight", 0.95f);
        Property<Integer> spikesCount = new Property<Integer>("smoothstreaming.spikes-count", 2);
        Property<Integer> spikeDeviation = new Property<Integer>("smoothstreaming.spike-deviation", 30);

        Property<Integer> dropsCount = new Property<Integer>("smoothstreaming.drops-count", 2);
        Property<Integer> dropDeviation = new Property<Integer>("smoothstreaming.drop-deviation", 20);
            
        /**
         * Floating average bandwidth estimator defaults.
         */
        Property<Integer> floatingAverageNumSegments = new Property<Integer>("smoothstreaming.floating-average-num-segments", 3);
        Property<Integer> maximumNumCachedSegments = new Property<Integer>("smoothstreaming.maximum-num-cached-segments", 3);
    }

    public interface ProgressiveDownloadProperties {

        // Default size of initial download.
        Property<Integer> initialDownloadSize = new Property<Integer>("progressive-dl.initial-download-size", 1400000);
    }


    /**
     * General settings for the player.
     */
    public interface GeneralProperties {

        /**
         * Property to indicate which player to use
         */
        Property<String> selectedMediaPlayer = new Property<String>("general.selected-media-player", "NEXPLAYER");

        /**
         * Indicates whether an in-memory media cache is used.
         */
        Property<Boolean> useInMemoryMediaCache = new Property<Boolean>("general.use-in-memory-media-cache", false);

        /**
         * Native buffer size.
         */
        Property<Integer> nativeBufferSize = new Property<Integer>("general.native-buffer-size", 10240);
        /** Allocated decrypt buffer size multiplier. */
        Property<Integer> decryptBufferSizeMultiplier = new Property<Integer>("general.decrypt-buffer-size-multiplier", 1);

        Property<Boolean> logClassMethodNames = new Property<Boolean>("general.log-class-method-names", false);

        Property<Integer> hdcpCheckProcessInterval = new Property<Integer>("general.hdcp-check-process-interval", 5000);

        /**
         * Nested interfaces share the enclosing interface's public visibility, so these constants
         * are reachable through GeneralProperties.
         */
        interface CacheProperties {
            Property<Boolean> clearCachedLiveRootMediaDescriptorsOnRelease = new Property<Boolean>("general.cache.clear-cached-live-root-media-descriptors-on-release", true);
            Property<Boolean> compressCachedItems = new Property<Boolean>("general.cache.compress-cached-items", false);
        }

        interface DownloadProperties {

            /**
             * The maximum number of retries to perform when downloading.
             */
            Property<Integer> maxRetries = new Property<Integer>("general.download-and-play.max-retries", 36);
            
            /** If set, sleep after error. */
            Property<Boolean> sleepOnError = new Property<Boolean>("general.download-and-play.sleep-on-error", false);
            
            /** The time to sleep when in error, if sleepOnError is enabled. */
            Property<Integer> sleepTimeOnError = new Property<Integer>("general.download-and-play.sleep-time-on-error", 5);
            
            /**
             * The number of download threads.
             */
            Property<Integer> numDownloadThreads = new Property<Integer>("general.download-and-play.num-download-threads", 3);

            /**
             * The number of download job threads.
             */
            Property<Integer> numDownloadJobThreads = new Property<Integer>("general.download-and-play.num-download-job-threads", 2);

            /**
             * The interval between 2 cache shakedowns.
             */
            Property<Integer> cacheShakedownInterval = new Property<Integer>("general.download-and-play.cache-shakedown-interval", 5);
            
            /** Whether to perform download validation. */
            Property<Boolean> performValidation = new Property<Boolean>("general.download-and-play.perform-validation", false);
            
            /** Remove the queryString parameters from downloaded URLs. */
            Property<Boolean> removeQuerystringParams = new Property<Boolean>("general.download-and-play.remove-querystring-params", false);
        }

        interface HttpProperties {
            
            /** If set, send Akamai cache debug headers when making HTTP requests. */
            Property<Boolean> sendAkamaiCacheDebugHeaders = new Property<Boolean>("general.http.send-akamai-cache-debug-headers", false);
            
            /**
             * The HTTP proxy host to use.
             * 
             * Default is <code>null</code> (no proxy).
             */
            Property<String> proxyHost = new Property<String>("general.http.proxy-host", null);

            /**
             * The port to use when an HTTP proxy host is set.
             */
            Property<Integer> proxyPort = new Property<Integer>("general.http.proxy-port", -1);
            
            Property<Boolean> acceptUnsupportedByteRangeServers = new Property<Boolean>("general.http.accept-unsupported-byte-range-servers", false);
        }

        interface ObjectPoolProperties {

            /**
             * 1024 * 5000 = 5120000.
             */
            Property<Integer> byteBufferDefaultSize = new Property<Integer>("general.object-pools.byte-buffer-default-size", 1024 * 5000);

            /**
             * 1024 * 250 = 256000.
             */
            Property<Integer> byteArrayDefaultSize = new Property<Integer>("general.object-pools.byte-array-default-size", 1024 * 250);

        }
    }

    public interface HlsProperties {

        /**
         * The number to multiply all bandwidths with in the HLS manifest.
         */
        Property<Float> bandwidthMultiplier = new Property<Float>("hls.bandwidth-multiplier", 1f);

        /**
         * The target duration for a live stream.
         */
        Property<Integer> targetLiveDuration = new Property<Integer>("hls.target-live-duration", 40);

        /**
         * Determines whether LIVE streams should skip segments they couldn't download in time.
         */
        Property<Boolean> skipSegmentsInLive = new Property<Boolean>("hls.skip-segments-in-live", true);

        interface HlsBitrateEstimateProperties {
            Property<Boolean> forceInitialValue = new Property<Boolean>("hls.bitrate-estimate.force-initial-value", false);

            Property<Long> initialForcedValue = new Property<Long>("hls.bitrate-estimate.initial-forced-value", 250000L);

            Property<Integer> numSamplesThreshold = new Property<Integer>("hls.bitrate-estimate.num-samples-threshold", 10);
            /** Lower threshold for the bitrate estimate. */
            Property<Long> lowerValueThreshold = new Property<Long>("hls.bitrate-estimate.lower-value-threshold", 75000L);

        }

        interface HlsExtensionProperties {

            Property<Integer> forceLicenseRenewalThreshold = new Property<Integer>("hls.extensions.force-license-renewal-threshold", 15000);
            
            /** Whether to activate Octoshape related hacks. */
            Property<Boolean> useOctoshapeHacks = new Property<Boolean>("hls.extensions.use-octoshape-hacks", false);
            Property<Boolean> useUrlRewriting = new Property<Boolean>("hls.extensions.use-url-rewriting", false);
        }
    }

    /**
     * Use to wrap general settings for ExoPlayer specifically
     */
    public interface ExoPlayerProperties {

        /**
         * Exo Buffer Sizes
         */
        interface ExoBufferProperties {
            /**
             * 2 * 1000 = 2000, and 5 * 1000 = 5000 on the next line.
             */
            Property<Integer> minimalBufferSize = new Property<Integer>("exoplayer.buffers.minimal-buffer-size", 2 * 1000);
            Property<Integer> minimalRebufferSize = new Property<Integer>("exoplayer.buffers.minimal-rebuffer-size", 5 * 1000);
            /**
             * 64 * 1024 = 65536.
             */
            Property<Integer> segmentSize = new Property<Integer>("exoplayer.buffers.segment-size", 64 * 1024);
        }

        /**
         * Exo Settings for HLS
         */
        interface ExoHlsProperties {
            Property<Integer> forcedHlsAdaptiveMode = new Property<Integer>("exoplayer.forced-hls-adaptive-mode", 3);

            /**
             * 5 * 1000l = 5000 ms as a long. The l suffix keeps the default a Long, matching the
             * declared type.
             */
            Property<Long> hlsMinBufferDurationToSwitchUpMs = new Property<Long>("exoplayer.hls.min-buffer-duration-to-switch-up-ms", 5 * 1000l);

            /**
             * 20 * 1000l = 20000 ms.
             */
            Property<Long> hlsMaxBufferDurationToSwitchDownMs = new Property<Long>("exoplayer.hls.max-buffer-duration-to-switch-down-ms", 20 * 1000l);
        }

        interface ExoExtensionProperties {
            Property<Boolean> useAndroidDrmApi = new Property<Boolean>("exoplayer.extensions.use-android-drm-api", false);
        }
    }

    public interface Mp4Properties {

        /**
         * Configured values must use this key string exactly as written.
         */
        Property<Integer> minimumFragmentLength = new Property<Integer>("mp4.minumum-fragment-length", 0);

        /**
         * Force URI resolving for resource URIs. Defaults to <code>false</code>.
         */
        Property<Boolean> forceUriResolving = new Property<Boolean>("mp4.force-uri-resolving", false);
    }

    /**
     * Get the property value if the key is set, otherwise return the default value
     * 
     * @param property
     *            - The property to retrieve
     * @return The value set in the configuration, or the default value if there is no
     *         configuration or the key is not set there
     */
    public static <T> T getProperty(Property<T> property) {
        // The cast is unchecked. A configured value of the wrong type fails with
        // ClassCastException where the caller uses it, not here. A key mapped to null also falls
        // back to the default.
        Object retVal;

        // Without a configuration, use the default
        if (DRMUtilities.configuration == null) {
            retVal = property.value;
        } else {
            // Retrieve the set value
            retVal = DRMUtilities.configuration.getDeviceProperties().get(property.key);
            if (retVal == null) {
                // Set to the default if not set
                retVal = property.value;
            }
        }

        return (T) retVal;
    }

    /**
     * Uses containsKey, so a key mapped to null counts as set here, while getProperty returns the
     * default for it.
     */
    public static boolean hasProperty(Property<?> property) {
        return DRMUtilities.configuration != null
                && DRMUtilities.configuration.getDeviceProperties().containsKey(property.key);
    }

    public static String getPropertyKey(Property<?> property) {
        return property.key;
    }

}
