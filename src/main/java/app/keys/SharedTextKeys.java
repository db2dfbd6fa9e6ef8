/*
 * Declares two public static string constants for reference by name.
 */
package app.keys;

public class SharedTextKeys {
    public static final String TEXT_KEY_A = "";
    public static final String TEXT_KEY_B = "";
}
