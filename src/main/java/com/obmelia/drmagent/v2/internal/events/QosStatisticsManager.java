/*
 * Collects QOS events into per-session playback statistics and one shared set of network
 * statistics, and exposes them through the QOSManager getters and clear methods. recordEvent is
 * the entry point: it drops events while QOS is disabled, and otherwise switches on the event's
 * type tag, casts to the matching subclass and hands it to a record method. Each record method
 * finds or creates the session's PlaybackStatistics under playbackLock and appends the payload.
 * Downloads also update the network totals under networkLock. logStatistics reads both back
 * through the locked getters when detail logging is on.
 */
package com.obmelia.drmagent.v2.internal.events;

import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.qos.QOSInfo;
import com.obmelia.drmagent.v2.qos.QOSManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class QosStatisticsManager implements QOSManager
{
    /**
     * Guards only the session map, meaning lookups, inserts, removals and key copies. The
     * PlaybackStatistics objects it holds are handed out and appended to after it is released.
     */
    private Lock                                        playbackLock;
    /**
     * Guards reads and writes of networkStatistics, including its wholesale replacement in
     * clearNetworkStatistics.
     */
    private Lock                                        networkLock;
    /**
     * Keyed by session UUID. An entry appears on the first event recorded for that session and
     * stays until one of the clear methods removes it.
     */
    private Map< UUID, QOSInfo.PlaybackStatistics >     playbackStatistics;
    private QOSInfo.NetworkStatistics                   networkStatistics;
    /**
     * Starts true. recordEvent and getNetworkStatistics consult it, but getPlaybackStatistics and
     * getSessionIdentifiers return data regardless, so sessions recorded before disabling stay
     * readable.
     */
    private boolean                                     qosEnabled;

    public QosStatisticsManager()
    {
        this.playbackStatistics = new HashMap( );
        this.playbackLock = new ReentrantLock( );
        this.networkLock = new ReentrantLock();
        this.networkStatistics = new QOSInfo.NetworkStatistics();
        this.qosEnabled = true;
    }

    /**
     * Renders each data fragment as size/totalDuration/start/end/durationInIO/durationUntilData,
     * joined by ", " with no trailing separator, because the comma is added only while another
     * element follows. One fragment of 5000, 200, 10, 210, 150 and 40 gives
     * "5000/200/10/210/150/40", and an empty list gives an empty string.
     */
    private static String describeDataFragments( List< QOSInfo.DownloadedDataFragment > list )
    {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator< QOSInfo.DownloadedDataFragment > iter = list.iterator();
        while (iter.hasNext())
        {
            QOSInfo.DownloadedDataFragment df = iter.next();

            stringBuilder.append( df.mDataSize ).append( '/' ).append( df.mTotalDuration );
            stringBuilder.append( '/' ).append( df.mStartTime ).append( '/' ).append( df.mEndTime );
            stringBuilder.append( '/' ).append( df.mDurationInIO ).append( '/' ).append( df.mDurationUntilData );

            if (iter.hasNext())
                stringBuilder.append( ", " );
        }

        return stringBuilder.toString();
    }

    /**
     * Uses the same layout as describeDataFragments but per media fragment, in the order
     * bitrate/index/position/timestamp/dataSize/duration. Every element must have a non-null
     * mMediaFragment.
     */
    private static String describeMediaFragmentDownloads( List< QOSInfo.MediaFragmentDownload > list )
    {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator< QOSInfo.MediaFragmentDownload > iter = list.iterator();
        while (iter.hasNext())
        {
            QOSInfo.MediaFragmentDownload fragment = iter.next();

            stringBuilder.append( fragment.mMediaFragment.mBitrate ).append( '/' ).append( fragment.mMediaFragment.mIndex );
            stringBuilder.append( '/' ).append( fragment.mMediaFragment.mPosition ).append( '/' ).append( fragment.mMediaFragment.mTimestamp );
            stringBuilder.append( '/' ).append( fragment.mMediaFragment.mDataSize ).append( '/' ).append( fragment.mMediaFragment.mDuration );

            if (iter.hasNext())
                stringBuilder.append( ", " );
        }

        return stringBuilder.toString();
    }

    /**
     * Lookup and insert happen under one lock hold, so two threads recording the first events of
     * the same session get the same PlaybackStatistics object and neither overwrites the other.
     * The uri is used only when the entry is created, so a later event with a different URI leaves
     * the stored one unchanged.
     */
    private QOSInfo.PlaybackStatistics getOrCreatePlaybackStatistics( UUID sessionID, URI uri )
    {
        // lock
        playbackLock.lock();

        try
        {
            // get it
            QOSInfo.PlaybackStatistics result = playbackStatistics.get( sessionID );

            if (result == null)
            {
                // create it
                result = new QOSInfo.PlaybackStatistics( sessionID, uri );

                // save it
                playbackStatistics.put( sessionID, result );
            }

            return result;
        }
        finally
        {
            // unlock
            playbackLock.unlock();
        }
    }

    private void recordError( QosEvent.ErrorEvent errorEvent )
    {
        QOSInfo.PlaybackStatistics stats = getOrCreatePlaybackStatistics( errorEvent.sessionId, errorEvent.uri );

        stats.mErrors.add( errorEvent.error );
    }

    private void recordBitrateSwitch( QosEvent.BitrateSwitchEvent bitrateSwitchEvent )
    {
        QOSInfo.PlaybackStatistics stats = getOrCreatePlaybackStatistics( bitrateSwitchEvent.sessionId, bitrateSwitchEvent.uri );

        stats.mBitrateSwitches.add( bitrateSwitchEvent.bitrateSwitch );
    }

    private void recordDownload( QosEvent.DownloadEvent downloadEvent )
    {
        QOSInfo.PlaybackStatistics stats = getOrCreatePlaybackStatistics( downloadEvent.sessionId, downloadEvent.uri );

        // fragmentDownload must already be set on the event, since this switch dereferences it.
        // Only CDN and PLAYER downloads are filed into lists, while the network update below
        // treats every non-CDN type as outgoing.
        switch ( downloadEvent.fragmentDownload.mDownloadClientType )
        {
            case CDN:
                stats.mSegmentsDownloadedFromCDN.add( downloadEvent.fragmentDownload );
                break;

            case PLAYER:
                stats.mSegmentsDownloadedByPlayer.add( downloadEvent.fragmentDownload );
                break;
        }

        // update network stats
        QOSInfo.DownloadClientType type = downloadEvent.fragmentDownload.mDownloadClientType;
        QOSInfo.MediaFragmentDownload fragmentDownload = downloadEvent.fragmentDownload;

        // get it
        networkLock.lock();

        try
        {
            if (type == QOSInfo.DownloadClientType.CDN)
            {
                // store size of last request
                networkStatistics.mLastNumberOfBytesIn = 0;

                Iterator< QOSInfo.DownloadedDataFragment > iter = fragmentDownload.mMediaFragment.getDownloadedDataFragments().iterator();
                while ( iter.hasNext() )
                {
                    QOSInfo.DownloadedDataFragment df = iter.next();

                    networkStatistics.mLastNumberOfBytesIn += df.mDataSize;
                }

                // set total
                networkStatistics.mTotalNumberOfBytesIn += networkStatistics.mLastNumberOfBytesIn;

                // set last download duration in (ms)
                networkStatistics.mLastDownloadDurationIn = fragmentDownload.mMediaFragment.mDuration;

                // update total download duration (ms)
                networkStatistics.mTotalDownloadDurationIn += fragmentDownload.mMediaFragment.mDuration;

                // Scaling comes before division: 5000 bytes over 2000 ms gives 5000000 / 2000 = 2500. A
                // zero duration gives no rate and leaves the average as it is.
                if (fragmentDownload.mMediaFragment.mDuration != 0)
                {
                    long averageBytesPerSecond = (fragmentDownload.mMediaFragment.mDataSize * 1000L) / fragmentDownload.mMediaFragment.mDuration;
                    // Each new rate is averaged with the previous value, so older rates lose half
                    // their weight per fragment. From a starting average of 0, a first rate of
                    // 2500 gives 1250 and a second rate of 2500 gives 1875.
                    networkStatistics.mAverageBytesPerSecondIn = (networkStatistics.mAverageBytesPerSecondIn + averageBytesPerSecond) / 2;
                }
            }
            else
            {
                // store size of last request
                networkStatistics.mLastNumberOfBytesOut = fragmentDownload.mMediaFragment.mDataSize;

                // set total
                networkStatistics.mTotalNumberOfBytesOut += fragmentDownload.mMediaFragment.mDataSize;

                // set last download duration in (ms)
                networkStatistics.mLastDownloadDurationOut = fragmentDownload.mMediaFragment.mDuration;

                // update total download duration (ms)
                networkStatistics.mTotalDownloadDurationOut += fragmentDownload.mMediaFragment.mDuration;

                // Same calculation as the incoming side: 5000 bytes over 2000 ms gives 2500, and a
                // zero duration leaves the average as it is.
                if (fragmentDownload.mMediaFragment.mDuration != 0)
                {
                    long averageBytesPerSecond = (fragmentDownload.mMediaFragment.mDataSize * 1000L) / fragmentDownload.mMediaFragment.mDuration;
                    networkStatistics.mAverageBytesPerSecondOut = (networkStatistics.mAverageBytesPerSecondOut + averageBytesPerSecond) / 2;
                }
            }
        }
        finally
        {
            // release it
            networkLock.unlock();
        }
    }

    /**
     * The enum tag, not the runtime class, selects the cast, so an event built with the base
     * constructor throws ClassCastException here. All three current EventType constants are
     * handled, so none of them reaches the default. Events arriving while QOS is disabled are
     * dropped, not queued.
     */
    public void recordEvent( QosEvent qosEvent )
    {
        // check qos is enabled
        if (!qosEnabled)
            return;

        // handle it
        switch ( qosEvent.type )
        {
            case BITRATE_SWITCH:
                recordBitrateSwitch( (QosEvent.BitrateSwitchEvent)qosEvent );
                break;

            case DOWNLOAD:
                recordDownload( (QosEvent.DownloadEvent)qosEvent );
                break;

            case ERROR:
                recordError( (QosEvent.ErrorEvent)qosEvent );
                break;

            default:
                throw new IllegalArgumentException( "Unhandled event type: " + qosEvent.type );
        }
    }

    /**
     * Returns at once unless DRMUtilities.isDetailLevel() is true. Session data comes through
     * getPlaybackStatistics, so an unknown id skips to the network part. Network data is null
     * while QOS is disabled.
     */
    public void logStatistics( UUID sessionIdentifier )
    {
        // check we are in e.g. verbose mode
        if (DRMUtilities.isDetailLevel() == false)
            return;

        // get sessions
        QOSInfo.PlaybackStatistics stats = getPlaybackStatistics( sessionIdentifier );
        if (stats != null)
        {
            URI uri = stats.mURI;
            UUID sessionId = stats.mSessionID;

            // bitrate switches
            stats.mBitrateSwitches.size();

            List< QOSInfo.BitrateSwitch > list = stats.mBitrateSwitches;
            StringBuilder stringBuilder = new StringBuilder();
            Iterator< QOSInfo.BitrateSwitch > iter = list.iterator();
            // Formats each switch as newBitrate@position, joined by ", ". Switches of 800000 at 0
            // and 1200000 at 4000 give "800000@0, 1200000@4000".
            while (iter.hasNext())
            {
                QOSInfo.BitrateSwitch bs = iter.next();

                stringBuilder.append( bs.mNewBitrate );
                stringBuilder.append( '@' );
                stringBuilder.append( bs.mPosition );

                if (iter.hasNext())
                    stringBuilder.append( ", " );
            }

            stringBuilder.toString();

            // segments downloaded by player
            stats.mSegmentsDownloadedByPlayer.size();
            describeMediaFragmentDownloads( stats.mSegmentsDownloadedByPlayer );

            // segments downloaded by CDN
            stats.mSegmentsDownloadedFromCDN.size();

            Iterator< QOSInfo.MediaFragmentDownload > fragmentIter = stats.mSegmentsDownloadedFromCDN.iterator();
            while (fragmentIter.hasNext())
            {
                QOSInfo.MediaFragment fragment = fragmentIter.next().mMediaFragment;

                long timestamp = fragment.mTimestamp;
                int bitrate = fragment.mBitrate;
                long position = fragment.mPosition;
                long index = fragment.mIndex;
                long duration = fragment.mDuration;
                long dataSize = fragment.mDataSize;

                fragment.mDownloadedDataFragments.size();
                describeDataFragments( fragment.mDownloadedDataFragments );
            }
        }

        // get network stats
        QOSInfo.NetworkStatistics netStats = getNetworkStatistics( );
        if (netStats != null)
        {
            long totalBytesIn = netStats.mTotalNumberOfBytesIn;
            long lastBytesIn = netStats.mLastNumberOfBytesIn;
            long lastDurationIn = netStats.mLastDownloadDurationIn;
            long averageBpsIn = netStats.mAverageBytesPerSecondIn;
            long totalBytesOut = netStats.mTotalNumberOfBytesOut;
            long lastBytesOut = netStats.mLastNumberOfBytesOut;
            long lastDurationOut = netStats.mLastDownloadDurationOut;
            long averageBpsOut = netStats.mAverageBytesPerSecondOut;
        }
    }

    /**
     * Takes effect for later recordEvent and getNetworkStatistics calls. Statistics already
     * collected are kept, not cleared.
     */
    public void setQOSEnabled( boolean enabled )
    {
        // set it
        qosEnabled = enabled;
    }

    @Override
    public final boolean isQOSEnabled( )
    {
        return qosEnabled;
    }

    /**
     * Swaps in a fresh object instead of zeroing fields, so a NetworkStatistics reference obtained
     * earlier from getNetworkStatistics keeps its old totals.
     */
    @Override
    public void clearNetworkStatistics()
    {
        // get it
        networkLock.lock();

        try
        {
            networkStatistics = new QOSInfo.NetworkStatistics();
        }
        finally
        {
            // release it
            networkLock.unlock();
        }
    }

    @Override
    public void clearPlaybackStatistics()
    {
        // lock
        playbackLock.lock();

        try
        {
            // remove all objects
            playbackStatistics.clear( );
        }
        finally
        {
            // unlock
            playbackLock.unlock();
        }
    }

    /**
     * Removing an unknown id does nothing. The next event for a removed id creates a new empty
     * entry.
     */
    @Override
    public void clearPlaybackStatistics( UUID sessionIdentifier )
    {
        // lock
        playbackLock.lock();

        try
        {
            // remove it
            playbackStatistics.remove( sessionIdentifier );
        }
        finally
        {
            // unlock
            playbackLock.unlock();
        }
    }

    /**
     * Returns the live object that recordDownload updates, not a snapshot, so its fields keep
     * changing after the lock is released.
     */
    @Override
    public final QOSInfo.NetworkStatistics getNetworkStatistics( )
    {
        // get it
        networkLock.lock();

        try
        {
            // we only return network statistics if qos is enabled
            if (!qosEnabled)
                return null;
            else
                return networkStatistics;
        }
        finally
        {
            // release it
            networkLock.unlock();
        }
    }

    /**
     * Returns null for a session with no recorded events. Otherwise it returns the same object
     * that later events append to.
     */
    @Override
    public final QOSInfo.PlaybackStatistics getPlaybackStatistics( UUID sessionIdentifier )
    {
        // lock
        playbackLock.lock();

        try
        {
            return playbackStatistics.get( sessionIdentifier );
        }
        finally
        {
            // unlock
            playbackLock.unlock();
        }
    }

    /**
     * Copies the keys while locked, so the caller can iterate the list while sessions are being
     * added or removed.
     */
    @Override
    public final List< UUID > getSessionIdentifiers( )
    {
        // create the list
        List< UUID > result;

        // lock
        playbackLock.lock();

        try
        {
            // create result
            result = new ArrayList<>( playbackStatistics.keySet() );
        }
        finally
        {
            // unlock
            playbackLock.unlock();
        }

        return result;
    }
}
