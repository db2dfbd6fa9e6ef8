package app.keys;

public class StringCursor {

    private final String source;
    private int position;

    public StringCursor(String source) {
        this.source = source;
    }

    public boolean hasNext() {
        return position < source.length();
    }

    public int nextChar() {
        return source.charAt(position++);
    }
}
