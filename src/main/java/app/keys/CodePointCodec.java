package app.keys;

public abstract class CodePointCodec {

    public abstract int encode(int codepoint);

    public abstract int decode(int data);

    public abstract boolean accepts(int data);

    public abstract int getBlockSize();
}
