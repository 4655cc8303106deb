/*
 * Chainable setters for the image shown on failure, given as a drawable, a drawable with a
 * ScaleType, or a resource id.
 */
package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

import com.alibaba.android.anyimageview.core.ScaleType;

/**
 * The image shown when loading fails.
 */
public interface ExtraFaliure {
    ExtraFaliure setFailureImage(Drawable failureImage);

    ExtraFaliure setFailureImage(Drawable failureImage, ScaleType scaleType);

    ExtraFaliure setFailureImage(int resourceId);
}
