// Stand-in for the Alipay mPaaS scan SDK's preview surface (not served by any registry): a plain
// TextureView the camera preview is drawn on.
package com.alipay.android.phone.scansdkdemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class APTextureView extends TextureView {

    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
