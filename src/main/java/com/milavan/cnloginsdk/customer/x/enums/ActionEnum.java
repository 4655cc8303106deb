package com.milavan.cnloginsdk.customer.x.enums;

/**
 * What the client does with a result: nothing, or show its message as a toast.
 */
public enum ActionEnum {
    NONE,
    TOAST;

    /**
     * The constant named by action, ignoring case; NONE for a null, empty or unknown name.
     */
    public static ActionEnum getEnumOrDefaultAction(String action) {
        if (action == null || action.length() == 0) {
            return NONE;
        }
        for (ActionEnum value : values()) {
            if (value.name().equalsIgnoreCase(action)) {
                return value;
            }
        }
        return NONE;
    }
}
