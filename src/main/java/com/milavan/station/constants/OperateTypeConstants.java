package com.milavan.station.constants;

/**
 * How a check-in was started, sent with the check-in as operateType; a page may also be opened
 * with one (input parameter operateType). 0 is an ordinary check-in.
 */
public class OperateTypeConstants {
    public static final int NORMAL = 0;
    public static final int SEND_HOME = 1;
    public static final int PICK_UP = 2;
    public static final int SHELF_OPERATE = 3;
    public static final int SHELF_DIGIT_OPERATE = 4;
    public static final int SHELF_DIGIT_2_OPERATE = 5;
    public static final int MOBILE_SUFFIX = 6;
    public static final int CONTACT_NUMBER = 7;
}
