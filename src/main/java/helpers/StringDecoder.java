package helpers;

public final class StringDecoder {

    public static String decode(String s, char a, char b) {
        return s;
    }

    public static String decode(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeA(String s, char a, char b) {
        return s;
    }

    public static String decodeA(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeAlt(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeB(String s, char a, char b) {
        return s;
    }

    public static String decodeB(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeCompact(String s, char a, char b) {
        return s;
    }

    public static String decodeExtended(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeFirst(String s, char a, char b) {
        return s;
    }

    public static String decodeFirst(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeKey(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeKeyed(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeLong(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeMasked(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeMethodName(String s, char a, char b) {
        return s;
    }

    public static String decodeMethodNameWide(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeMethodNameWithOffset(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeName(String s, char a, char b) {
        return s;
    }

    public static String decodeName(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeNameExtended(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeNameShort(String s, char a, char b) {
        return s;
    }

    public static String decodeNameWithKey(String s, char a, char b, char c) {
        return s;
    }

    public static String decodePair(String s, char a, char b) {
        return s;
    }

    public static String decodeSecond(String s, char a, char b) {
        return s;
    }

    public static String decodeSecond(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeShifted(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeShort(String s, char a, char b) {
        return s;
    }

    public static String decodeShortName(String s, char a, char b) {
        return s;
    }

    public static String decodeTag(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeText(String s, char a, char b) {
        return s;
    }

    public static String decodeThree(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeThreeKeys(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeTriple(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeTwo(String s, char a, char b) {
        return s;
    }

    public static String decodeTwoKeys(String s, char a, char b) {
        return s;
    }

    public static String decodeValue(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeWithExtraKey(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeWithKey(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeWithOffset(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeWithSeed(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeWithShift(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeWithThreeKeys(String s, char a, char b, char c) {
        return s;
    }

    public static String decodeWithTwoKeys(String s, char a, char b) {
        return s;
    }

    public static String decrypt(String s, char a, char b, char c) {
        return s;
    }

    public static String decryptA(String s, char a, char b) {
        return s;
    }

    public static String decryptAlt(String s, char a, char b) {
        return s;
    }

    public static String decryptB(String s, char a, char b, char c) {
        return s;
    }

    public static String decryptFirst(String s, char a, char b) {
        return s;
    }

    public static String decryptSecond(String s, char a, char b, char c) {
        return s;
    }

    public static String resolveMethodName(String s, char a, char b, char c) {
        return s;
    }

    public static String resolveShortMethodName(String s, char a, char b) {
        return s;
    }

    public static String translate(String s, char a, char b, char c) {
        return s;
    }
}
