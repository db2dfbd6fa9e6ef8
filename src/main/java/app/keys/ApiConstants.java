/*
 * Holds one shared string constant for the keys package.
 */
package app.keys;

public final class ApiConstants {

    public static final String MARKER_VALUE = ";7";
}
