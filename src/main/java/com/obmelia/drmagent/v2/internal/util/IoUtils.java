package com.obmelia.drmagent.v2.internal.util;

import static com.obmelia.drmagent.v2.internal.DRMUtilities.logError;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * <p>
 * Utilities related to some standard (Java language) IO operations.
 * </p>
 */
public final class IoUtils {

    /**
     * <p>
     * Tries to read all the data from the specified stream and to write it in the passed buffer.
     * </p>
     *
     * <p>
     * Note: This method is in charge of acquiring the underlying temporary buffer from the {@link ObjectPool} and to
     * release it back after use.
     * </p>
     *
     * @param inputStream
     *            The stream to read from.
     * @param overallSize
     *            The number of bytes to copy.
     * @param buffer
     *            The buffer to write the bytes to.
     * @return The number of data bytes actually read from the stream.
     * @throws IOException
     *             If an error occurs while accessing the specified streams.
     * @throws InterruptedException
     *             If the current thread was interrupted while communicating through the specified streams.
     */
    public static long readFully(InputStream inputStream, int overallSize, ByteBuffer buffer) throws IOException,
            InterruptedException {

        // Used to confirm the number or copied bytes, avoiding the buffer.position()-based-calculation.
        int overallReadBytes = 0;
        
        // Pre-checks
        int buffRemaining = buffer.remaining();
        final boolean spaceEnough = (buffRemaining >= overallSize);

        if (!spaceEnough) {
            throw new DRMAgentException("Specified buffer with size " + buffRemaining + " is too small to fit "
                    + overallSize + " byte(s)", DRMError.INVALID_PARAMETER);
        }

        int maxChunkSize = 0;
        // 128Kb internal buffer size.
        final int maxDefaultChunkSize = 131072;

        // Chunk size is the smaller of overallSize and 128 KiB; a 50000-byte request reads in
        // 50000-byte chunks, a 1 MiB request in 131072-byte chunks.
        if (overallSize < maxDefaultChunkSize) {
            maxChunkSize = overallSize;
        } else {
            maxChunkSize = maxDefaultChunkSize;
        }

        // The pooled array must go back to the pool; the finally below returns it even when a read
        // fails or the thread is interrupted.
        final byte[] transferBlock = ObjectPool.getByteArrayPool().acquireSized(maxChunkSize);

        try {
            int read = inputStream.read(transferBlock, 0/* offset */, maxChunkSize);

            // Loop until the stream ends or all the expected data has been read.
            while (read != -1 && overallReadBytes != overallSize) {
                // Counts only bytes put into the buffer, so the result does not depend on where
                // buffer.position() started.
                overallReadBytes += read;

                buffer.put(transferBlock, 0, read);

                // The interrupt is checked after each chunk; bytes already put stay in the buffer.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("Interrupted after " + overallReadBytes + " byte(s)");
                }

                // Decide chunk size to read, maxChunkSize / remaining.
                buffRemaining = overallSize - overallReadBytes;

                // The next read is capped by the bytes still needed, e.g. overallSize 300000 after
                // 262144 bytes gives 37856.
                maxChunkSize = (buffRemaining < maxDefaultChunkSize) ? buffRemaining : maxDefaultChunkSize;

                // Read maxChunkSize bytes
                read = inputStream.read(transferBlock, 0/* offset */, maxChunkSize);
            }
        } finally {
            // Return the read block
            ObjectPool.getByteArrayPool().release(transferBlock);
        }

        // Reached when the stream ends before overallSize bytes arrived.
        if (overallReadBytes != overallSize) {
            logError("StreamBufferUtils", "Mismatch in data");
            throw new DRMAgentException("Mismatch in read data: " + overallReadBytes + " != " + overallSize, DRMError.IO_ERROR);
        }

