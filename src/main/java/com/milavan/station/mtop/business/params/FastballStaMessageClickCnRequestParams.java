/*
 * Holds the parameter key names for a message click request and the three integer codes that the
 * clickType key can carry.
 */
package com.milavan.station.mtop.business.params;

public class FastballStaMessageClickCnRequestParams {

    public static final String MESSAGE_TYPE = "messageType";

    public static final String MESSAGE_ID = "messageId";

    public static final String CLICK_TYPE = "clickType";

    /**
     * The codes are boxed Integer constants, so compare them with equals.
     */
    public static final Integer CLICK_TYPE_OPEN = 1;

    public static final Integer CLICK_TYPE_CLEAR = 2;

    public static final Integer CLICK_TYPE_JUMP = 3;
}
