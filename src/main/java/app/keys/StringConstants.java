/*
 * Holds compile-time String constants, each one empty. The CONST_ names continue the numbering of
 * Constants from 31 to 53, alongside five named CONSTANT_01 to CONSTANT_05. As static final
 * literals they are copied into the code that uses them, so callers must be recompiled to see a
 * change.
 */
package app.keys;

public class StringConstants {
	public static final String CONSTANT_01 = "";
	public static final String CONSTANT_02 = "";
	public static final String CONSTANT_03 = "";
	public static final String CONSTANT_04 = "";
	public static final String CONSTANT_05 = "";
	public static final String CONST_31 = "";
	public static final String CONST_32 = "";
	public static final String CONST_33 = "";
	public static final String CONST_34 = "";
	public static final String CONST_35 = "";
	public static final String CONST_36 = "";
	public static final String CONST_37 = "";
	public static final String CONST_38 = "";
	public static final String CONST_39 = "";
	public static final String CONST_40 = "";
	public static final String CONST_41 = "";
	public static final String CONST_42 = "";
	public static final String CONST_43 = "";
	public static final String CONST_44 = "";
	public static final String CONST_45 = "";
	public static final String CONST_46 = "";
	public static final String CONST_47 = "";
	public static final String CONST_48 = "";
	public static final String CONST_49 = "";
	public static final String CONST_50 = "";
	public static final String CONST_51 = "";
	public static final String CONST_52 = "";
	public static final String CONST_53 = "";
}
