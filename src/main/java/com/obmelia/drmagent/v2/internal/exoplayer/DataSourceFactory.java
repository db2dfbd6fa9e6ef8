package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.android.exoplayer.upstream.HttpDataSource;

public interface DataSourceFactory {

    HttpDataSource createDataSource();
}
