/*
 * Caps the bit rate of bulk reads by counting the bits read in a one-second window. Once the count
 * passes the limit, the next read sleeps until the window's second has elapsed and then starts a
 * new window.
 */
package com.obmelia.drmagent.v2.internal.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public final class ThrottledInputStream extends FilterInputStream {

    private long maxBitsPerSecond = 0;
    private long windowStartMillis;
    private int bitsInWindow = 0;

    public ThrottledInputStream(InputStream in, long maxBitsPerSecond) {
        super(in);
        this.maxBitsPerSecond = maxBitsPerSecond;
        windowStartMillis = System.currentTimeMillis();
    }

    @Override
    public final int read(final byte[] buffer, final int byteOffset, final int byteCount) throws IOException {

        int numberOfReadBytes = 0;

        // Long.MAX_VALUE disables throttling entirely, with no window bookkeeping.
        if (maxBitsPerSecond == Long.MAX_VALUE) {
            numberOfReadBytes = super.read(buffer, byteOffset, byteCount);
        } else {

            try {
                // The check happens before reading, so one read may overshoot the cap. With a cap
                // of 8000 and a 2000-byte read, the window holds 16000 bits, and the next read
                // waits out the rest of that second.
                if (bitsInWindow > maxBitsPerSecond) {
                    long currentMillis = System.currentTimeMillis();
                    if ((windowStartMillis + 1000L) >= currentMillis) {
                        // Sleeps only when the window's second has not yet passed; a late read
                        // just resets the window.
                        Thread.sleep((windowStartMillis + 1000L) - currentMillis);
                    }
                    windowStartMillis = System.currentTimeMillis();
                    bitsInWindow = 0;
                }

                numberOfReadBytes = super.read(buffer, byteOffset, byteCount);
                if (numberOfReadBytes >= 0) {
                    // Negative results (end of stream) are not counted.
                    bitsInWindow += (numberOfReadBytes * 8);
                }
            }
            catch (InterruptedException ie) {
                // Converted so callers see an IOException subtype, because read cannot throw
                // InterruptedException.
                throw new InterruptedIOException();
            }
        }
        return numberOfReadBytes;
    }
}
