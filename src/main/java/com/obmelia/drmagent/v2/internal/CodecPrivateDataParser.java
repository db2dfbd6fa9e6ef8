package com.obmelia.drmagent.v2.internal;

import com.obmelia.drmagent.v2.DRMContent.VideoProfile;
import com.obmelia.drmagent.v2.DRMContent.VideoProfileLevel;

public final class CodecPrivateDataParser {

    private static final int[] LEVELS = {10, 11, 12, 13, 20, 21, 22, 30, 31, 32, 40, 41, 42, 50, 51};

    private CodecPrivateDataParser() {
    }

    public static VideoProfile parseProfile(final byte[] codecPrivateData) {
        final int sps = findSps(codecPrivateData);
        if (sps < 0) {
            return VideoProfile.UNKNOWN;
        }
        switch (codecPrivateData[sps] & 0xff) {
            case 66:
                return VideoProfile.H264_BASE_PROFILE;
            case 77:
                return VideoProfile.H264_MAIN_PROFILE;
            case 88:
                return VideoProfile.H264_EXTENDED_PROFILE;
            case 100:
                return VideoProfile.H264_HIGH_PROFILE;
            default:
                return VideoProfile.UNKNOWN;
        }
    }

    public static VideoProfileLevel parseLevel(final byte[] codecPrivateData) {
        final int sps = findSps(codecPrivateData);
        if (sps < 0) {
            return VideoProfileLevel.UNKNOWN;
        }
        final int levelIdc = codecPrivateData[sps + 2] & 0xff;
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == levelIdc) {
                return VideoProfileLevel.values()[i + 1];
            }
        }
        return VideoProfileLevel.UNKNOWN;
    }

    /**
     * Returns the offset of the profile byte of the first sequence parameter set (NAL unit type 7)
     * in Annex B data, or -1 if there is none.
     */
    private static int findSps(final byte[] data) {
        if (data == null) {
            return -1;
        }
        for (int i = 0; i + 6 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1 && (data[i + 3] & 0x1f) == 7) {
                return i + 4;
            }
        }
        return -1;
    }
}
