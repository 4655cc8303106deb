/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

/** The EditText that input components host. */
public class WXEditText extends EditText {
    public WXEditText(Context context) {
        super(context);
    }
}
