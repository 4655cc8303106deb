package com.milavan.station.capture.core;

import android.content.Context;

/**
 * The scan frame drawn over the camera preview; the ZBar scanner library's view finder.
 */
public class ViewFinderView extends me.dm7.barcodescanner.core.ViewFinderView {
    public ViewFinderView(Context context) {
        super(context);
    }
}
