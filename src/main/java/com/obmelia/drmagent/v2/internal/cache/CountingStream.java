package com.obmelia.drmagent.v2.internal.cache;

import java.io.DataInputStream;

/**
 * The {@link CountingStream} class is a {@link DataInputStream} over a {@link CountingInputStream} that reports the
 * number of bytes read so far.
 */
public final class CountingStream extends DataInputStream {

    private CountingInputStream stream;

    public CountingStream(final CountingInputStream in) {

        super(in);
        this.stream = in;
    }

    /**
     * Bytes consumed so far, as counted by the wrapped CountingInputStream.
     */
    public final long getPosition() {

        return stream.getBytesRead();
    }
}
