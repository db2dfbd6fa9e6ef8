/*
 * Holds four distinct int state codes, zero to three, plus one string constant.
 */
package app.keys;

public final class SyncStates {

    public final static int STATE_IDLE = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_DONE = 2;
    public final static int STATE_FAILED = 3;
    public static final String EMPTY_TEXT = "";
}
