/*
 * Names the three deployment environments and maps each one to its configuration string.
 */
package com.milavan.station.init;

import com.taobao.verify.Verifier;

/**
 * @Description: 应用环境
 */
public enum Stage {

    TEST("test"), PRE("pre"), ONLINE("online");

    private String v;

    private Stage(String v) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.v = v;
    }

    public String getValue() {
        return this.v;
    }

    /**
     * Uses a case-sensitive exact match: get("pre") gives PRE, while "PRE", null or unknown text
     * give null.
     */
    public static Stage get(String v) {
        for (Stage stage : Stage.values()) {
            if (stage.v.equals(v)) {
                return stage;
            }
        }
        return null;
    }

}
