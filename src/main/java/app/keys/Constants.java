/*
 * Holds compile-time constants: every String here is empty, and the six int constants take the
 * values 1 through 6, each once. Because they are static final fields with literal values, Java
 * copies them into the code that uses them. A changed value therefore reaches callers only when
 * those callers are recompiled.
 */
package app.keys;

public class Constants {
	public static final String CONST_01 = "";
	public static final String CONST_02 = "";
	public static final String CONST_03 = "";
	public static final String CONST_04 = "";
	public static final String CONST_05 = "";
	public static final String CONST_06 = "";
	public static final String CONST_07 = "";
	public static final String CONST_08 = "";
	public static final String CONST_09 = "";
	public static final int CONST_10 = 6;
	public static final String CONST_11 = "";
	public static final String CONST_12 = "";
	public static final String CONST_13 = "";
	public static final int CONST_14 = 4;
	public static final String CONST_15 = "";
	public static final String CONST_16 = "";
	public static final String CONST_17 = "";
	public static final String CONST_18 = "";
	public static final String CONST_19 = "";
	public static final int CONST_20 = 2;
	public static final String CONST_21 = "";
	public static final String CONST_22 = "";
	public static final String CONST_23 = "";
	public static final String CONST_24 = "";
	public static final int CONST_25 = 5;
	public static final String CONST_26 = "";
	public static final String CONST_27 = "";
	public static final int CONST_28 = 1;
	public static final String CONST_29 = "";
	public static final int CONST_30 = 3;
}
