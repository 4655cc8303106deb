/*
 * Stand-in for the older Agoo push SDK's bind entry (bind and unbind of the app to Agoo). Binding
 * needs the push server, which is not here, so both always report failure to the callback.
 */
package com.taobao.agoo;

import android.content.Context;

import org.android.agoo.common.CallBack;

public class a {

    /** Binds the app (appKey, ttid) to Agoo. */
    public static void a(Context context, String appKey, String ttid, CallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(TaobaoRegister.ERROR_NO_SERVER, "no push server");
        }
    }

    /** Unbinds the app (appKey, ttid) from Agoo. */
    public static void b(Context context, String appKey, String ttid, CallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(TaobaoRegister.ERROR_NO_SERVER, "no push server");
        }
    }
}
