package com.milavan.cnloginsdk.customer.sdk.enums;

/**
 * Local broadcasts of the member SDK; the constant name is the intent action (see
 * CnLoginBroadCast and app.util.CnmBroadcastHelper).
 */
public enum CnmNotificationEnum {
    CNM_NOTIFY_INIT_SUCCESS,
    CNM_NOTIFY_EXCEPTION,
    CNM_NOTIFY_LOGIN_SUCCESS,
    CNM_NOTIFY_AUTO_LOGIN_SUCCESS,
    CNM_NOTIFY_LOGIN_FAILED,
    CNM_NOTIFY_LOGIN_CANCEL,
    CNM_NOTIFY_LOGOUT,
    CNM_NOTIFY_ACCOUNT_DELETE,
    CNM_NOTIFY_MOBILE_MODIFY_SUCCESS,
    CNM_NOTIFY_AVATAR_MODIFY_SUCCESS,
    CNM_NOTIFY_USER_LOGIN,
    CNM_NOTIFY_COOKIE_UPDATED;

    /**
     * The constant with that name, or null for a null or unknown name.
     */
    public static CnmNotificationEnum getByName(String name) {
        if (name == null) {
            return null;
        }
        for (CnmNotificationEnum value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
