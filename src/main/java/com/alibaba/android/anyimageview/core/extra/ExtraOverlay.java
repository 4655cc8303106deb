package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

/**
 * A drawable or colour drawn over the image.
 */
public interface ExtraOverlay {
    ExtraOverlay setOverlay(Drawable overlay);

    ExtraOverlay setOverlayColor(int overlayColor);
}
