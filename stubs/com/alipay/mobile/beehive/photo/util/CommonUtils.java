// Stand-in for Beehive photo's screen helpers (not served by any registry): the title bar's back
// button shows the platform's back arrow.
package com.alipay.mobile.beehive.photo.util;

import android.widget.ImageButton;

public class CommonUtils {

    public static void setTitleBarBackDrawable(ImageButton backButton) {
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
    }
}
