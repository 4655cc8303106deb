package app.util;

/**
 * Fields are public and not final, so any code can reassign them.
 */
public class IntStates {

    public static int STATE_ZERO = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;
}
