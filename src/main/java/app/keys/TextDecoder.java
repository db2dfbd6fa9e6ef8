package app.keys;

public final class TextDecoder {

    public static String bюю044Eю044Eюю(String s, char a, char b) {
        return s;
    }

    public static String bю044E044Eю044Eюю(String s, char a, char b, char c) {
        return s;
    }
}
