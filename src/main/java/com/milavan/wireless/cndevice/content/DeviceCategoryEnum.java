package com.milavan.wireless.cndevice.content;

import android.text.TextUtils;

/**
 * Device category, told by the channel id at the start of the app's ttid ("channel@name"): the
 * scanner (PDA) build has its own channel, every other build is a phone.
 */
public enum DeviceCategoryEnum {
    PDA("PDA", "10005371"),
    PHONE("PHONE", null);

    private final String category;
    private final String channel;

    DeviceCategoryEnum(String category, String channel) {
        this.category = category;
        this.channel = channel;
    }

    public String getCategory() {
        return category;
    }

    /** The category of the given ttid; PHONE when no channel matches. */
    public static String getCategory(String ttid) {
        if (!TextUtils.isEmpty(ttid)) {
            String channel = ttid.contains("@") ? ttid.substring(0, ttid.indexOf('@')) : ttid;
            for (DeviceCategoryEnum value : values()) {
                if (value.channel != null && value.channel.equals(channel)) {
                    return value.category;
                }
            }
        }
        return PHONE.category;
    }
}
