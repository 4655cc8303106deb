package com.milavan.joystick.mixview;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * The viewfinder of the joystick's scanner view: the library's framed finder, styled by
 * ZBarScannerViewExtend (colours, border, laser, no square frame, no offset).
 */
public class ViewFinderViewExtend extends ViewFinderView {

    public ViewFinderViewExtend(Context context) {
        super(context);
    }

    public ViewFinderViewExtend(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
