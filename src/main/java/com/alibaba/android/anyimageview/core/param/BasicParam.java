/*
 * Chainable setters for background drawable, fade duration in milliseconds, image URI and an int
 * scale type, each returning the interface.
 */
package com.alibaba.android.anyimageview.core.param;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * The basic settings of an image parameter.
 */
public interface BasicParam {
    BasicParam setBackgroundImage(Drawable drawable);

    BasicParam setFadeDuration(int durationMs);

    BasicParam setImageURI(Uri uri);

    BasicParam setScaleType(int scaleType);
}
