// Stand-in for the passport extension's result callback (not served by any registry).
package com.alipay.mobile.aompdevice.passport.jsapi;

public interface ResultCallback {
    void onSuccess(String result);

    void onFailure(Object error);
}
