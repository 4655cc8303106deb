/*
 * Lists three hybrid environments, each carrying a numeric code and a display label. The is*
 * checks compare codes rather than enum identity.
 */
package com.milavan.config;

public enum HybridEnv {
    ONLINE(0, "线上"),
    PRE_ONLINE(1, "预发"),
    DAILY(2, "日常");

    private HybridEnv(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private int code;
    private String desc;


    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isDaily() {
        // Because this compares codes, it follows setCode: for example, after ONLINE.setCode(2),
        // ONLINE.isDaily() returns true.
        return this.code == DAILY.code;
    }

    public boolean isOnline() {
        return this.code == ONLINE.code;
    }

    public boolean isPreOnline() {
        return this.code == PRE_ONLINE.code;
    }

    public HybridEnv setCode(int code) {
        this.code = code;
        return this;
    }

    public HybridEnv setDesc(String desc) {
        this.desc = desc;
        return this;
    }
}
