package com.obmelia.drmagent.v2.internal.nativeplayer.proxy;

import java.io.IOException;
import java.io.InputStream;

/**
 * Called by the native HTTPD for each request it receives.
 */
public interface NativeResponseHandler {

    /**
     * Response handed back to the native HTTPD.
     */
    final class ResponseHolder {
        public int mStatus;
        public int mContentLength;
        public int mOriginalContentLength;
        public int mIndex;
        public int mBitrate;
        public int mTargetBandwidth;
        public String mContentType;
        public InputStream mInputStream;
        public long mDataReference;
        public boolean mReleaseBuffer;
        public boolean mEncrypted;
        public byte[] mHeader;
        public int mHeaderLength;
        public byte[] mIV;
        public int mIvLength;
        public boolean mUseKrypton;
    }

    /**
     * Returns the response for the requested target, or null when there is none.
     *
     * @param relativeUrl the requested target
     * @return the response
     * @throws IOException on error
     */
    ResponseHolder handle(String relativeUrl) throws IOException;
}
