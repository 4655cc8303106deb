/*
 * Defines the business tags that pick a local print renderer; each constant has a lookup id and a
 * description.
 */
package com.milavan.station.utils.printlocalrender;

import android.text.TextUtils;

/**
 * 业务标签
 */
public enum BusinessTag {
    /**
     * 寄件业务-面单打印
     */
    SEND_MAIL("SEND_MAIL", "寄件业务-面单打印")
    ;

    /**
     * 业务id
     */
    public final String id;

    /**
     * 业务描述
     */
    public final String desc;

    private BusinessTag(String id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    /**
     * Returns the constant whose id matches exactly, or null for a null, empty or unknown id.
     */
    public static BusinessTag fromId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (BusinessTag tag : BusinessTag.values()) {
            if (id.equals(tag.id)) {
                return tag;
            }
        }
        return null;
    }
}
