package com.milavan.sdk.common.util;

import android.graphics.Color;

/**
 * Color arithmetic for toolbar transitions.
 */
public class ColorUtils {

    /** Mixes two colors channel by channel: ratio 1 gives color1, 0 gives color2. */
    public static int blendColors(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        float a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverse;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
