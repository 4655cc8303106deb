package com.milavan.wireless.zbar.core;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera preview with a view finder that the scanner views decode frames from: the served
 * barcodescanner core view.
 */
public abstract class BarcodeScannerView extends me.dm7.barcodescanner.core.BarcodeScannerView {

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Shows or hides the view finder's frame and its laser line. */
    public void setShowFrame(boolean show) {
        setBorderAlpha(show ? 1f : 0f);
        setLaserEnabled(show);
    }
}
