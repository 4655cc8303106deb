// Stand-in for the Nebula H5 container's title view type (not served by any registry).
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5TitleView {
    View getContentView();

    void setTitle(String title);

    String getTitle();
}
