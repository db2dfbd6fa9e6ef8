/*
 * Nine integer constants, CODE_0 to CODE_8, each equal to the number in its own name, with no
 * other state.
 */
package app.keys;

public class StatusCodes2 {
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;
}
