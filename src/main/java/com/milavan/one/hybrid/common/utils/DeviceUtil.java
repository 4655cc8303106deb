package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device facts for the container's screens.
 */
public class DeviceUtil {

    /**
     * A PDA: a handheld with hardware keys, whose scan head types the code into the focused field.
     */
    public static boolean isPDA(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.keyboard != Configuration.KEYBOARD_NOKEYS
                && configuration.keyboard != Configuration.KEYBOARD_UNDEFINED;
    }
}
