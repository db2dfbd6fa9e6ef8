package com.obmelia.drmagent.v2.internal;

public final class CodecPrivateDataParser {

    private CodecPrivateDataParser() {
    }

    public static int parseWidth(final byte[] codecPrivateData) {
        final int[] size = parseSize(codecPrivateData);
        return size == null ? 0 : size[0];
    }

    public static int parseHeight(final byte[] codecPrivateData) {
        final int[] size = parseSize(codecPrivateData);
        return size == null ? 0 : size[1];
    }

    private static int[] parseSize(final byte[] data) {
        if (data == null) {
            return null;
        }
        for (int i = 0; i + 3 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1 && (data[i + 3] & 0x1f) == 7) {
                try {
                    return parseSps(unescape(data, i + 4));
                } catch (IndexOutOfBoundsException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static byte[] unescape(final byte[] data, final int offset) {
        final byte[] out = new byte[data.length - offset];
        int n = 0;
        int zeros = 0;
        for (int i = offset; i < data.length; i++) {
            final int b = data[i] & 0xff;
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            if (zeros >= 2 && b == 1) {
                n -= 2;
                break;
            }
            zeros = b == 0 ? zeros + 1 : 0;
            out[n++] = (byte) b;
        }
        final byte[] result = new byte[Math.max(n, 0)];
        System.arraycopy(out, 0, result, 0, result.length);
        return result;
    }

    private static int[] parseSps(final byte[] sps) {
        final BitReader r = new BitReader(sps);
        final int profileIdc = r.bits(8);
        r.bits(16);
        r.ue();
        int chromaFormatIdc = 1;
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 || profileIdc == 44
                || profileIdc == 83 || profileIdc == 86 || profileIdc == 118 || profileIdc == 128) {
            chromaFormatIdc = r.ue();
            if (chromaFormatIdc == 3) {
                r.bits(1);
            }
            r.ue();
            r.ue();
            r.bits(1);
            if (r.bits(1) == 1) {
                final int lists = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < lists; i++) {
                    if (r.bits(1) == 1) {
                        final int size = i < 6 ? 16 : 64;
                        int last = 8;
                        int next = 8;
                        for (int j = 0; j < size; j++) {
                            if (next != 0) {
                                next = (last + r.se() + 256) % 256;
                            }
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        r.ue();
        final int pocType = r.ue();
        if (pocType == 0) {
            r.ue();
        } else if (pocType == 1) {
            r.bits(1);
            r.se();
            r.se();
            final int cycle = r.ue();
            for (int i = 0; i < cycle; i++) {
                r.se();
            }
        }
        r.ue();
        r.bits(1);
        final int widthInMbs = r.ue() + 1;
        final int heightInMapUnits = r.ue() + 1;
        final int frameMbsOnly = r.bits(1);
        if (frameMbsOnly == 0) {
            r.bits(1);
        }
        r.bits(1);
        int width = widthInMbs * 16;
        int height = (2 - frameMbsOnly) * heightInMapUnits * 16;
        if (r.bits(1) == 1) {
            final int cropUnitX = chromaFormatIdc == 0 || chromaFormatIdc == 3 ? 1 : 2;
            final int cropUnitY = (chromaFormatIdc == 1 ? 2 : 1) * (2 - frameMbsOnly);
            width -= (r.ue() + r.ue()) * cropUnitX;
            height -= (r.ue() + r.ue()) * cropUnitY;
        }
        return new int[] {width, height};
    }

    private static final class BitReader {
        private final byte[] data;
        private int position;

        BitReader(final byte[] data) {
            this.data = data;
        }

        int bits(final int count) {
            int value = 0;
            for (int i = 0; i < count; i++) {
                final int bit = (data[position >> 3] >> (7 - (position & 7))) & 1;
                value = (value << 1) | bit;
                position++;
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (bits(1) == 0) {
                zeros++;
            }
            return (1 << zeros) - 1 + bits(zeros);
        }

        int se() {
            final int v = ue();
            return (v & 1) == 1 ? (v + 1) / 2 : -(v / 2);
        }
    }
}
