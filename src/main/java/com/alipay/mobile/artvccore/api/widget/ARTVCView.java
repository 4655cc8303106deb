/*
 * FrameLayout subclass adding setters for scaling type and media-overlay z-order plus a YUV frame
 * grab; every method it adds or overrides has an empty body or returns null.
 */
package com.alipay.mobile.artvccore.api.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.artvccore.api.enums.APScalingType;
import com.taobao.verify.Verifier;

public class ARTVCView extends FrameLayout {
    public ARTVCView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public ARTVCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAPScalingType(APScalingType scalingType) {
    }

    public void setZOrderMediaOverlay(boolean isZOrderMediaOverlay) {
    }

    /**
     * Does not call super, so a listener passed here is not registered with the view.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
    }

    /**
     * Returns null for any rect and orientation flag, so callers must treat null as no frame.
     */
    public byte[] getFrameYUVData(Rect rect, boolean rotateByScreenOrientation) {
        return null;
    }
}
