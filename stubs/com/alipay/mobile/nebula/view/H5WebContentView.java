// Stand-in for the Nebula H5 container's H5WebContentView view type (not served by any registry); the
// container stand-in draws none of its own.
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5WebContentView {
    View getContentView();
}
