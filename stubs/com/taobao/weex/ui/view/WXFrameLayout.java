/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The FrameLayout that div components host. */
public class WXFrameLayout extends FrameLayout {
    public WXFrameLayout(Context context) {
        super(context);
    }
}
