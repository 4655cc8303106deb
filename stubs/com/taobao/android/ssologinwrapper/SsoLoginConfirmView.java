// Stand-in for the older SSO SDK's confirm page shown in the SSO dialog: asks whether to sign in
// with the account another app shares.
package com.taobao.android.ssologinwrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SsoLoginConfirmView extends RelativeLayout {

    public SsoLoginConfirmView(Context context) {
        this(context, null);
    }

    public SsoLoginConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView message = new TextView(context);
        message.setText("使用已登录的账号登录？");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(message, params);
    }
}
