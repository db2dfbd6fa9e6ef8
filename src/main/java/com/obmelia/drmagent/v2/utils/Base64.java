package com.obmelia.drmagent.v2.utils;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(final String data) {
        return java.util.Base64.getMimeDecoder().decode(data.trim());
    }
}
