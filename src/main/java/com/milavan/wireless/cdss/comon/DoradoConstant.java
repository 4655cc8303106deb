/*
 * Shared string constants: the request type values and two reserved SDK topic names for
 * acknowledgements and errors.
 */
package com.milavan.wireless.cdss.comon;

/**
 * 公共常量类
 */

public class DoradoConstant {
    public static final String REQUEST_TYPE_DATA = "data";

    public static final String REQUEST_TYPE_INIT = "init";

    public static final String REQUEST_TYPE_SEQUENCE = "sequence";

    public static final String REQUEST_TYPE_UNINIT = "uninit";

    public static final String REQUEST_TYPE_UPWARD = "upward";

    /**
     * The constructor is public, yet every member is static, so an instance carries no state.
     */
    public DoradoConstant() {

    }

    public static final String TOPIC_SDK_ACT = "_dorado_sdk_ack";

    public static final String TOPIC_SDK_ERROR = "_dorado_sdk_error";

}
