/*
 * A final class of public compile-time constants: nine strings, all empty, five booleans, all
 * false, and two ints, 0 and 156.
 */
package app.keys;

/**
 * Every field is static final with a constant initializer, so readers inline the values and must
 * be recompiled after a change.
 */
public final class AppConstants {
    
    public static final String textConstantA = "";
    public static final boolean flagConstantA = false;
    public static final String textConstantB = "";
    public static final int numberConstantA = 0;

    public static final String textConstantC = "";
    public static final String textConstantD = "";
    public static final boolean flagConstantB = false;

    public static final String textConstantE = "";
    public static final String textConstantF = "";
    public static final String textConstantG = "";
    
    public static final boolean flagConstantC = false;
    public static final boolean flagConstantD = false;

    public static final int numberConstantB = 156;
    
    public static final String textConstantH = "";

    public static final String textConstantI = "";
    public static final boolean flagConstantE = false;
}
