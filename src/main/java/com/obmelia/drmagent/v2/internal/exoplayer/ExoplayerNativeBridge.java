package com.obmelia.drmagent.v2.internal.exoplayer;

import android.media.MediaCodec;

import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.pool.ByteBufferPool;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;

import java.nio.ByteBuffer;

/**
 * Handles the passing of raw sample data from exoplayer to the native part.
 */
public class ExoplayerNativeBridge {

    public native static void queueInputBuffer(
            MediaCodec codec,
            ByteBuffer buffer,
            long bufferIdx,
            long offset,
            byte[] keyID,
            ByteBuffer ivData,
            int subSampleCount,
            int subSampleSize,
            int frameSize,
            int frameType,
            long durationMs,
            int bytesConsumed,
            boolean clear,
            boolean videoTrack);

    /**
     * Sums the clear and encrypted bytes over all subsamples. For example, clear {16, 8} and
     * encrypted {1000, 500} give 1524. Both arrays need at least numSubSamples entries.
     */
    public static int getSubSampleSize(MediaCodec.CryptoInfo cryptoInfo) {
        int subSampleSize = 0;

        for (int i = 0; i < cryptoInfo.numSubSamples; i++) {
            subSampleSize += cryptoInfo.numBytesOfClearData[i]
                    + cryptoInfo.numBytesOfEncryptedData[i];
        }

        return subSampleSize;
    }

    // Native handle of the first DRM header, or 0 for unprotected content
    public static long getNativeHandlePointer(DRMContentImpl content) {
        // Only the first header is used, so protected content must have at least one header info.
        return !content.isProtected() ? 0L : content.getHeaders().get(0).getNativeHandlePointer();
    }

    private static final byte[] defaultKeyId =
            new byte[] {
                    (byte )0xA2, 0x39, 0x4F, 0x52, 0x5A, (byte) 0x9B, 0x4F, 0x14,
                    (byte )0xA2, 0x44, 0x6C, 0x42, 0x7C, 0x64, (byte )0x8D, (byte )0xF4
            };

    public static byte[] boxTypeUuid = {
            (byte)117, (byte)117, (byte)105, (byte)100
    };

    /**
     * The fixed part is 40 bytes: 4 size, 4 type, 16 key id, 4 flags, 4 count and 8 IV. Subsamples
     * add 2 bytes for the count plus 6 per entry. With 2 subsamples this writes 54 bytes out of
     * the 62 requested.
     */
    public static ByteBuffer buildCryptoBuffer(MediaCodec.CryptoInfo cryptoInfo) {
        // Subsample entries are written only when some subsample has clear bytes. A sample
        // that is fully encrypted gets none.
        boolean hasSubsamples = (cryptoInfo.numSubSamples > 0 && hasClearData(cryptoInfo));
        ByteBufferPool bbPool = ObjectPool.getByteBufferPool();
        // Sizing uses the array length, which must be at least numSubSamples.
        int ss_count = (hasSubsamples && cryptoInfo.numBytesOfClearData != null) ? (6 * cryptoInfo.numBytesOfClearData.length) : 0;
        ByteBuffer bb = (ByteBuffer) bbPool.acquireSized(50 + ss_count);
        bb.putInt(0); // Placeholder for our BoxSize
        bb.put(boxTypeUuid);
        bb.put(defaultKeyId);

        int flags = 0;
        flags += hasSubsamples ? 2 : 0; // subsample flag

        bb.putInt(flags);
        bb.putInt(1); // sample count
        // Only the first 8 bytes of the IV are written
        bb.put(cryptoInfo.iv, 0, 8);

        if (hasSubsamples) {
            bb.putShort((short) cryptoInfo.numSubSamples);
            for (int i = 0; i < cryptoInfo.numSubSamples; i ++) {
                // Bytes of clear data
                bb.putShort((short)cryptoInfo.numBytesOfClearData[i]);
                // Bytes of encrypted data
                bb.putInt(cryptoInfo.numBytesOfEncryptedData[i]);
            }
        }

        // Write the totalBox size at the beginning of our box

        int totalBoxSize = bb.position();
        // The absolute put leaves the position unchanged.
        bb.putInt(0,totalBoxSize);
        // Prepare the buffer for reading
        bb.rewind();
        // Limits reading to the written box, not the pool buffer's spare capacity.
        bb.limit(totalBoxSize);
        return bb;
    }

    private static boolean hasClearData(MediaCodec.CryptoInfo cryptoInfo) {
        for (int i = 0; i < cryptoInfo.numSubSamples; i++) {
            if (cryptoInfo.numBytesOfClearData[i] > 0) {
                return true;
            }
        }
        return false;
    }

}
