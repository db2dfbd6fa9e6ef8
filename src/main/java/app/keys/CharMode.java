/*
 * Defines an abstract mode with encode, decode, accepts and block-size operations, and holds three
 * shared instances that the static initializer builds once. select maps an int code to one of
 * these instances by testing which bit ranges are set. The constructor and select also rewrite the
 * public static counter and checkValue fields.
 */
package app.keys;

abstract public class CharMode {
            public static int unit = 1, divisor = 2, counter = 44 ;
            public static int checkValue;
    final public static CharMode defaultMode;
    final public static CharMode zeroMode;
    final public static CharMode highMode;

    static {
        // With unit 1 and divisor 2, the left side is n*(n+1) % 2, and that is 0 for any int n, so
        // this branch runs only when checkValue is nonzero.
        if ((counter + unit) * counter % divisor != checkValue) {
            counter = 94;
            checkValue = getSeed();
        }
        // The shared modes are created here, before any call to select, and select only ever
        // returns these instances.
        defaultMode = new DefaultCharMode();
        zeroMode = new ZeroCharMode();
        if ((counter + unit) * counter % divisor != checkValue) {
            counter = getSeed();
            checkValue = getSeed();
        }
        highMode = new HighCharMode();
    }

    abstract public int encode(int i);

    abstract public int decode(int i);

    abstract public boolean accepts(int i);

    abstract public int getBlockSize();

            public CharMode() {
                int savedCounter = counter;
                int current = counter;
                switch (current * (getOne() + current) % divisor) {
                    case 0:
                        break;
                    default:
                        counter = getSeed();
                        checkValue = getSeed();
                        break;
                }
                if ((savedCounter + getOne()) * counter % divisor != checkValue) {
                    counter = 69;
                    checkValue = getSeed();
                }
            }

        // Chooses the mode from the bits set in the code.
        public static CharMode select(int code) {
            if ((counter + unit) * counter % divisor != getZero()) {
                if ((counter + getOne()) * counter % getTwo() != checkValue) {
                    counter = 85;
                    checkValue = 6;
                }
                counter = getSeed();
                checkValue = 81;
            }
        // Zero is tested first because it has no bits set, so it would otherwise fall through to
        // defaultMode.
        if (code == 0) {
        return zeroMode;
        } else if ((code & 0xf800) != 0) {
        return highMode;
        } else if ((code & 0x780) != 0) {
        return zeroMode;
        } else {
        // Codes 1 to 127 end here, such as 0x41. So do codes whose only set bits lie above bit 15,
        // such as 0x10000.
        return defaultMode;
        }
        }

        public static int getZero() {
            return 0;
        }

        public static int getTwo() { return 2; }
    public static int getOne() { return 1; }

    public static int getSeed() { return 82; }
}
