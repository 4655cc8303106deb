/*
 * Defines fixed integer codes for a numeric keypad's digit, delete, search, hyphen and navigation
 * keys, a matching string value for each key, and four shelf-layer names; the class holds only
 * constants.
 */
package com.milavan.station.foundation.keyboard.constants;

public class KeyboardConstants {

    /**
     * Digit codes run consecutively from 1000, so a digit's code minus 1000 gives its value: NUM_7
     * is 1007, and 1007 − 1000 = 7.
     */
    public static final int NUM_0 = 1000;
    public static final int NUM_1 = 1001;
    public static final int NUM_2 = 1002;
    public static final int NUM_3 = 1003;
    public static final int NUM_4 = 1004;
    public static final int NUM_5 = 1005;
    public static final int NUM_6 = 1006;
    public static final int NUM_7 = 1007;
    public static final int NUM_8 = 1008;
    public static final int NUM_9 = 1009;
    public static final int NUM_DELETE = 1010; //回删
    public static final int NUM_SEARCH = 1011; //查询
    public static final int NUM_HYPHEN = 1012; //连接符

    /**
     * Navigation codes continue the same numbering, so all sixteen integer codes from 1000 to 1015
     * are distinct.
     */
    public static final int FUNC_BACK = 1013; //后退
    public static final int FUNC_UP = 1014; //上
    public static final int FUNC_DOWN = 1015; //下

    public static final String VALUE_NUM_0 = "0";
    public static final String VALUE_NUM_1 = "1";
    public static final String VALUE_NUM_2 = "2";
    public static final String VALUE_NUM_3 = "3";
    public static final String VALUE_NUM_4 = "4";
    public static final String VALUE_NUM_5 = "5";
    public static final String VALUE_NUM_6 = "6";
    public static final String VALUE_NUM_7 = "7";
    public static final String VALUE_NUM_8 = "8";
    public static final String VALUE_NUM_9 = "9";
    /**
     * Only the digit strings and the hyphen are the literal characters of their keys; delete,
     * search and navigation carry names instead of printable text.
     */
    public static final String VALUE_NUM_DELETE = "num_delete";
    public static final String VALUE_NUM_SEARCH = "num_search";
    public static final String VALUE_NUM_HYPHEN = "-";

    public static final String VALUE_BACK = "func_back";
    public static final String VALUE_UP = "func_up";
    public static final String VALUE_DOWN = "func_down";

    /**
     * Each shelf-layer value is the same text as its constant name.
     */
    public static final String SHELF_LAYER_NONE = "SHELF_LAYER_NONE";
    public static final String SHELF_LAYER_ALL = "SHELF_LAYER_ALL";
    public static final String SHELF_LAYER_UP = "SHELF_LAYER_UP";
    public static final String SHELF_LAYER_DOWN = "SHELF_LAYER_DOWN";

}
