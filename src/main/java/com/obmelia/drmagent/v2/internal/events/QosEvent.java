/*
 * Defines the QOS events that QosStatisticsManager.recordEvent consumes, and that method reads the
 * package-private sessionId, uri and type fields directly. Each final subclass passes its own
 * EventType to the base constructor. The manager switches on that tag to choose its cast, so a
 * subclass and its tag must stay paired.
 */
package com.obmelia.drmagent.v2.internal.events;

import com.obmelia.drmagent.v2.qos.QOSInfo;

import java.net.URI;
import java.util.UUID;

/**
 * Qos Event
 */


public class QosEvent
{
    UUID        sessionId;
    URI         uri;
    EventType   type;

    public enum EventType
    {
        BITRATE_SWITCH,
        DOWNLOAD,
        ERROR
    }


    public QosEvent( UUID sessionId, URI uri, EventType type )
    {
        // save info
        this.uri = uri;
        this.sessionId = sessionId;
        this.type = type;
    }

    public final static class BitrateSwitchEvent extends QosEvent
    {
        public QOSInfo.BitrateSwitch bitrateSwitch;

        public BitrateSwitchEvent( UUID sessionID, URI uri, QOSInfo.BitrateSwitch switchEvent )
        {
            super( sessionID, uri, EventType.BITRATE_SWITCH );

            // save it
            this.bitrateSwitch = switchEvent;
        }
    }

    public final static class DownloadEvent extends QosEvent
    {
        public QOSInfo.MediaFragmentDownload fragmentDownload;

        /**
         * Leaves fragmentDownload null, so callers must assign it before recording. recordDownload
         * reads its client type and media fragment.
         */
        public DownloadEvent( UUID sessionID, URI uri )
        {
            super( sessionID, uri, EventType.DOWNLOAD );
        }
    }

    public final static class ErrorEvent extends QosEvent
    {
        public QOSInfo.Error error;

        public ErrorEvent( UUID sessionID, URI uri, QOSInfo.Error error )
        {
            super( sessionID, uri, EventType.ERROR );

            // save it
            this.error = error;
        }
    }
}
