// Stand-in for the Alipay mPaaS scan engine's result callback (not served by any registry).
package com.alipay.mobile.mascanengine;

public interface MaScanCallback {
    void onResultMa(MultiMaScanResult result);
}
