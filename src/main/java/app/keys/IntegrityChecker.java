package app.keys;

import android.content.Context;

import dalvik.system.DexFile;

import helpers.StringDecoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Apk Integrity checker
 */
public class IntegrityChecker {
    public static final int STATUS_OK = 1;
    public static final int RESULT_CLEAN = 0;
    public static final int RESULT_ERROR = -1;
    public static final int STATUS_UNDETERMINED = 2;

    // Opaque-predicate state
    public static int state;
    public static int checkValue;
    public static int opaqueModulus = 2;
    public static int opaqueAddend = 1;

    public static Map<ByteKey, Integer> knownHashes;
    private static Map<ByteKey, Integer> zeroHashes;
    public static Map<ByteKey, Integer> extraHashes;

    private static Set<String> dexEntries;

    private static int checkLevel;
    private static int expectedArrayLength;
    private static int expectedContextBits;
    public static int expectedHashBits;
    public static int hashMask;

    public static byte[] salt;

    private static final String digestAlgorithm;

    public static int result;
    public static boolean failed;

    // Codes stored in result when a check cannot be completed
    public static int fieldMissingCode;
    public static int reflectionErrorCode;
    public static int enumerationErrorCode;
    public static int noEntriesCode;
    public static int dexCloseErrorCode;
    public static int dexOpenErrorCode;
    public static int reservedCode;
    public static int illegalArgumentCode;
    public static int illegalStateCode;
    public static int noErrorCode;
    public static int fileNotFoundCode;
    public static int fileReadErrorCode;
    public static int checkExceptionCode;

    static {
        state = 50;
        initFieldMissingCode();
        initReflectionErrorCode();
        initEnumerationErrorCode();
        initNoEntriesCode();
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        initDexCloseErrorCode();
        initDexOpenErrorCode();
        initReservedCode();
        initIllegalArgumentCode();
        initIllegalStateCode();
        initNoErrorCode();
        initFileNotFoundCode();
        initFileReadErrorCode();
        initCheckExceptionCode();
        buildZeroHashes();
        initExpectedHashBits();
        initExpectedContextBits();
        buildKnownHashes();
        initExtraMap();
        enableDexCheck();
        initExpectedArrayLength();
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        initSaltBytes();
        initHashMask();
        result = noErrorCode;
        failed = false;
        String algo = null;
        try {
            algo = new String(StringDecoder.decode("", '^', '\u0002'));
        } catch (Exception ignored) {
        }
        digestAlgorithm = algo;
    }

