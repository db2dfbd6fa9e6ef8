package com.obmelia.drmagent.v2.utils;

import java.io.IOException;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(final String data) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 data: " + e.getMessage(), e);
        }
    }
}