        return overallReadBytes;
    }

    /**
     * <p>
     * Tries to read all the data from the specified stream and to write it in the passed buffer.
     * </p>
     *
     * @param inputStream
     *            The stream to read from.
     * @param numBytes
     *            The number of bytes to copy.
     * @param outputData
     *            The array to write to the bytes to.
     * @return The number of data bytes actually read from the stream.
     * @throws IOException
     *             If an error occurs while accessing the specified streams.
     * @throws InterruptedException
     *             If the current thread was interrupted while communicating through the specified streams.
     */
    public static long readFully(InputStream inputStream, int numBytes, byte[] outputData) throws IOException,
            InterruptedException {

        int buffRemaining = outputData.length;
        final boolean spaceEnough = (buffRemaining >= numBytes);

        if (!spaceEnough) {
            throw new DRMAgentException("Specified buffer with size " + buffRemaining + " is too small to fit "
                    + numBytes + " byte(s)", DRMError.INVALID_PARAMETER);
        }

        // Reads go straight into outputData at offset overallReadBytes, so no pooled array is
        // needed.
        final int maxChunkSize = numBytes;
        
        // get the initial read data and update overall amount of byte read accordingly
        int read = inputStream.read(outputData, 0/* offset */, maxChunkSize);
        int overallReadBytes = read;

        // Loop until data is finished or interrupted.
        while (read != -1 && overallReadBytes != numBytes) {

            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException("Interrupted after " + overallReadBytes + " byte(s)");
            }

            // Read the remaining amount;
            // -1 if last block.
            read = inputStream.read(outputData, overallReadBytes, (maxChunkSize - overallReadBytes));
            
            // -1 is not added, so the count stays at the bytes actually received and the loop
            // condition then ends the loop.
            if (read != -1) {
                overallReadBytes += read;
            }
        }

        // Fails when the stream ended before numBytes bytes were read.
        if (overallReadBytes != numBytes) {
            logError("StreamBufferUtils", "Mismatch in read data");
            throw new DRMAgentException("Mismatch in read data: " + overallReadBytes + " != " + numBytes, DRMError.IO_ERROR);
        }

        return overallReadBytes;
    }

    /**
     * <p>
     * Tries to read all the data from the specified stream and to write it in the specified stream.
     * </p>
     *
     * <p>
     * Note: This method will never close the specified streams; it only flushes the output stream.
     * </p>
     *
     * @param inputStream
     *            The stream to read from.
     * @param outputStream
     *            The stream to write to.
     * @param expectedOverallBytes
     *            The number of bytes to copy, or 0 (or less) to copy everything; the operation will stop if this
     *            number of bytes is reached.
     * @param internalBlockSize
     *            The internal block size the operation should use
     * @return The number of bytes actually copied from the input stream to the output stream in this operation.
     * @throws IOException
     *             If an error occurs while accessing the specified streams.
     * @throws InterruptedException
     *             If the current thread was interrupted while communicating through the specified streams.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream, int expectedOverallBytes,
            int internalBlockSize)
            throws IOException, InterruptedException {

        // A non-positive expectation becomes 0, meaning copy until the end of the stream.
        long maxExpectedBytes = (expectedOverallBytes > 0) ? expectedOverallBytes : 0;
        // If the expectations are lower than the block size, then reduce.
        if (maxExpectedBytes > 0 && maxExpectedBytes < internalBlockSize) {
            // E.g. expected 1000 with block size 8192 gives a 1000-byte block, so the pooled array
            // is no larger than needed.
            internalBlockSize = (int) maxExpectedBytes;
        }

        long transferedBytes = 0;
        byte[] dataBlock = ObjectPool.getByteArrayPool().acquireSized(internalBlockSize);

        try {

            while (true) {

                int read = inputStream.read(dataBlock, 0/* offset */, internalBlockSize);

                // Finish reading data.
                if (read == -1) {
                    break;
                }

                outputStream.write(dataBlock, 0/* offset */, read);
                transferedBytes += read;

                // Stops as soon as the expected count is reached, without another read, so bytes
                // after it stay in the input stream.
                boolean foundExpectedBytes = maxExpectedBytes > 0 && transferedBytes == maxExpectedBytes;

                if (foundExpectedBytes) {
                    // Valid exit point.
                    break;
                } else if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("Interrupted after " + transferedBytes + " byte(s)");
                }

                // Never read beyond the expected bytes.
                if (maxExpectedBytes > 0) {
                    // Shrinks the final read so it cannot overshoot; with expected 20000 and block
                    // 8192, after 16384 bytes only 3616 are requested.
                    int remainingBytes = (int) (maxExpectedBytes - transferedBytes);

                    if (remainingBytes < internalBlockSize) {
                        internalBlockSize = remainingBytes;
                    }
                }
            }

        } catch (IOException ex) {
            // Only IOException is logged here; InterruptedException passes through unlogged.
            logError("StreamBufferUtils", "Error copying streams: " + ex.getMessage());
            throw ex;
        } finally {
            // Always return the array to the pool.
            ObjectPool.getByteArrayPool().release(dataBlock);
            // Flushes even when the copy failed; neither stream is ever closed here.
            outputStream.flush();
        }

        return transferedBytes;

    }
    /**
     * Copy a portion of the buffer.
     * 
     * @param buffer
     *            The buffer to read from.
     * @param count
     *            The number of bytes to copy, or 0 to copy up to the buffer's limit.
     * @param outputStream
     *            The stream to write to.
     * @return the number of bytes actually written.
     * @throws InterruptedException
     *             If the current thread was interrupted while copying.
     * @throws IOException
     *             If an error occurs while writing to the stream.
     */
    public static long copyBuffer(ByteBuffer buffer, int count, OutputStream outputStream) throws InterruptedException, IOException {

        byte[] dataBlock = ObjectPool.getByteArrayPool().acquireSized(131072);

        long transferedSize = 0;

        // The bytes remaining between the current position and the limit become the count.
        if (count == 0) {
            // copy up to the limit of the buffer
            count = buffer.remaining();
        }

        try {
            while (transferedSize != count) {

                // Calculate the write size, less than max possible at all times
                int writeSize = Math.min(131072, (int) (count - transferedSize));

                // ByteBuffer.get throws BufferUnderflowException when fewer than writeSize bytes
                // remain.
                buffer.get(dataBlock, 0, writeSize);

                // Checked after the chunk has left the buffer but before it is written, so on
                // interrupt the buffer position is past bytes never written.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("Interrupted after " + transferedSize + " byte(s)");
                }

                // Write back immediately 🙂
                outputStream.write(dataBlock, 0/* offset */, writeSize);
                transferedSize += writeSize;
            }

            outputStream.flush();
        } catch (IOException ex) {
            logError("StreamBufferUtils", "Error copying streams: " + ex.getMessage());
            throw ex;
        } finally {
            // Always return the array to the pool.
            ObjectPool.getByteArrayPool().release(dataBlock);
            outputStream.flush();
        }

        return transferedSize;
    }
}
