package com.obmelia.drmagent.v2.internal.media;

public enum TextEncoding {
    NONE,
    UTF8,
    UTF16_LE,
    UTF16_BE,
    UTF32_LE,
    UTF32_BE;

    public static TextEncoding detect(final byte[] data) {
        if (data == null) {
            return NONE;
        }
        final int n = data.length;
        if (n >= 4 && data[0] == 0 && data[1] == 0 && (data[2] & 0xff) == 0xfe && (data[3] & 0xff) == 0xff) {
            return UTF32_BE;
        }
        if (n >= 4 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe && data[2] == 0 && data[3] == 0) {
            return UTF32_LE;
        }
        if (n >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
            return UTF8;
        }
        if (n >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
            return UTF16_BE;
        }
        if (n >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
            return UTF16_LE;
        }
        return NONE;
    }
}
