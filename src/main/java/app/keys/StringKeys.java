package app.keys;

public final class StringKeys {

    public static String get(String s, char a, char b) {
        return s;
    }

    public static String get(String s, char a, char b, char c) {
        return s;
    }
}
