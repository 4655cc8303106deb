/*
 * Lists the three run environments, each tied to a lowercase string that get maps back to the
 * constant.
 */
package com.milavan.station.foundation.constants;

/**
 * 运行环境定义
 */
public enum Stage {
    ONLINE("online"),
    PRE("pre"),
    TEST("test");

    private String value;

    Stage(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive: "pre" gives PRE, but "PRE", an unknown string or null
     * gives null, since equals on a non-null value returns false for null.
     */
    public static Stage get(String value) {
        Stage[] stages = Stage.values();
        for (Stage stage : stages) {
            if (stage.value.equals(value)) {
                return stage;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
