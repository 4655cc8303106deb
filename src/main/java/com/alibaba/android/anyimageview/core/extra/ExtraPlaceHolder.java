package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

/**
 * The image shown until the real one is loaded.
 */
public interface ExtraPlaceHolder {
    ExtraPlaceHolder setPlaceholderImage(Drawable placeholderImage);

    ExtraPlaceHolder setPlaceholderImage(Drawable img, int scaleType);

    ExtraPlaceHolder setPlaceholderImage(int resourceId);
}
