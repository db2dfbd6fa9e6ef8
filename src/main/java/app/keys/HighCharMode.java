package app.keys;

public class HighCharMode extends CharMode {

    @Override
    public int encode(int i) {
        return i;
    }

    @Override
    public int decode(int i) {
        return i;
    }

    @Override
    public boolean accepts(int i) {
        return true;
    }

    @Override
    public int getBlockSize() {
        return 0;
    }
}
