/*
 * Groups five public static string constants for other code to reference by name.
 */
package app.keys;

public class ApiParamKeys {
    public static final String KEY_ONE = "";
    public static final String KEY_TWO = "";
    public static final String KEY_THREE = "";
    public static final String KEY_FOUR = "";
    public static final String KEY_FIVE = "";

}
