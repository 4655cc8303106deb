/*
 * Title bar for the H5 container that switches to the blue theme, shows a white background and a
 * blue back icon, and clears the divider's background. The whole bar is hidden when showTitleBar
 * is "no" in any letter case.
 */
package com.milavan.sdk.common.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.alipay.mobile.h5container.api.H5TitleBar;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

public class CourierH5TitleView extends H5TitleBar {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CourierH5TitleView(Context context, String showTitleBar) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // On API 16 and later, setBackground clears the drawable, and older versions use
        // setBackgroundDrawable. Both branches then paint the view white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contengBgView.setBackground(null);
            contengBgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            contengBgView.setBackgroundDrawable(null);
            contengBgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        super.switchToBlueTheme();
        ((ImageButton) btBack).setImageResource(R.drawable.cn_icon_blue_back);
        vDivider.setBackground(null);

        // Because the literal is the receiver, a null showTitleBar does not throw. Null and any
        // value other than "no" leave the bar visible.
        if ("no".equalsIgnoreCase(showTitleBar)) {
            contentView.setVisibility(View.GONE);
        }
    }
}
