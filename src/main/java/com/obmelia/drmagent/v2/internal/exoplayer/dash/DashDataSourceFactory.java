package com.obmelia.drmagent.v2.internal.exoplayer.dash;

import com.obmelia.android.exoplayer.upstream.BandwidthMeter;
import com.obmelia.android.exoplayer.upstream.HttpDataSource;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.exoplayer.DataSourceFactory;
import com.obmelia.drmagent.v2.internal.exoplayer.DownloadAndPlayAwareHttpDataSource;
import com.obmelia.drmagent.v2.internal.exoplayer.datasource.InsideHttpDataSource;

/**
 * Every createDataSource call returns a new instance, so each chunk source and the manifest
 * fetcher hold their own data source.
 */
public final class DashDataSourceFactory {

  /**
   * Creates a factory for the data sources to be used.
   * In the case of non-download and play, a simple HTTP data source is created.
   * With download and play, the caching factory is used.
   */
  public static DataSourceFactory createDataSourceFactory(final DRMContentImpl content,
      final BandwidthMeter bandwidthMeter) {
    // Download-and-play content always gets the caching factory. All other content gets plain HTTP
    // sources that share the bandwidth meter.
    if (content.isDownloadAndPlay()) {
      return createCachingFactory(content, bandwidthMeter);
    }
    return new DataSourceFactory() {

      @Override
      public HttpDataSource createDataSource() {
        return new InsideHttpDataSource(DRMUtilities.getUserAgent(), bandwidthMeter);
      }
    };
  }

  /**
   * Creates a DataSourceFactory for the caching one.
   */
  public static DataSourceFactory createCachingFactory(final DRMContentImpl content,
      final BandwidthMeter bandwidthMeter) {
    return new DataSourceFactory() {

      @Override
      public HttpDataSource createDataSource() {
        // Both limits are multiplied by 1000, so an httpConnectionTimeout of 5 is passed as 5000.
        return new DownloadAndPlayAwareHttpDataSource(content, DRMUtilities.getUserAgent(), bandwidthMeter,
            DRMUtilities.httpConnectionTimeout * 1000, DRMUtilities.httpConnectionDataTimeout * 1000);
      }
    };
  }
}
