package com.milavan.station.capture.core;

import android.content.Context;
import android.graphics.Rect;

/**
 * The scan frame drawn over the camera preview; the ZBar scanner library's view finder.
 */
public class ViewFinderView extends me.dm7.barcodescanner.core.ViewFinderView {
    public ViewFinderView(Context context) {
        super(context);
    }

    /**
     * The scan frame in a view of the given size: a square of three quarters of the shorter side,
     * in the middle.
     */
    public static Rect getViewFinderFramingRect(Context context, int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
