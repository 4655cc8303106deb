/*
 * Lists device platforms; getName returns the lowercase value, e.g. "pda", not the constant name.
 */
package com.milavan.station.ocr.model;

/**
 * Description : 设备平台（PDA 巴枪 / 手机），上报与云端识别时带上
 */
public enum Platform {
    PDA("pda"),
    PHONE("phone");

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