    public IntegrityChecker() {
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 7;
            int current = state;
            switch (current * (opaqueAddend + current) % opaqueModulus) {
                case 0:
                    break;
                default:
                    state = getModulusA();
                    checkValue = 3;
                    break;
            }
        }
    }

    public static int getModulusA() {
        return 13;
    }

    public static int getModulusB() {
        return 1;
    }

    public static int getRemainder() {
        return 0;
    }

    public static int getDivisor() {
        return 2;
    }

    private static void initFieldMissingCode() {
        fieldMissingCode = -1607207282;
    }

    private static void initReflectionErrorCode() {
        reflectionErrorCode = 1736756570;
    }

    private static void initEnumerationErrorCode() {
        enumerationErrorCode = -1133999215;
    }

    private static void initNoEntriesCode() {
        noEntriesCode = 782255480;
    }

    private static void initDexCloseErrorCode() {
        dexCloseErrorCode = 1792347310;
    }

    private static void initDexOpenErrorCode() {
        dexOpenErrorCode = 1469323150;
    }

    private static void initReservedCode() {
        reservedCode = -718093849;
    }

    private static void initIllegalArgumentCode() {
        illegalArgumentCode = -987561712;
    }

    private static void initIllegalStateCode() {
        illegalStateCode = 430928464;
    }

    private static void initNoErrorCode() {
        noErrorCode = 2019454595;
    }

    private static void initFileNotFoundCode() {
        fileNotFoundCode = 511866785;
    }

    private static void initFileReadErrorCode() {
        fileReadErrorCode = -1079605415;
    }

    private static void initCheckExceptionCode() {
        checkExceptionCode = -10339006;
    }

    private static void initExpectedHashBits() {
        expectedHashBits = 278954497;
    }

    private static void initExpectedContextBits() {
        expectedContextBits = 0;
    }

    private static void initExtraMap() {
        extraHashes = new TreeMap<>();
    }

    private static void enableDexCheck() {
        checkLevel = 1;
    }

    private static void initExpectedArrayLength() {
        expectedArrayLength = 0;
    }

    private static void initHashMask() {
        hashMask = 279874161;
    }

    private static void initSaltBytes() {
        byte[] bytes = new byte[8];
        fillSalt(bytes);
        salt = bytes;
    }

    private static void noOpInit() {
    }

    private static void noOpReset() {
    }

    private static void noOpVerify() {
    }

    private static void noOpLoad() {
    }

    private static void noOpScan() {
    }

    private static void noOpReport() {
    }

    private static void noOpPrepare() {
    }

    private static void noOpFinish() {
    }

    private static void onChecksPassed() {
    }

    private static void onChecksInconclusive(int code) {
    }

    private static void reportFailure() {
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = getModulusA();
                break;
        }
        ClientFactory.onIntegrityFailure();
        if ((state + getModulusB()) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 91;
        }
    }

    private static void resetResult() {
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = getModulusA();
                break;
        }
        result = noErrorCode;
        current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = 34;
                break;
        }
        failed = false;
    }

    private static void buildKnownHashes() {
        Map<ByteKey, Integer> knownHashes = new TreeMap<>();
        byte[] key = new byte[32];
        fillKeyA(key);
        knownHashes.put(new ByteKey(key), 1669429778);

        key = new byte[32];
        fillKeyB(key);
        knownHashes.put(new ByteKey(key), -2146680925);

        key = new byte[32];
        fillKeyD(key);
        knownHashes.put(new ByteKey(key), 1458404999);

        key = new byte[32];
        fillKeyE(key);
        knownHashes.put(new ByteKey(key), -357099493);

        key = new byte[32];
        fillKeyF(key);
        knownHashes.put(new ByteKey(key), -1389552861);

        key = new byte[32];
        fillKeyG(key);
        knownHashes.put(new ByteKey(key), -1518289323);

        key = new byte[32];
        fillKeyH(key);
        knownHashes.put(new ByteKey(key), -1179853027);

        key = new byte[32];
        fillKeyI(key);
        knownHashes.put(new ByteKey(key), -1815611277);

        key = new byte[32];
        fillKeyJ(key);
        knownHashes.put(new ByteKey(key), -544825076);

        key = new byte[32];
        fillKeyC(key);
        knownHashes.put(new ByteKey(key), -1575280808);

        key = new byte[32];
        fillKeyK(key);
        knownHashes.put(new ByteKey(key), 1900393783);

        key = new byte[32];
        fillKeyL(key);
        knownHashes.put(new ByteKey(key), 184129585);

        IntegrityChecker.knownHashes = knownHashes;
    }

    private static void buildZeroHashes() {
        Map<ByteKey, Integer> zeroHashes = new TreeMap<>();
        byte[] key = new byte[32];
        fillZeroKeyA(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyB(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyC(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyD(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyE(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyF(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyG(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyH(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyI(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyJ(key);
        zeroHashes.put(new ByteKey(key), 0);

        key = new byte[32];
        fillZeroKeyK(key);
        zeroHashes.put(new ByteKey(key), 0);

        IntegrityChecker.zeroHashes = zeroHashes;
    }

    private static void fillKeyA(byte[] key) {
        key[0] = 67;
        key[1] = -126;
        key[2] = 25;
        key[3] = -122;
        key[4] = 113;
        key[5] = 5;
        key[6] = 26;
        key[7] = 10;
        key[8] = -33;
        key[9] = -8;
        key[10] = 113;
        key[11] = 21;
        key[12] = 85;
        key[13] = -22;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 26;
        }
        key[14] = -74;
        key[15] = 2;
        key[16] = 89;
        key[17] = -100;
        key[18] = -117;
        key[19] = -22;
        key[20] = -106;
        key[21] = -107;
        key[22] = 2;
        key[23] = 101;
        key[24] = -27;
        key[25] = -18;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 45;
        }
        key[26] = -25;
        key[27] = 17;
        key[28] = 2;
        key[29] = 14;
        key[30] = -100;
        key[31] = 85;
    }

    private static void fillKeyB(byte[] key) {
        key[0] = (byte) 0xf0;
        key[1] = 0x9;
        key[2] = 0x34;
        key[3] = (byte) 0x89;
        key[4] = 0x6f;
        key[5] = (byte) 0xb3;
        key[6] = (byte) 0xdf;
        key[7] = (byte) 0xcc;
        key[8] = (byte) 0x88;
        key[9] = 0x1f;
        key[10] = (byte) 0xf6;
        key[11] = (byte) 0xf9;
        key[12] = (byte) 0x83;
        key[13] = (byte) 0xf2;
        key[14] = (byte) 0x83;
        key[15] = (byte) 0x8e;
        key[16] = 0x32;
        key[17] = 0x0;
        key[18] = (byte) 0xe7;
        key[19] = (byte) 0x88;
        key[20] = 0x42;
        key[21] = 0x7b;
        key[22] = (byte) 0xac;
        key[23] = 0x4d;
        key[24] = (byte) 0x93;
        key[25] = 0x6c;
        key[26] = (byte) 0x96;
        key[27] = (byte) 0xf0;
        key[28] = 0x37;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            int current = state;
            switch (current * (opaqueAddend + current) % opaqueModulus) {
                case 0:
                    break;
                default:
                    state = 18;
                    checkValue = getModulusA();
                    break;
            }
            state = 6;
            checkValue = getModulusA();
        }
        key[29] = (byte) 0xa8;
        key[30] = 0x33;
        key[31] = (byte) 0xe1;
    }

    private static void fillKeyC(byte[] key) {
        key[0] = (byte) 0x85;
        key[1] = (byte) 0x8e;
        key[2] = (byte) 0xde;
        key[3] = (byte) 0xee;
        key[4] = 0x37;
        key[5] = 0x70;
        key[6] = (byte) 0xa0;
        key[7] = 0x54;
        key[8] = 0x17;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 47;
        }
        key[9] = 0x63;
        key[10] = (byte) 0xfc;
        key[11] = (byte) 0xf1;
        key[12] = 0x2c;
        key[13] = (byte) 0x97;
        key[14] = 0x1e;
        key[15] = 0x01;
        key[16] = (byte) 0x9c;
        key[17] = (byte) 0xa0;
        key[18] = 0x55;
        key[19] = (byte) 0xae;
        key[20] = 0x1d;
        key[21] = (byte) 0xef;
        key[22] = 0x36;
        key[23] = (byte) 0xa4;
        key[24] = (byte) 0x99;
        key[25] = (byte) 0xab;
        key[26] = (byte) 0x95;
        if ((getModulusA() + opaqueAddend) * getModulusA() % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 45;
        }
        key[27] = (byte) 0xc4;
        key[28] = 0x77;
        key[29] = (byte) 0xda;
        key[30] = (byte) 0xa4;
        key[31] = (byte) 0xf6;
    }

    private static void fillKeyD(byte[] key) {
        key[0] = 28;
        key[1] = 87;
        key[2] = -102;
        key[3] = -13;
        key[4] = 72;
        key[5] = -49;
        key[6] = 12;
        key[7] = -121;
        key[8] = -22;
        key[9] = -1;
        key[10] = -116;
        if ((state + getModulusB()) * state % opaqueModulus != checkValue) {
            state = 93;
            checkValue = getModulusA();
        }
        key[11] = 63;
        key[12] = -65;
        key[13] = 21;
        key[14] = -25;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 72;
            checkValue = 96;
        }
        key[15] = 37;
        key[16] = -37;
        key[17] = 125;
        key[18] = 125;
        key[19] = 14;
        key[20] = -76;
        key[21] = -32;
        key[22] = -7;
        key[23] = 127;
        key[24] = -48;
        key[25] = 18;
        key[26] = -79;
        key[27] = -50;
        key[28] = 97;
        key[29] = 11;
        key[30] = 107;
        key[31] = -10;
    }

    private static void fillKeyE(byte[] key) {
        key[0] = 34;
        key[1] = 17;
        key[2] = -57;
        key[3] = -18;
        key[4] = -121;
        key[5] = -36;
        key[6] = 92;
        key[7] = -50;
        key[8] = 60;
        key[9] = -43;
        key[10] = -76;
        key[11] = -67;
        if ((state + opaqueAddend) * state % opaqueModulus != getRemainder()) {
            state = 52;
            checkValue = getModulusA();
        }
        key[12] = -103;
        key[13] = 123;
        key[14] = 114;
        key[15] = 83;
        key[16] = -57;
        key[17] = 113;
        key[18] = -53;
        key[19] = -95;
        key[20] = -37;
        key[21] = -26;
        key[22] = 50;
        if ((state + opaqueAddend) * state % getDivisor() != checkValue) {
            state = getModulusA();
            checkValue = 7;
        }
        key[23] = 103;
        key[24] = 91;
        key[25] = 17;
        key[26] = 87;
        key[27] = -108;
        key[28] = 12;
        key[29] = -60;
        key[30] = -5;
        key[31] = 114;
    }

    private static void fillKeyF(byte[] key) {
        key[0] = 78;
        key[1] = -113;
        key[2] = -83;
        key[3] = 105;
        key[4] = -85;
        key[5] = 70;
        key[6] = -58;
        key[7] = -108;
        key[8] = 22;
        key[9] = 121;
        key[10] = -9;
        key[11] = -11;
        key[12] = 15;
        key[13] = 12;
        key[14] = -42;
        key[15] = 17;
        key[16] = 16;
        key[17] = 46;
        key[18] = 62;
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = getModulusA();
                break;
        }
        key[19] = -113;
        key[20] = -5;
        key[21] = 31;
        key[22] = -1;
        key[23] = -36;
        key[24] = 28;
        current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = 14;
                checkValue = 45;
                break;
        }
        key[25] = -128;
        key[26] = -73;
        key[27] = 29;
        key[28] = 94;
        key[29] = 48;
        key[30] = 66;
        key[31] = -75;
    }

    private static void fillKeyG(byte[] key) {
        key[0] = 56;
        key[1] = 87;
        key[2] = 88;
        key[3] = 29;
        key[4] = -69;
        if ((state + opaqueAddend) * state % getDivisor() != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        key[5] = -91;
        key[6] = 116;
        key[7] = -81;
        key[8] = 115;
        key[9] = -49;
        key[10] = 90;
        key[11] = -57;
        key[12] = -108;
        key[13] = 19;
        key[14] = -25;
        key[15] = 14;
        key[16] = -89;
        key[17] = 14;
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = 83;
                break;
        }
        key[18] = 38;
        key[19] = -22;
        key[20] = -35;
        key[21] = -51;
        key[22] = 76;
        key[23] = 88;
        key[24] = 69;
        key[25] = 32;
        key[26] = -111;
        key[27] = 117;
        key[28] = 113;
        key[29] = 98;
        key[30] = -11;
        key[31] = -10;
    }

    private static void fillKeyH(byte[] key) {
        key[0] = 119;
        key[1] = -14;
        key[2] = -85;
        key[3] = -13;
        key[4] = 65;
        key[5] = -22;
        key[6] = -21;
        key[7] = 92;
        key[8] = -43;
        key[9] = -103;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        key[10] = 57;
        key[11] = 69;
        key[12] = 92;
        key[13] = 108;
        key[14] = 93;
        key[15] = 98;
        key[16] = 106;
        key[17] = 111;
        key[18] = -4;
        key[19] = -2;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        key[20] = -39;
        key[21] = -57;
        key[22] = 49;
        key[23] = 82;
        key[24] = -110;
        key[25] = 97;
        key[26] = -22;
        key[27] = -4;
        key[28] = -35;
        key[29] = -37;
        key[30] = 61;
        key[31] = -102;
    }

    private static void fillKeyI(byte[] key) {
        key[0] = -123;
        key[1] = 2;
        key[2] = 124;
        key[3] = -114;
        key[4] = 108;
        key[5] = 46;
        key[6] = 29;
        key[7] = 119;
        key[8] = 68;
        key[9] = -29;
        key[10] = -72;
        key[11] = 83;
        key[12] = -73;
        key[13] = 56;
        key[14] = 64;
        key[15] = -10;
        key[16] = -55;
        key[17] = 55;
        key[18] = -17;
        key[19] = 45;
        key[20] = 6;
        key[21] = 47;
        key[22] = -82;
        key[23] = -64;
        key[24] = 66;
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = 86;
                checkValue = getModulusA();
                break;
        }
        key[25] = -44;
        key[26] = 17;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 60;
            checkValue = getModulusA();
        }
        key[27] = 43;
        key[28] = -118;
        key[29] = 85;
        key[30] = -31;
        key[31] = -73;
    }

    private static void fillKeyJ(byte[] key) {
        key[0] = 13;
        key[1] = 18;
        key[2] = 74;
        key[3] = -72;
        key[4] = -17;
        key[5] = -100;
        key[6] = -33;
        key[7] = 30;
        key[8] = 75;
        key[9] = 120;
        key[10] = 41;
        key[11] = -13;
        key[12] = -2;
        key[13] = 44;
        key[14] = 6;
        key[15] = 18;
        key[16] = -50;
        key[17] = -13;
        key[18] = 106;
        key[19] = 114;
        key[20] = -10;
        key[21] = -59;
        key[22] = 14;
        key[23] = -51;
        key[24] = 52;
        key[25] = 39;
        key[26] = 33;
        key[27] = 120;
        key[28] = 75;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            int current = state;
            switch (current * (opaqueAddend + current) % opaqueModulus) {
                case 0:
                    break;
                default:
                    state = 54;
                    checkValue = getModulusA();
                    break;
            }
            state = getModulusA();
            checkValue = 92;
        }
        key[29] = 89;
        key[30] = -107;
        key[31] = 47;
    }

    private static void fillKeyK(byte[] key) {
        key[0] = -16;
        key[1] = -3;
        if ((getModulusA() + opaqueAddend) * getModulusA() % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 10;
        }
        key[2] = -3;
        key[3] = 76;
        key[4] = 8;
        key[5] = -74;
        key[6] = 0;
        key[7] = 68;
        key[8] = 118;
        key[9] = -83;
        key[10] = -16;
        key[11] = -78;
        key[12] = -73;
        key[13] = -79;
        key[14] = 101;
        key[15] = -124;
        key[16] = -35;
        key[17] = -37;
        key[18] = 7;
        key[19] = -84;
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = 68;
                checkValue = getModulusA();
                break;
        }
        key[20] = 31;
        key[21] = -27;
        key[22] = -78;
        key[23] = -47;
        key[24] = -43;
        key[25] = 1;
        key[26] = -86;
        key[27] = -91;
        key[28] = -8;
        key[29] = -120;
        key[30] = -125;
        key[31] = -89;
    }

    private static void fillKeyL(byte[] key) {
        key[0] = 56;
        key[1] = 87;
        key[2] = 88;
        key[3] = 29;
        key[4] = -69;
        key[5] = -91;
        key[6] = 116;
        key[7] = -81;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 29;
        }
        key[8] = 115;
        key[9] = -49;
        key[10] = 90;
        key[11] = -57;
        key[12] = -108;
        key[13] = 19;
        key[14] = -25;
        key[15] = 14;
        key[16] = -89;
        key[17] = 14;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 72;
            checkValue = getModulusA();
        }
        key[18] = 38;
        key[19] = -22;
        key[20] = -35;
        key[21] = -51;
        key[22] = 76;
        key[23] = 88;
        key[24] = 69;
        key[25] = 32;
        key[26] = -111;
        key[27] = 117;
        key[28] = 113;
        key[29] = 98;
        key[30] = -11;
        key[31] = -10;
    }

    private static void fillZeroKeyA(byte[] key) {
        key[0] = -106;
        key[1] = 38;
        key[2] = -53;
        key[3] = -39;
        key[4] = 101;
        key[5] = -105;
        key[6] = 12;
        key[7] = 103;
        key[8] = -27;
        key[9] = -11;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 43;
            checkValue = 91;
        }
        key[10] = 76;
        key[11] = 122;
        key[12] = -35;
        int seed = getModulusA();
        switch (seed * (getModulusB() + seed) % opaqueModulus) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = 78;
                break;
        }
        key[13] = -26;
        key[14] = -97;
        key[15] = 3;
        key[16] = -42;
        key[17] = -123;
        key[18] = 40;
        key[19] = -92;
        key[20] = 34;
        key[21] = -67;
        key[22] = 92;
        key[23] = -122;
        key[24] = -78;
        key[25] = 41;
        key[26] = -96;
        key[27] = 101;
        key[28] = 37;
        key[29] = 33;
        key[30] = -122;
        key[31] = -86;
    }

    private static void fillZeroKeyB(byte[] key) {
        key[0] = -98;
        key[1] = 96;
        key[2] = -33;
        key[3] = 39;
        key[4] = -118;
        key[5] = 125;
        key[6] = -63;
        key[7] = -81;
        key[8] = -13;
        key[9] = -119;
        key[10] = 73;
        key[11] = 48;
        key[12] = -68;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 63;
            checkValue = 2;
        }
        key[13] = 125;
        key[14] = 107;
        key[15] = -17;
        key[16] = -5;
        if ((state + opaqueAddend) * state % getDivisor() != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        key[17] = 106;
        key[18] = 90;
        key[19] = -103;
        key[20] = 78;
        key[21] = 44;
        key[22] = -85;
        key[23] = -106;
        key[24] = 17;
        key[25] = -31;
        key[26] = -105;
        key[27] = -105;
        key[28] = -117;
        key[29] = -40;
        key[30] = -19;
        key[31] = 109;
    }

    private static void fillZeroKeyC(byte[] key) {
        key[0] = -94;
        key[1] = 6;
        key[2] = 106;
        key[3] = 82;
        key[4] = 101;
        key[5] = 113;
        key[6] = 116;
        key[7] = 121;
        key[8] = -124;
        key[9] = 37;
        key[10] = -55;
        key[11] = -42;
        key[12] = 6;
        key[13] = 106;
        key[14] = -12;
        key[15] = -10;
        key[16] = -9;
        key[17] = -33;
        key[18] = 86;
        key[19] = -72;
        key[20] = 110;
        key[21] = 99;
        key[22] = 18;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 52;
        }
        key[23] = -10;
        key[24] = -39;
        key[25] = 64;
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = 94;
                break;
        }
        key[26] = 97;
        key[27] = 126;
        key[28] = 41;
        key[29] = 2;
        key[30] = 3;
        key[31] = -58;
    }

    private static void fillZeroKeyD(byte[] key) {
        key[0] = -87;
        key[1] = -32;
        key[2] = 92;
        key[3] = 108;
        key[4] = 20;
        key[5] = 95;
        key[6] = -86;
        key[7] = -114;
        key[8] = 40;
        key[9] = 35;
        key[10] = 22;
        int current = state;
        switch (current * (opaqueAddend + current) % getDivisor()) {
            case 0:
                break;
            default:
                state = 35;
                checkValue = getModulusA();
                break;
        }
        key[11] = 119;
        key[12] = -68;
        key[13] = 90;
        key[14] = 41;
        key[15] = -56;
        key[16] = -31;
        key[17] = 41;
        key[18] = -80;
        key[19] = -97;
        key[20] = -111;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 45;
            checkValue = getModulusA();
        }
        key[21] = 62;
        key[22] = 72;
        key[23] = -49;
        key[24] = -10;
        key[25] = 90;
        key[26] = 90;
        key[27] = 109;
        key[28] = -68;
        key[29] = -114;
        key[30] = 56;
        key[31] = -77;
    }

    private static void fillZeroKeyE(byte[] key) {
        key[0] = -55;
        key[1] = 97;
        key[2] = -123;
        key[3] = 27;
        key[4] = -42;
        key[5] = 12;
        key[6] = -6;
        key[7] = 81;
        key[8] = -44;
        key[9] = 47;
        key[10] = -93;
        key[11] = 126;
        key[12] = -17;
        if ((state + opaqueAddend) * state % getDivisor() != checkValue) {
            state = getModulusA();
            checkValue = 93;
        }
        key[13] = 88;
        key[14] = -89;
        key[15] = -120;
        key[16] = 26;
        key[17] = -76;
        key[18] = 105;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 97;
            checkValue = 76;
        }
        key[19] = -9;
        key[20] = -56;
        key[21] = 67;
        key[22] = -124;
        key[23] = -124;
        key[24] = 34;
        key[25] = 110;
        key[26] = -37;
        key[27] = 19;
        key[28] = 121;
        key[29] = -98;
        key[30] = 76;
        key[31] = -38;
    }

    private static void fillZeroKeyF(byte[] key) {
        key[0] = -15;
        key[1] = -58;
        key[2] = -17;
        key[3] = -38;
        key[4] = 104;
        key[5] = -98;
        key[6] = 15;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 46;
            checkValue = 20;
        }
        key[7] = 73;
        key[8] = 81;
        key[9] = 37;
        key[10] = 96;
        key[11] = -109;
        key[12] = 56;
        if ((getModulusA() + opaqueAddend) * getModulusA() % opaqueModulus != checkValue) {
            state = 85;
            checkValue = 40;
        }
        key[13] = -55;
        key[14] = -33;
        key[15] = 75;
        key[16] = -51;
        key[17] = 94;
        key[18] = -48;
        key[19] = 96;
        key[20] = 0;
        key[21] = 10;
        key[22] = 92;
        key[23] = -104;
        key[24] = 8;
        key[25] = 43;
        key[26] = -73;
        key[27] = 126;
        key[28] = -17;
        key[29] = -127;
        key[30] = 3;
        key[31] = -67;
    }

    private static void fillZeroKeyG(byte[] key) {
        key[0] = -11;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 48;
            checkValue = 67;
        }
        key[1] = 88;
        key[2] = 81;
        key[3] = 83;
        key[4] = 68;
        key[5] = 4;
        key[6] = 127;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 36;
            checkValue = 74;
        }
        key[7] = 52;
        key[8] = 107;
        key[9] = -23;
        key[10] = -32;
        key[11] = 45;
        key[12] = -89;
        key[13] = -43;
        key[14] = -12;
        key[15] = 57;
        key[16] = -103;
        key[17] = -110;
        key[18] = 46;
        key[19] = 11;
        key[20] = -101;
        key[21] = 103;
        key[22] = -14;
        key[23] = 40;
        key[24] = -20;
        key[25] = 112;
        key[26] = 58;
        key[27] = -60;
        key[28] = 47;
        key[29] = 104;
        key[30] = 2;
        key[31] = -52;
    }

    private static void fillZeroKeyH(byte[] key) {
        key[0] = 16;
        key[1] = -87;
        key[2] = -116;
        key[3] = -26;
        key[4] = 94;
        key[5] = -116;
        key[6] = 121;
        key[7] = -123;
        key[8] = -127;
        key[9] = -16;
        key[10] = 12;
        key[11] = 35;
        key[12] = 114;
        key[13] = -30;
        key[14] = -117;
        key[15] = 46;
        key[16] = -94;
        key[17] = 4;
        if ((state + opaqueAddend) * state % getDivisor() != checkValue) {
            state = getModulusA();
            checkValue = 0;
        }
        key[18] = 34;
        key[19] = 43;
        key[20] = -60;
        key[21] = -79;
        key[22] = 63;
        key[23] = -88;
        key[24] = -27;
        key[25] = -14;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 96;
            checkValue = getModulusA();
        }
        key[26] = -79;
        key[27] = 39;
        key[28] = -126;
        key[29] = -83;
        key[30] = 66;
        key[31] = -116;
    }

    private static void fillZeroKeyI(byte[] key) {
        key[0] = 20;
        key[1] = -81;
        key[2] = 90;
        key[3] = 84;
        key[4] = 102;
        key[5] = -40;
        key[6] = -116;
        key[7] = -24;
        key[8] = 97;
        key[9] = 34;
        key[10] = 81;
        key[11] = 48;
        key[12] = -101;
        key[13] = 34;
        key[14] = -38;
        key[15] = 122;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        key[16] = 53;
        key[17] = -25;
        key[18] = 120;
        key[19] = -126;
        key[20] = 83;
        key[21] = -8;
        key[22] = -10;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 78;
            checkValue = 32;
        }
        key[23] = 94;
        key[24] = -121;
        key[25] = 29;
        key[26] = -29;
        key[27] = -57;
        key[28] = -22;
        key[29] = 30;
        key[30] = 13;
        key[31] = -46;
    }

    private static void fillZeroKeyJ(byte[] key) {
        key[0] = 63;
        key[1] = -31;
        key[2] = -35;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 97;
        }
        key[3] = -114;
        key[4] = 18;
        key[5] = -68;
        key[6] = -78;
        key[7] = -115;
        key[8] = -115;
        key[9] = 24;
        key[10] = -102;
        key[11] = 106;
        key[12] = -67;
        key[13] = 103;
        key[14] = 107;
        key[15] = -82;
        key[16] = -115;
        key[17] = 16;
        key[18] = -88;
        key[19] = -71;
        key[20] = 70;
        key[21] = 79;
        key[22] = -81;
        key[23] = 90;
        key[24] = -92;
        key[25] = -61;
        key[26] = 89;
        key[27] = -5;
        if ((state + getModulusB()) * state % opaqueModulus != checkValue) {
            state = 75;
            checkValue = 19;
        }
        key[28] = -116;
        key[29] = -117;
        key[30] = 41;
        key[31] = 45;
    }

    private static void fillZeroKeyK(byte[] key) {
        key[0] = 107;
        key[1] = -96;
        key[2] = 8;
        key[3] = 91;
        key[4] = -96;
        key[5] = -28;
        key[6] = 116;
        key[7] = 7;
        key[8] = 21;
        key[9] = -88;
        key[10] = -115;
        key[11] = -62;
        key[12] = -81;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 75;
        }
        key[13] = -5;
        key[14] = -32;
        key[15] = 29;
        key[16] = -125;
        key[17] = 42;
        key[18] = 53;
        key[19] = -111;
        int current = state;
        switch (current * (getModulusB() + current) % getDivisor()) {
            case 0:
                break;
            default:
                state = getModulusA();
                checkValue = getModulusA();
                break;
        }
        key[20] = -77;
        key[21] = 22;
        key[22] = 29;
        key[23] = 44;
        key[24] = 58;
        key[25] = 0;
        key[26] = 16;
        key[27] = 17;
        key[28] = -61;
        key[29] = -17;
        key[30] = -111;
        key[31] = 42;
    }

    // Placeholder salt bytes
    private static void fillSalt(byte[] key) {
        key[0] = 0;
        key[1] = 0;
        key[2] = 0;
        key[3] = 0;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 21;
            checkValue = 17;
        }
        key[4] = 0;
        key[5] = 0;
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 88;
        }
        key[6] = 0;
        key[7] = 0;
    }

    // Hashes every name with the salt and folds the values of matching hashes into bits
    private static int xorMatchingHashes(MessageDigest digest, Enumeration<String> names, int bits,
            Map<ByteKey, Integer> hashes) {
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            digest.reset();
            digest.update(salt);
            digest.update(name.getBytes());
            byte[] hash = digest.digest();
            Integer value = hashes.get(new ByteKey(hash));
            if (value != null) {
                int intValue = value;
                if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
                    state = getModulusA();
                    checkValue = 15;
                }
                // XOR of bits and intValue
                bits = ~bits & intValue | ~intValue & bits;
                int current = state;
                switch (current * (opaqueAddend + current) % opaqueModulus) {
                    case 0:
                        break;
                    default:
                        state = getModulusA();
                        checkValue = 26;
                        break;
                }
            }
        }
        return bits;
    }

    private static int runDexCheck(Context context) {
        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
            state = 10;
            checkValue = 92;
        }
        int status = checkDexEntries(context);
        if (status != 2 && status != 0) {
            status = checkReflectedArray();
            if (status == 2 && (state + opaqueAddend) * state % opaqueModulus != checkValue) {
                state = 37;
                checkValue = 28;
            }
        }
        return status;
    }

    private static int loadDexEntries(Context context) {
        int status = 2;
        dexEntries = new HashSet<>();
        String packageResourcePath = context.getPackageResourcePath();
        DexFile file = null;
        try {
            file = new DexFile(packageResourcePath);
            Enumeration<String> entries = file.entries();
            while (entries.hasMoreElements()) {
                dexEntries.add(entries.nextElement());
                int seed = getModulusA();
                switch (seed * (opaqueAddend + seed) % opaqueModulus) {
                    case 0:
                        break;
                    default:
                        state = getModulusA();
                        checkValue = getModulusA();
                        if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
                            state = getModulusA();
                            checkValue = getModulusA();
                        }
                        break;
                }
            }
            // -1 once every entry has been read
            status = -1;
        } catch (IOException e) {
            result = dexOpenErrorCode;
            failed = true;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    result = dexCloseErrorCode;
                    failed = true;
                    return 2;
                }
            }
        }
        return status;
    }

    private static int checkDexEntries(Context context) {
        int status = 2;
        if (checkLevel > 0) {
            if (loadDexEntries(context) != 2) {
                try {
                    status = checkNotInDex(new ClassNameEnumeration());
                } catch (IllegalArgumentException e) {
                    if ((state + getModulusB()) * state % opaqueModulus != checkValue) {
                        state = getModulusA();
                        checkValue = getModulusA();
                        int current = state;
                        switch (current * (opaqueAddend + current) % opaqueModulus) {
                            case 0:
                                break;
                            default:
                                state = 39;
                                checkValue = 16;
                                break;
                        }
                    }
                    result = illegalArgumentCode;
                    failed = true;
                } catch (IllegalStateException e) {
                    result = illegalStateCode;
                    failed = true;
                }
            }
        } else {
            status = 1;
        }
        return status;
    }

    private static int checkContextHashes(MessageDigest digest, Context context) {
        int status = 0;
        int current = state;
        switch (current * (opaqueAddend + current) % opaqueModulus) {
            case 0:
                break;
            default:
                state = 25;
                checkValue = getModulusA();
                break;
        }
        int bits = xorMatchingHashes(digest, new ContextEnumeration(context), 0, extraHashes);
        int mask = hashMask;
        if ((state + getModulusB()) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = getModulusA();
        }
        return (bits & mask) == expectedContextBits ? 1 : status;
    }

    private static int checkFilteredHashes(MessageDigest digest, int bits, String source) {
        FileEnumeration names = new FileEnumeration(source, zeroHashes, salt, digestAlgorithm);
        if (!names.hasMoreElements()) {
            result = noEntriesCode;
            if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
                state = getModulusA();
                checkValue = getModulusA();
            }
            if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
                state = getModulusA();
                checkValue = getModulusA();
            }
            failed = true;
        }
        return xorMatchingHashes(digest, names, bits, knownHashes);
    }

    // 0 when any name is an entry of the apk's dex file, else 1
    private static int checkNotInDex(Enumeration<String> names) {
        int status = 1;
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            if (dexEntries.contains(name)) {
                status = 0;
            }
            if ((getModulusA() + opaqueAddend) * getModulusA() % opaqueModulus != checkValue) {
                state = 78;
                if ((state + opaqueAddend) * state % opaqueModulus != getRemainder()) {
                    state = 35;
                    checkValue = getModulusA();
                }
                checkValue = getModulusA();
            }
        }
        return status;
    }

    public static int runHashCheck(MessageDigest digest) {
        int status = 0;
        int fileBits = checkFileHashes(digest, 0);
        if (failed) {
            status = 2;
        } else {
            if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
                state = getModulusA();
                checkValue = getModulusA();
            }
            int filteredBits = checkFilteredHashes(digest, fileBits,
                    StringDecoder.decodeMasked("", '\u00b8', '\u00b7', '\0'));
            if (failed) {
                status = 2;
            } else {
                int propertyBits = checkPropertyHashes(digest, filteredBits);
                if (failed) {
                    status = 2;
                } else {
                    int current = state;
                    switch (current * (opaqueAddend + current) % opaqueModulus) {
                        case 0:
                            break;
                        default:
                            state = getModulusA();
                            checkValue = 57;
                            break;
                    }
                    if ((hashMask & propertyBits) == expectedHashBits) {
                        status = 1;
                    }
                }
            }
        }
        return status;
    }

    public static void runChecks(Context context) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception ignored) {
        }
        int[] results = {1, 1, 1};
        resetResult();
        try {
            results[0] = runHashCheck(digest);
        } catch (Exception e) {
            result = checkExceptionCode;
            results[0] = 2;
        }
        try {
            results[1] = runDexCheck(context);
            if ((state + getModulusB()) * state % getDivisor() != getRemainder()) {
                state = getModulusA();
                checkValue = getModulusA();
            }
        } catch (Exception e) {
            result = checkExceptionCode;
            results[1] = 2;
        }
        try {
            results[2] = checkContextHashes(digest, context);
        } catch (Exception e) {
            result = checkExceptionCode;
            results[2] = 2;
        }
        if (results[0] == 0 || results[1] == 0 || results[2] == 0) {
            reportFailure();
        } else {
            boolean inconclusive = results[0] == 2;
            if (results[1] == 2) {
                if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
                    state = getModulusA();
                    checkValue = 56;
                }
                inconclusive = true;
            }
            if (inconclusive || results[2] == 2) {
                onChecksInconclusive(result);
            } else {
                onChecksPassed();
            }
        }
    }

    private static int checkFileHashes(MessageDigest digest, int bits) {
        try {
            return xorMatchingHashes(digest, new FileLineEnumeration(), bits, knownHashes);
        } catch (FileNotFoundException e) {
            failed = true;
            result = fileNotFoundCode;
        } catch (IOException e) {
            failed = true;
            result = fileReadErrorCode;
            int remainder = (state + opaqueAddend) * state % opaqueModulus;
            if ((state + opaqueAddend) * state % opaqueModulus != checkValue) {
                state = getModulusA();
                checkValue = 35;
            }
            if (remainder != checkValue) {
                state = 51;
                checkValue = getModulusA();
            }
        }
        return 2;
    }

    public static int checkEntries(String source) {
        MessageDigest digest = null;
        if ((state + opaqueAddend) * state % opaqueModulus != getRemainder()) {
            state = 13;
            checkValue = getModulusA();
        }
        try {
            digest = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception e) {
            return checkFilteredHashes(digest, 0, source);
        }
        if ((state + getModulusB()) * state % opaqueModulus != checkValue) {
            state = getModulusA();
            checkValue = 81;
        }
        return checkFilteredHashes(digest, 0, source);
    }

    public static int checkReflectedArray() {
        int status = 1;
        if ((state + opaqueAddend) * state % getDivisor() != checkValue) {
            state = 97;
            checkValue = 17;
        }
        if (expectedArrayLength >= 0) {
            try {
                Class<?> c = Class.forName(StringDecoder.decode("", '\u008d', '\u0002'), false,
                        ClassLoader.getSystemClassLoader());
                Field declaredField;
                try {
                    declaredField = c.getDeclaredField(StringDecoder.decode("", '\u00ec', '\u0004'));
                } catch (NoSuchFieldException e) {
                    if ((state + getModulusB()) * state % opaqueModulus != checkValue) {
                        state = 52;
                        checkValue = 32;
                    }
                    declaredField = c.getDeclaredField(StringDecoder.decode("", 'y', '\u0001'));
                }
                if (declaredField == null) {
                    result = fieldMissingCode;
                    failed = true;
                    return status;
                }
                declaredField.setAccessible(true);
                Object value = declaredField.get(declaredField);
                Field arrayField = value.getClass().getDeclaredField(StringDecoder.decode("", '\u0007', '\0'));
                arrayField.setAccessible(true);
                if (Array.getLength(arrayField.get(value)) != expectedArrayLength) {
                    status = 0;
                }
                return status;
            } catch (ClassNotFoundException e) {
                return status;
            } catch (Exception e) {
                result = reflectionErrorCode;
                failed = true;
                status = 2;
            }
        }
        return status;
    }

    public static int checkPropertyHashes(MessageDigest digest, int bits) {
        try {
            NameEnumeration names = new NameEnumeration();
            int current = state;
            switch (current * (opaqueAddend + current) % opaqueModulus) {
                case 0:
                    break;
                default:
                    state = getModulusA();
                    checkValue = 44;
                    break;
            }
            return xorMatchingHashes(digest, names, bits, knownHashes);
        } catch (IllegalArgumentException e) {
            if ((state + opaqueAddend) * state % opaqueModulus != getRemainder()) {
                state = getModulusA();
                checkValue = getModulusA();
            }
            result = enumerationErrorCode;
            failed = true;
            return 2;
        }
    }
}
