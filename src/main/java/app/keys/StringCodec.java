package app.keys;

public final class StringCodec {

    public static String encrypt(String s, char a, char b) {
        return s;
    }

    public static String translate(String s, char a, char b, char c) {
        return s;
    }
}
