/*
 * Contract for sending a message to, or phoning, the contact behind an express code, with string
 * parameters.
 */
package com.milavan.sdk.common.helper;

import java.util.Map;

public interface OrderContactContract {

    public static final String ACTION_SEND_MESSAGE = "sendMessage";

    public static final String ACTION_CALL_PHONE = "callPhone";

    public abstract void sendMessgaeOrCallPhone(String expressCode, Map<String, String> map);

}
