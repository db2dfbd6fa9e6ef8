package app.keys;

import android.os.Debug;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;

public class StartupInitializer {
    public static int divisor = 2;
    public static int checksum = 0;
    public static int step = 1;
    public static int seed = 26;

    public StartupInitializer() {
        if ((seed + step) * seed % two() != checksum) {
            switch ((seed * (step + seed)) % divisor) {
                case 0:
                    break;
                default:
                    seed = sixteen();
                    this.checksum = sixteen();
                    break;
            }
            seed = sixteen();
            this.checksum = 86;
        }
    }

    public static int sixteen() {
        return 16;
    }

    public static int two() {
        return 2;
    }

    public static void checkDebugFlag() throws Throwable {
        try {
            if (((Boolean) Debug.class.getMethod(StringDecoder.decode("", '@', '\u0002'), new Class[0]).invoke(null, new Object[0])).booleanValue()) {
                switch ((seed * (step + seed)) % divisor) {
                    case 0:
                        break;
                    default:
                        switch ((seed * (step + seed)) % divisor) {
                            case 0:
                                break;
                            default:
                                seed = 79;
                                checksum = sixteen();
                                break;
                        }
                        seed = sixteen();
                        checksum = 72;
                        break;
                }
                verifyState();
            } else {
                onFlagUnset();
            }
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static void verifyState() {
        LatencyTracker.shutdown();
        if ((seed + step) * seed % divisor != checksum) {
            seed = sixteen();
            checksum = sixteen();
        }
    }

    private static void onFlagUnset() {
    }
}
