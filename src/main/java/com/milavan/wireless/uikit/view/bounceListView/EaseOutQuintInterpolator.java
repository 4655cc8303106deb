/*
 * Maps animation progress onto a quintic ease-out curve that rises fast and then flattens toward
 * 1.
 */
package com.milavan.wireless.uikit.view.bounceListView;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    EaseOutQuintInterpolator() {
    }

    public float getInterpolation(float input) {
        float f = input - 1.0F;
        // Computes (input - 1)^5 + 1, so 0 maps to 0, 1 maps to 1, and 0.5 gives 1 - 0.03125 =
        // 0.96875.
        return f * (f * (f * (f * f))) + 1.0F;
    }
}
