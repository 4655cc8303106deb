/*
 * Collects thirteen result code strings in a public static HashSet, filled once when the class is
 * loaded. Membership uses exact string equality, and the set keeps no order.
 */
package app.util;

import java.util.HashSet;

/**
 * 返回结果码集合
 */
public class ResultCodes {

    public static final HashSet<String> VALID_CODES = new HashSet<String>();

    static {
        VALID_CODES.add("30001");
        VALID_CODES.add("30002");
        VALID_CODES.add("30003");

        VALID_CODES.add("30004");
        VALID_CODES.add("30005");
        VALID_CODES.add("30006");
        VALID_CODES.add("30007");
        VALID_CODES.add("30008");
        VALID_CODES.add("30009");
        VALID_CODES.add("30010");

        VALID_CODES.add("30000");
        VALID_CODES.add("10002");
        VALID_CODES.add("20001");

    }
}
