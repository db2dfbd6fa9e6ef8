/*
 * Holds shared integer constants for modes and result codes, plus an empty-string constant;
 * several are derived from others, so changing a base value shifts those built on it.
 */
package app.keys;

public class StatusCodes {
	private StatusCodes() {
	}

	public static final int MODE_SINGLE = 1;
	public static final int MODE_TERTIARY = 3;

	/**
	 * Evaluates to 801; CODE_FAILED_TIMEOUT builds on it as 802.
	 */
	public static final int CODE_FAILED_AUTH = 800 + 1;
	public static final int CODE_OK = 200;
	public static final int CODE_CONTINUE = 100;
	public static final int CODE_FAILED_NETWORK = 700;
	/**
	 * Chained from 700: RETRY is 701 and OFFLINE is 702.
	 */
	public static final int CODE_FAILED_RETRY = CODE_FAILED_NETWORK + 1;
	public static final int CODE_FAILED_OFFLINE = CODE_FAILED_RETRY + 1;

	public static final int CODE_FAILED_TIMEOUT = CODE_FAILED_AUTH + 1;
	public static final int CODE_FAILED_SERVER = 800;
	/**
	 * Equals MODE_TERTIARY, so a switch cannot use both as separate case labels.
	 */
	public static final int MODE_MULTI = 3;

	public static final String EMPTY_TEXT = "";
	public static final int MODE_DEFAULT = MODE_SINGLE;
	public static final int KIND_PRIMARY = MODE_SINGLE;

	/**
	 * Twice KIND_PRIMARY (MODE_SINGLE), giving 2.
	 */
	public static final int MODE_SECONDARY = KIND_PRIMARY + KIND_PRIMARY;
}
