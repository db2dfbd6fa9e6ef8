package com.obmelia.drmagent.v2.internal.events;

import static org.junit.Assert.assertEquals;

import com.obmelia.drmagent.v2.qos.QOSInfo;

import java.net.URI;
import java.util.UUID;

import org.junit.Test;

public class QosStatisticsManagerTest {

    @Test
    public void aFragmentsRateKeepsWhatItsDurationDoesNotDivideEvenly() {
        QOSInfo.MediaFragment fragment = new QOSInfo.MediaFragment();
        fragment.addDownloadedDataFragment(new QOSInfo.DownloadedDataFragment("video/mp2t", 500, 2000, 200, 0));
        fragment.mDuration = 2000;
        QosEvent.DownloadEvent event = new QosEvent.DownloadEvent(UUID.randomUUID(), URI.create("http://127.0.0.1/vod/seg1.ts"));
        event.fragmentDownload = new QOSInfo.MediaFragmentDownload();
        event.fragmentDownload.mDownloadClientType = QOSInfo.DownloadClientType.CDN;
        event.fragmentDownload.mMediaFragment = fragment;
        QosStatisticsManager manager = new QosStatisticsManager();
        manager.recordEvent(event);
        // 500 bytes over 2 s is 250 per second, averaged with the starting 0.
        assertEquals(125, manager.getNetworkStatistics().mAverageBytesPerSecondIn);
    }

    @Test
    public void aFragmentWithNoDurationCountsItsBytesAndKeepsTheAverage() {
        QOSInfo.MediaFragment fragment = new QOSInfo.MediaFragment();
        fragment.addDownloadedDataFragment(new QOSInfo.DownloadedDataFragment("video/mp2t", 500, 0, 200, 0));
        QosEvent.DownloadEvent event = new QosEvent.DownloadEvent(UUID.randomUUID(), URI.create("http://127.0.0.1/vod/seg1.ts"));
        event.fragmentDownload = new QOSInfo.MediaFragmentDownload();
        event.fragmentDownload.mDownloadClientType = QOSInfo.DownloadClientType.CDN;
        event.fragmentDownload.mMediaFragment = fragment;
        QosStatisticsManager manager = new QosStatisticsManager();
        manager.recordEvent(event);
        assertEquals(500, manager.getNetworkStatistics().mTotalNumberOfBytesIn);
        assertEquals(0, manager.getNetworkStatistics().mAverageBytesPerSecondIn);
    }
}
