package com.obmelia.drmagent.v2.qos;

import java.util.List;
import java.util.UUID;

public interface QOSManager {

    boolean isQOSEnabled();

    void clearNetworkStatistics();

    void clearPlaybackStatistics();

    void clearPlaybackStatistics(UUID sessionIdentifier);

    QOSInfo.NetworkStatistics getNetworkStatistics();

    QOSInfo.PlaybackStatistics getPlaybackStatistics(UUID sessionIdentifier);

    List<UUID> getSessionIdentifiers();
}
