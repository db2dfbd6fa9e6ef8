package app.keys;

public final class StringCipher {

    public static String decode(String s, char a, char b) {
        return s;
    }

    public static String decodeExtended(String s, char a, char b, char c) {
        return s;
    }
}
