/*
 * Reads the stored front-light setting as one of three modes, falling back to OFF when no value is
 * stored.
 */
package com.milavan.sdk.taking.capture.camera;

import android.content.SharedPreferences;

public enum FrontLightMode {
    ON,
    AUTO,
    OFF;

    private static FrontLightMode parse(String value) {
        // valueOf throws IllegalArgumentException for any stored string other than exactly ON,
        // AUTO or OFF.
        return value == null ? OFF : valueOf(value);
    }

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        return parse(sharedPrefs.getString("preferences_front_light_mode", OFF.toString()));
    }
}
