/*
 * Callback contract for showing a login view and checking login state, each given a callback id
 * and a keepAlive string.
 */
package com.milavan.android.cnweexsdk.weex.adapter;

import com.taobao.verify.Verifier;

public interface ILoginUtils {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void popLoginView(String callbackId, String keepAlive);

    void isLogin(String callbackId, String keepAlive);
}
