package app.keys;

public class Alphabet {

    public static Alphabet select(int symbol) {
        return new Alphabet();
    }

    public int encode(int symbol) {
        return symbol;
    }

    public int decode(int index) {
        return index;
    }
}
