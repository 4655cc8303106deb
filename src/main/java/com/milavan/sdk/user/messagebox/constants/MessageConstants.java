/*
 * Shared string constants: two request-type names, and the parameter key for a session id, whose
 * value is groupId.
 */
package com.milavan.sdk.user.messagebox.constants;

public class MessageConstants {
    public final static String REQUEST_TYPE_MESSAGE = "message";
    public final static String REQUEST_TYPE_SESSION = "session";
    public final static String PARAM_KEY_SESSIONID = "groupId";
}
