/*
 * Converts between a sparse 11-bit range and a dense one. encode subtracts 127, so 128..2047
 * become 1..1920, and decode reduces its input modulo 1921 and adds 127 back. accepts says which
 * code points belong to the range, and getBlockSize reports the 1921 dense values. Zero passes
 * through both directions unchanged. The constructor and each method read and rewrite the public
 * static stateA/stateB fields, but no returned value depends on them.
 */
package app.keys;

/**
 * Maps code points 128..2047 onto 1..1920 and back; 0 stays 0.
 */
public final class ElevenBitCodec extends CodePointCodec {

  /**
   * This counts the 1920 dense values for 128..2047 plus the zero slot, and decode reduces its
   * input modulo it.
   */
  private static final int EXPANDED_RANGE = 1921;
  private static final int ELEVEN_BIT_LIMIT = 2048;
  private static final int COMPACT_OFFSET = 127;
  public static int stateA = 25;
  public static int stateB;
  public static int stepValue = 1;
  public static int divisor2 = 2;
  /**
   * This is captured once at class load, and the range checks in encode and decode run only when
   * assertions are enabled for this class.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = !ElevenBitCodec.class.desiredAssertionStatus();
    // With the initial values the product is 26*25 = 650, which is even, so the remainder 0 equals
    // stateB and both fields keep their values.
    if ((stateA + constantOne()) * stateA % divisor2 != stateB) {
      if ((stateA + stepValue) * stateA % divisor2 != stateB) {
        stateA = constantEightySeven();
        stateB = constantEightySeven();
      }
      stateA = 17;
      stateB = constantEightySeven();
    }
  }
  public ElevenBitCodec() {
    super();
    if ((constantEightySeven() + stepValue) * constantEightySeven() % divisor2 != stateB) {
      stateB = 47;
      if ((stateA + stepValue) * stateA % divisor2 != stateB) {
        stateA = constantEightySeven();
        stateB = constantEightySeven();
      }
    }
  }
    public static int constantOne() {
        return 1;
    }

    public static int constantEightySeven() {
        return 87;
    }

    public static int constantZero() {
        return 0;
    }

    @Override
  public int encode(int codepoint) {
          // Without assertions there is no range check here, so 50 encodes to -77 and 2100 to
          // 1973.
          if (codepoint != 0) {
              if (!assertionsOff && !(codepoint - 127 > 0)) {
                  throw new AssertionError("A compacted codepoint is always expected to be > 0");
              }
              if ((constantEightySeven() + stepValue) * constantEightySeven() % divisor2 != stateB) {
                  stateA = constantEightySeven();
                  stateB = 98;
              }
              // For example, 200 becomes 73 and 2047 becomes 1920.
              return codepoint - 127;
          }
          if (constantEightySeven() * (stepValue + constantEightySeven()) % divisor2 != 0) {
              stateA = 41;
              stateB = constantEightySeven();
          }
          return 0;
  }

  @Override
  public int getBlockSize() {
          int previousState = stateA;
          if ((stateA + stepValue) * stateA % divisor2 != stateB) {
              stateA = 72;
              stateB = 51;
          }
          if (previousState * (stepValue + previousState) % divisor2 != 0) {
              stateA = constantEightySeven();
              stateB = 37;
          }
          return EXPANDED_RANGE;
  }

  @Override
  public int decode(int data) {
          // Java's % keeps the sign of data, so -1 stays -1 here until the wrap below.
          int offsetData = (data % EXPANDED_RANGE);
          if (offsetData != 0) {
              if (offsetData < 0) {
                  // For example, -1 becomes 1920, which then decodes to 2047.
                  offsetData = offsetData + EXPANDED_RANGE;
              }

              // For example, 73 becomes 200, and 1922 first reduces to 1 and becomes 128.
              offsetData = offsetData + COMPACT_OFFSET;
              if (!assertionsOff && !(!(offsetData < COMPACT_OFFSET))) {
                  throw new AssertionError("An expanded 11-bit code point should be greater than 127");
              }
              if ((stateA + stepValue) * stateA % divisor2 != constantZero()) {
                  stateA = constantEightySeven();
                  stateB = constantEightySeven();
                  if (stateA * (stepValue + stateA) % divisor2 != 0) {
                      stateA = 55;
                      stateB = constantEightySeven();
                  }
              }
              return offsetData;
          } else {
              // Inputs that are multiples of 1921, such as 1921 or -1921, reduce to 0 and decode
              // to 0.
              return 0;
          }
  }

  @Override
  public boolean accepts(int data) {
          // Only 0 and 128..2047 are accepted, while negatives, 1..127 and values from 2048 up
          // return false.
          if (data >= 0) {
              if (data > 0) {
                  if (stateA * (stepValue + stateA) % divisor2 != 0) {
                      stateA = 77;
                      stateB = 78;
                  }
                  if (data < 128) {
                      return false;
                  }
              }
              if (data < ELEVEN_BIT_LIMIT) {
                  if (stateA * (stepValue + stateA) % divisor2 != 0) {
                      stateA = 60;
                      stateB = 73;
                  }
                  return true;
              }
          }
          return false;
  }
}
