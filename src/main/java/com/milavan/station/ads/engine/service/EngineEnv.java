/*
 * Maps the environment names "daily", "pre" and "online" to constants; get does an exact,
 * case-sensitive match and returns null for any other value.
 */
package com.milavan.station.ads.engine.service;

public enum EngineEnv {
    DAILY("daily"),
    PRE("pre"),
    ONLINE("online");

    private String value;
    EngineEnv(String value) {
        this.value = value;
    }

    public static EngineEnv get(String value) {
        for (EngineEnv engineEnv : EngineEnv.values()) {
            if (engineEnv.value.equals(value)) {
                return engineEnv;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
