/*
 * Plain data holders for quality-of-service reporting during playback. A PlaybackStatistics object
 * is keyed by a session UUID and a URI and collects lists of bitrate switches, media fragment
 * downloads (split into CDN and player lists) and errors. A MediaFragmentDownload pairs a
 * DownloadClientType with a MediaFragment. That MediaFragment gathers DownloadedDataFragment
 * entries and adds each one's size to its own total. A DownloadedDataFragment records one transfer
 * and resolves its host's addresses when its URL is set. Every nested class defines equals and
 * hashCode over all of its fields, and list fields compare element by element in order.
 */
package com.obmelia.drmagent.v2.qos;

import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Has no fields or methods of its own and only groups the nested types. Inside it, the simple name
 * Error refers to the nested class below, not java.lang.Error.
 */
public class QOSInfo {

    /**
     * Top-level record for one playback session. Only the URI and session ID are fixed at
     * construction; callers fill the four public lists directly.
     */
    public static class PlaybackStatistics {
        public final URI mURI;
        public final UUID mSessionID;
        /**
         * These list fields are public and can be reassigned, even to null, which is why equals,
         * hashCode and toString check each one for null.
         */
        public List<BitrateSwitch> mBitrateSwitches = new ArrayList<>();
        public List<MediaFragmentDownload> mSegmentsDownloadedFromCDN = new ArrayList<>();
        public List<MediaFragmentDownload> mSegmentsDownloadedByPlayer = new ArrayList<>();
        public List<Error> mErrors = new ArrayList<>();

        /**
         * Stores both arguments as given, with no null check; all four lists start empty.
         */
        public PlaybackStatistics(UUID sessionID, URI uri ) {
            mSessionID = sessionID;
            mURI = uri;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PlaybackStatistics)) return false;

            PlaybackStatistics that = (PlaybackStatistics) o;

            // List.equals is order-sensitive and calls each element's own equals, so two
            // statistics objects are equal only when every nested switch, download and error
            // matches in the same position.
            if (mBitrateSwitches != null ? !mBitrateSwitches.equals( that.mBitrateSwitches ) : that.mBitrateSwitches != null)
                return false;
            if (mErrors != null ? !mErrors.equals( that.mErrors ) : that.mErrors != null)
                return false;
            if (mSegmentsDownloadedByPlayer != null ? !mSegmentsDownloadedByPlayer.equals( that.mSegmentsDownloadedByPlayer ) : that.mSegmentsDownloadedByPlayer != null)
                return false;
            if (mSegmentsDownloadedFromCDN != null ? !mSegmentsDownloadedFromCDN.equals( that.mSegmentsDownloadedFromCDN ) : that.mSegmentsDownloadedFromCDN != null)
                return false;
            if (mSessionID != null ? !mSessionID.equals( that.mSessionID ) : that.mSessionID != null)
                return false;
            if (mURI != null ? !mURI.equals( that.mURI ) : that.mURI != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields in with the usual multiply-by-31 scheme. Example: null URI, null
            // session and four empty lists (an empty ArrayList hashes to 1) give 0, 0, 1, 32, 993,
            // 30784. The result changes whenever a list is modified, so an instance must not be
            // changed while it sits in a hash-based collection.
            int result = mURI != null ? mURI.hashCode() : 0;
            result = 31 * result + (mSessionID != null ? mSessionID.hashCode() : 0);
            result = 31 * result + (mBitrateSwitches != null ? mBitrateSwitches.hashCode() : 0);
            result = 31 * result + (mSegmentsDownloadedFromCDN != null ? mSegmentsDownloadedFromCDN.hashCode() : 0);
            result = 31 * result + (mSegmentsDownloadedByPlayer != null ? mSegmentsDownloadedByPlayer.hashCode() : 0);
            result = 31 * result + (mErrors != null ? mErrors.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // The trailing super.toString() is Object's class name plus "@" plus the hex of
            // hashCode(), and that call dispatches to the override above.
            return "PlaybackStatistics{" +
                    "mBitrateSwitches=" + mBitrateSwitches +
                    ", mURI=" + mURI +
                    ", mSessionID=" + mSessionID +
                    ", mSegmentsDownloadedFromCDN=" + mSegmentsDownloadedFromCDN +
                    ", mSegmentsDownloadedByPlayer=" + mSegmentsDownloadedByPlayer +
                    ", mErrors=" + mErrors +
                    "} " + super.toString();
        }
    }
    /**
     * One change of video quality. mPosition is the only field that can be changed after
     * construction.
     */
    public static class BitrateSwitch {

