package app.keys;

public final class TextCodec {

    public static String get(String s, char a, char b, char c) {
        return s;
    }
}
