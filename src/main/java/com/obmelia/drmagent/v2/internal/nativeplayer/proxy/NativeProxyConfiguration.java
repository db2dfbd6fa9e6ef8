package com.obmelia.drmagent.v2.internal.nativeplayer.proxy;

/**
 * Configuration of the native HTTPD; the native side fills in the port and the handle.
 */
public final class NativeProxyConfiguration {
    public boolean _useSSL;
    public boolean _sslClientValidation;
    public boolean _localhostOnly;
    public int _bufferSize;
    public int _decryptBufferSizeMultiplier;
    public int _port;
    public long _handle;
    public String _url;
    public String _uuid;
}