        public final int mNewBitrate;
        public final int mOldBitrate;
        public long mPosition;
        public final long mTimestamp;
        public final int mWidth;
        public final int mHeight;
        public final float mFrameRate;

        /**
         * The parameters list the old bitrate before the new one, while the fields are declared
         * new first; callers must pass them in parameter order.
         */
        public BitrateSwitch(int oldBitrate, int newBitrate, long position, long timestamp, int width, int height, float framerate) {
            mNewBitrate = newBitrate;
            mOldBitrate = oldBitrate;
            mPosition = position;
            mTimestamp = timestamp;
            mWidth = width;
            mHeight = height;
            mFrameRate = framerate;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BitrateSwitch)) return false;

            BitrateSwitch that = (BitrateSwitch) o;

            if (mNewBitrate != that.mNewBitrate) return false;
            if (mOldBitrate != that.mOldBitrate) return false;
            if (mPosition != that.mPosition) return false;
            if (mTimestamp != that.mTimestamp) return false;
            if (mWidth != that.mWidth) return false;
            if (mHeight != that.mHeight) return false;
            // Compares the floats with primitive !=, so +0.0f and -0.0f count as equal, and a NaN
            // frame rate never matches another object's NaN.
            if (mFrameRate != that.mFrameRate) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds a long into an int by XOR-ing its upper 32 bits into its lower 32. Example:
            // 0x1_0000_0002 becomes 2 ^ 1 = 3.
            int result = (int) (mPosition ^ (mPosition >>> 32));
            result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
            result = 31 * result + mOldBitrate;
            result = 31 * result + mNewBitrate;
            result = 31 * result + mWidth;
            result = 31 * result + mHeight;
            // Both +0.0f and -0.0f compare equal to +0.0f here and hash to 0, which keeps the
            // result consistent with equals treating them as equal.
            result = 31 * result + (mFrameRate != +0.0f ? Float.floatToIntBits(mFrameRate) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "BitrateSwitch{" +
                    "mNewBitrate=" + mNewBitrate +
                    ", mPosition=" + mPosition +
                    ", mTimestamp=" + mTimestamp +
                    ", mOldBitrate=" + mOldBitrate +
                    ", mWidth=" + mWidth +
                    ", mHeight=" + mHeight +
                    ", mFrameRate=" + mFrameRate +
                    "} " + super.toString();
        }
    }

    /**
     * Mutable record of one HTTP transfer: its size, timings, response code, optional byte range,
     * URL and resolved addresses. Fields not passed to the constructor stay 0 or null until a
     * caller sets them.
     */
    public static class DownloadedDataFragment {
        /**
         * Used as the log tag in setURL. It is an instance field, so it also takes part in equals,
         * hashCode and toString; every instance holds the same literal unless it is reassigned.
         */
        private String TAG = "DownloadedDataFragment";
        public String mContentType;
        public long mIndex;
        public int mHTTPResponseCode;
        public long mDataSize;
        public long mTotalDuration;
        public URL mURL;
        public List<String> mResolvedAddresses = new ArrayList<>();
        public long mRangeIndex;
        public long mRangeLength;
        public long mDurationUntilData;
        public long mDurationInIO;
        public long mStartTime;
        public long mEndTime;

        /**
         * Delegates to the setter, so both paths assign the same five fields. URL, addresses,
         * range and timing fields keep their defaults.
         */
        public DownloadedDataFragment(String contentType, long dataSize, long totalDuration, int responseCode, long index) {
            setDownloadedDataFragment( contentType, dataSize, totalDuration, responseCode, index );
        }

        /**
         * Leaves every field at its default, with an empty address list, for callers that fill the
         * object in afterwards.
         */
        public DownloadedDataFragment() {

        }

        /**
         * Only a positive length counts as a range. Zero, the default, and negative values both
         * report no range, whatever mRangeIndex holds.
         */
        public boolean hasRange() {
            return mRangeLength > 0l;
        }

        /**
         * Overwrites just these five fields and leaves the URL, addresses, range and timings
         * untouched, so the object can be reused for a new measurement while keeping those.
         */
        public void setDownloadedDataFragment(String contentType, long dataSize, long totalDuration, int responseCode, long index) {
            mContentType = contentType;
            mDataSize = dataSize;
            mTotalDuration = totalDuration;
            mHTTPResponseCode = responseCode;
            mIndex = index;
        }

        /**
         * Stores the URL first, so it is kept even if the lookup fails. It then runs a blocking
         * DNS lookup and appends every returned address as text in the order received. Addresses
         * are appended, not replaced, so calling this twice adds both results to the list.
         */
        public void setURL(URL mUrl) {
            this.mURL = mUrl;
            try {
                // A null URL makes getHost throw a NullPointerException and an unknown host raises
                // UnknownHostException. Both are caught below and logged, leaving the address list
                // as it was.
                for (InetAddress resolvedIPv4IPv6IPs : InetAddress.getAllByName( this.mURL.getHost() ))
                    mResolvedAddresses.add( resolvedIPv4IPv6IPs.getHostAddress() );
            } catch (Exception e) {
                DRMUtilities.logError( TAG, "Error occurred while resolving IP addresses: " + e.getMessage(), e );
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DownloadedDataFragment)) return false;

            DownloadedDataFragment that = (DownloadedDataFragment) o;

            if (mDataSize != that.mDataSize) return false;
            if (mDurationInIO != that.mDurationInIO) return false;
            if (mDurationUntilData != that.mDurationUntilData) return false;
            if (mEndTime != that.mEndTime) return false;
            if (mHTTPResponseCode != that.mHTTPResponseCode) return false;
            if (mIndex != that.mIndex) return false;
            if (mRangeIndex != that.mRangeIndex) return false;
            if (mRangeLength != that.mRangeLength) return false;
            if (mStartTime != that.mStartTime) return false;
            if (mTotalDuration != that.mTotalDuration) return false;
            if (TAG != null ? !TAG.equals( that.TAG ) : that.TAG != null) return false;
            if (mContentType != null ? !mContentType.equals( that.mContentType ) : that.mContentType != null)
                return false;
            if (mResolvedAddresses != null ? !mResolvedAddresses.equals( that.mResolvedAddresses ) : that.mResolvedAddresses != null)
                return false;
            // Compares URLs by their external string form instead of URL.equals, which may do DNS
            // lookups. This matches the string-based hash used in hashCode.
            if (mURL != null ? (that.mURL == null || !mURL.toExternalForm().equals( that.mURL.toExternalForm() )) : that.mURL != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Covers the same fourteen fields that equals checks, including TAG and the URL's
            // string form, so objects that are equal also hash the same.
            int result = TAG != null ? TAG.hashCode() : 0;
            result = 31 * result + (int) (mIndex ^ (mIndex >>> 32));
            result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
            result = 31 * result + mHTTPResponseCode;
            result = 31 * result + (int) (mDataSize ^ (mDataSize >>> 32));
            result = 31 * result + (int) (mTotalDuration ^ (mTotalDuration >>> 32));
            result = 31 * result + (mURL != null ? mURL.toExternalForm().hashCode() : 0);
            result = 31 * result + (mResolvedAddresses != null ? mResolvedAddresses.hashCode() : 0);
            result = 31 * result + (int) (mRangeIndex ^ (mRangeIndex >>> 32));
            result = 31 * result + (int) (mRangeLength ^ (mRangeLength >>> 32));
            result = 31 * result + (int) (mDurationUntilData ^ (mDurationUntilData >>> 32));
            result = 31 * result + (int) (mDurationInIO ^ (mDurationInIO >>> 32));
            result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
            result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "DownloadedDataFragment{" +
                    "mContentType='" + mContentType + '\'' +
                    ", TAG='" + TAG + '\'' +
                    ", mIndex=" + mIndex +
                    ", mHTTPResponseCode=" + mHTTPResponseCode +
                    ", mDataSize=" + mDataSize +
                    ", mTotalDuration=" + mTotalDuration +
                    ", mURL=" + mURL +
                    ", mResolvedAddresses=" + mResolvedAddresses +
                    ", mRangeIndex=" + mRangeIndex +
                    ", mRangeLength=" + mRangeLength +
                    ", mDurationUntilData=" + mDurationUntilData +
                    ", mDurationInIO=" + mDurationInIO +
                    ", mStartTime=" + mStartTime +
                    ", mEndTime=" + mEndTime +
                    "} " + super.toString();
        }
    }

    /**
     * Says which side fetched a media fragment, which lets PlaybackStatistics keep CDN and player
     * downloads in separate lists.
     */
    public enum DownloadClientType {
        CDN, PLAYER
    }

    /**
     * Holds an error together with the playback position and the time it was seen. This is the
     * element type of PlaybackStatistics.mErrors.
     */
    public static class Error {
        public final DRMError mDRMError;
        public final long mPosition;
        public final long mTimestamp;

        public Error(DRMError drmError, long position, long timestamp) {
            this.mDRMError = drmError;
            this.mPosition = position;
            this.mTimestamp = timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Error)) return false;

            Error error = (Error) o;

            if (mPosition != error.mPosition) return false;
            if (mTimestamp != error.mTimestamp) return false;
            // Compares the DRMError by reference rather than equals. The hash below uses
            // DRMError.hashCode, which gives the same value for the same reference.
            if (mDRMError != error.mDRMError) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = (int) (mPosition ^ (mPosition >>> 32));
            result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
            result = 31 * result + (mDRMError != null ? mDRMError.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "mDRMError=" + mDRMError +
                    ", mPosition=" + mPosition +
                    ", mTimestamp=" + mTimestamp +
                    "} " + super.toString();
        }
    }

    /**
     * Has no constructor, so both fields start null until assigned; equals, hashCode and toString
     * all handle that null case.
     */
    public static class MediaFragmentDownload {
        public QOSInfo.DownloadClientType mDownloadClientType;
        public QOSInfo.MediaFragment mMediaFragment;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MediaFragmentDownload)) return false;

            MediaFragmentDownload that = (MediaFragmentDownload) o;

            // The enum is compared by identity, and two null client types count as equal.
            if (mDownloadClientType != that.mDownloadClientType) return false;
            if (mMediaFragment != null ? !mMediaFragment.equals( that.mMediaFragment ) : that.mMediaFragment != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = mDownloadClientType != null ? mDownloadClientType.hashCode() : 0;
            result = 31 * result + (mMediaFragment != null ? mMediaFragment.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "MediaFragmentDownload{" +
                    "mDownloadClientType=" + mDownloadClientType +
                    ", mMediaFragment=" + mMediaFragment +
                    "} " + super.toString();
        }
    }

    /**
     * One media segment, built from one or more downloaded pieces. mDataSize is a running total
     * that addDownloadedDataFragment increases.
     */
    public static class MediaFragment {
        public int mBitrate;
        public long mIndex;
        public long mDataSize;
        public long mDuration;
        public long mPosition;
        public long mTimestamp;
        public boolean mForCache;
        /**
         * Final initial value but a public, reassignable field; equals and hashCode still check it
         * for null.
         */
        public List<DownloadedDataFragment> mDownloadedDataFragments = new ArrayList<>();

        /**
         * Returns the first piece. On an empty list ArrayList.get(0) throws
         * IndexOutOfBoundsException, so at least one piece must have been added first.
         */
        public DownloadedDataFragment getDownloadedDataFragment() {
            return mDownloadedDataFragments.get( 0 );
        }

        /**
         * Returns the live list, not a copy. Adding to it directly skips the size sum done by
         * addDownloadedDataFragment and leaves mDataSize out of step with the list.
         */
        public List<DownloadedDataFragment> getDownloadedDataFragments() {
            return mDownloadedDataFragments;
        }

        /**
         * Adds the piece's size, then appends the piece, both while holding this object's lock so
         * the two changes are made together. Example: starting at 0, adding pieces of 1000 and 500
         * bytes gives mDataSize 1500 and two list entries. A null argument throws before anything
         * changes.
         */
        public void addDownloadedDataFragment(DownloadedDataFragment downloadedDataFragment) {
            synchronized( this ) {
                mDataSize += downloadedDataFragment.mDataSize;
                mDownloadedDataFragments.add( downloadedDataFragment );
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MediaFragment)) return false;

            MediaFragment that = (MediaFragment) o;

            if (mBitrate != that.mBitrate) return false;
            // Because mDataSize is a running total, two fragments with equal lists can still
            // differ here if one started from a different size.
            if (mDataSize != that.mDataSize) return false;
            if (mDuration != that.mDuration) return false;
            if (mForCache != that.mForCache) return false;
            if (mIndex != that.mIndex) return false;
            if (mPosition != that.mPosition) return false;
            if (mTimestamp != that.mTimestamp) return false;
            if (mDownloadedDataFragments != null ? !mDownloadedDataFragments.equals( that.mDownloadedDataFragments ) : that.mDownloadedDataFragments != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = (int) (mIndex ^ (mIndex >>> 32));
            result = 31 * result + mBitrate;
            result = 31 * result + (int) (mDataSize ^ (mDataSize >>> 32));
            result = 31 * result + (int) (mDuration ^ (mDuration >>> 32));
            result = 31 * result + (int) (mPosition ^ (mPosition >>> 32));
            result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
            // Maps the boolean to 1 or 0 so it can be folded in like the other values.
            result = 31 * result + (mForCache ? 1 : 0);
            result = 31 * result + (mDownloadedDataFragments != null ? mDownloadedDataFragments.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Prints each nested piece through its own toString, so the output grows with the
            // number of pieces added.
            return "MediaFragment{" +
                    "mBitrate=" + mBitrate +
                    ", mIndex=" + mIndex +
                    ", mDataSize=" + mDataSize +
                    ", mDuration=" + mDuration +
                    ", mPosition=" + mPosition +
                    ", mTimestamp=" + mTimestamp +
                    ", mForCache=" + mForCache +
                    ", mDownloadedDataFragments=" + mDownloadedDataFragments +
                    "} " + super.toString();
        }
    }

    /**
     * Byte and duration counters for incoming and outgoing traffic, each as a total, a last value
     * and an average. Nothing in this class computes them; callers assign every field.
     */
    public static class NetworkStatistics {
        public long mAverageBytesPerSecondIn;
        public long mTotalNumberOfBytesIn;
        public long mTotalDownloadDurationIn;
        public long mTotalNumberOfBytesOut;
        public long mAverageBytesPerSecondOut;
        public long mLastNumberOfBytesIn;
        public long mLastDownloadDurationIn;
        public long mLastNumberOfBytesOut;
        public long mTotalDownloadDurationOut;
        public long mLastDownloadDurationOut;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NetworkStatistics)) return false;

            NetworkStatistics that = (NetworkStatistics) o;

            // Compares all ten counters; two statistics objects are equal only if every in and out
            // value matches.
            if (mAverageBytesPerSecondIn != that.mAverageBytesPerSecondIn) return false;
            if (mAverageBytesPerSecondOut != that.mAverageBytesPerSecondOut) return false;
            if (mLastDownloadDurationIn != that.mLastDownloadDurationIn) return false;
            if (mLastDownloadDurationOut != that.mLastDownloadDurationOut) return false;
            if (mLastNumberOfBytesIn != that.mLastNumberOfBytesIn) return false;
            if (mLastNumberOfBytesOut != that.mLastNumberOfBytesOut) return false;
            if (mTotalDownloadDurationIn != that.mTotalDownloadDurationIn) return false;
            if (mTotalDownloadDurationOut != that.mTotalDownloadDurationOut) return false;
            if (mTotalNumberOfBytesIn != that.mTotalNumberOfBytesIn) return false;
            if (mTotalNumberOfBytesOut != that.mTotalNumberOfBytesOut) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields in an order different from declaration and from equals. Any fixed
            // order is consistent as long as the same ten fields are used.
            int result = (int) (mTotalNumberOfBytesIn ^ (mTotalNumberOfBytesIn >>> 32));
            result = 31 * result + (int) (mTotalDownloadDurationIn ^ (mTotalDownloadDurationIn >>> 32));
            result = 31 * result + (int) (mAverageBytesPerSecondIn ^ (mAverageBytesPerSecondIn >>> 32));
            result = 31 * result + (int) (mTotalNumberOfBytesOut ^ (mTotalNumberOfBytesOut >>> 32));
            result = 31 * result + (int) (mAverageBytesPerSecondOut ^ (mAverageBytesPerSecondOut >>> 32));
            result = 31 * result + (int) (mLastNumberOfBytesIn ^ (mLastNumberOfBytesIn >>> 32));
            result = 31 * result + (int) (mLastDownloadDurationIn ^ (mLastDownloadDurationIn >>> 32));
            result = 31 * result + (int) (mLastNumberOfBytesOut ^ (mLastNumberOfBytesOut >>> 32));
            result = 31 * result + (int) (mTotalDownloadDurationOut ^ (mTotalDownloadDurationOut >>> 32));
            result = 31 * result + (int) (mLastDownloadDurationOut ^ (mLastDownloadDurationOut >>> 32));
            return result;
        }

        @Override
        public String toString() {
            // Lists all ten counters followed by Object's class name and hash, which makes it a
            // full snapshot for logs.
            return "NetworkStatistics{" +
                    "mAverageBytesPerSecondIn=" + mAverageBytesPerSecondIn +
                    ", mTotalNumberOfBytesIn=" + mTotalNumberOfBytesIn +
                    ", mTotalDownloadDurationIn=" + mTotalDownloadDurationIn +
                    ", mTotalNumberOfBytesOut=" + mTotalNumberOfBytesOut +
                    ", mAverageBytesPerSecondOut=" + mAverageBytesPerSecondOut +
                    ", mLastNumberOfBytesIn=" + mLastNumberOfBytesIn +
                    ", mLastDownloadDurationIn=" + mLastDownloadDurationIn +
                    ", mLastNumberOfBytesOut=" + mLastNumberOfBytesOut +
                    ", mTotalDownloadDurationOut=" + mTotalDownloadDurationOut +
                    ", mLastDownloadDurationOut=" + mLastDownloadDurationOut +
                    "} " + super.toString();
        }
    }

}
