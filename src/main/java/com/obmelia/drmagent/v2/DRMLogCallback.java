package com.obmelia.drmagent.v2;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.List;

/**
 * interface used to receive log entries from the drm agent.
 * 
 */
public interface DRMLogCallback {

    /**
     * records the information about a single log entry for the drm.
     * 
     * 
     */
    class DRMLogEntry {
        /**
         * creates an empty drm log entry.
         */
        public DRMLogEntry() {
        }

        /**
         * copy constructor.
         */
        public DRMLogEntry(DRMLogEntry other) {
            // Runs the same validation as a new entry does. Copying a default-constructed entry,
            // whose fields are all null, therefore fails.
            initialize(other.getDRMLogLevel(), other.getTag(), other.getMessage(), other.getTimeStamp());
        }

        /**
         * creates a drm log entry.
         * 
         * @param logLevel
         *            the logging level
         * @param tag
         *            the logging tag
         * @param msg
         *            the logging message
         * @param timeStamp
         *            the timestamp for the log entry
         */
        public DRMLogEntry(DRMLogLevel logLevel, String tag, String msg, long timeStamp) {
            initialize(logLevel, tag, msg, timeStamp);

        }

        /**
         * This method is public, so an existing entry can be reused for a new event. An empty tag
         * or message raises IllegalArgumentException. Fields are written only after every check
         * passes, so a rejected call leaves the previous values in place.
         */
        public void initialize(DRMLogLevel logLevel, String tag, String msg, long timeStamp) {
            DRMUtilities.checkNotNull("DRMLogLevel", logLevel);
            DRMUtilities.checkNotNull("Tag", (Object) tag);
            DRMUtilities.checkNotNull("Message", (Object) msg);
            DRMUtilities.checkNotNull("TimeStamp", timeStamp);

            if (msg.length() == 0 || tag.length() == 0) {
                throw new IllegalArgumentException("Argument in log event is incorrect.");
            }

            mLogLevel = logLevel;
            mTag = tag;
            mMessage = msg;
            mTimeStamp = timeStamp;
        }

        private DRMLogLevel mLogLevel;
        private String mTag;
        private String mMessage;
        private long mTimeStamp;

        /**
         * retrieves the log level of this entry.
         * 
         * @return the log level of this entry
         */
        public DRMLogLevel getDRMLogLevel() {
            return mLogLevel;
        }

        /**
         * retrieves the log message entry, free formed text.
         * 
         * @return the log message entry
         */
        public String getMessage() {
            return mMessage;
        }

        /**
         * retrieves the tag entry associated to the log message.
         * 
         * @return the log tag entry
         */
        public String getTag() {
            return mTag;
        }

        /**
         * retrieves the timestamp entry for this entry.
         * 
         * @return the timestamp of this log entry
         */
        public long getTimeStamp() {
            return mTimeStamp;
        }

        /**
         * Creates a formatted string of a log entry.
         */
        @Override
        public String toString() {
            // The format is timestamp, two spaces, level, slash, tag, colon and message. A
            // timestamp of 1500 with tag "Net" and message "ok" gives "1500  <level>/Net: ok".
            return mTimeStamp + "  " + mLogLevel + "/" + mTag + ": " + mMessage;
        }
    }

    /**
     * receive a batch of log entries.
     * 
     * @param logEntries
     *            The list of logs entries
     */
    void processDRMLogEntries(List<DRMLogEntry> logEntries);
}
