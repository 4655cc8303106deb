// Stand-in for the older AliUser SDK's protocol link: a tap opens the URL.
package com.ali.user.mobile.register;

import android.text.style.URLSpan;

public class TaoUrlSpan extends URLSpan {
    public TaoUrlSpan(String url) {
        super(url);
    }
}
