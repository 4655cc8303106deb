package com.milavan.station.ocr.component;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;

/**
 * A checkable image button (torch switch, tag check boxes) of the scan screens.
 */
public class OCRCheckableImageButton extends CheckableImageButton {
    public OCRCheckableImageButton(Context context) {
        super(context);
    }

    public OCRCheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OCRCheckableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
