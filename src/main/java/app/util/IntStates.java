package app.util;

/**
 * Fields are public and not final, so any code can reassign them.
 */
public class IntStates {

    public static int STATE_ZERO = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;

    /** Operate types of a check-in (operateType): an ordinary one, and the kinds started by another screen. */
    public static int OPERATE_TYPE_DEFAULT = STATE_ZERO;
    public static int OPERATE_TYPE_ASSIGNED = STATE_ONE;
    public static int OPERATE_TYPE_REASSIGNED = STATE_TWO;
    public static int OPERATE_TYPE_NO_SEQUENCE = STATE_THREE;
}
