package com.obmelia.drmagent.v2.internal;

public final class DRMHeaderInfo {

    public String keyId;
    public int trackId;
    public int ivSize;
    public byte[] headerData;
    private long nativeHandle;

    public DRMHeaderInfo() {
    }

    public DRMHeaderInfo(final byte[] headerData) {
        this.headerData = headerData;
    }

    public DRMHeaderInfo(final String keyId, final int trackId, final int ivSize, final byte[] headerData) {
        this.keyId = keyId;
        this.trackId = trackId;
        this.ivSize = ivSize;
        this.headerData = headerData;
    }

    public void bind(final long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public void unbind() {
        this.nativeHandle = 0;
    }

    public boolean isBound() {
        return nativeHandle != 0;
    }

    public long getNativeHandlePointer() {
        return nativeHandle;
    }
}
