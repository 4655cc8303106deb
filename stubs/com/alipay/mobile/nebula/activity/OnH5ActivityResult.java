// Stand-in for the Nebula H5 container's activity-result callback (not served by any registry).
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent intent);
}
