/*
 * Callback passed to a.a when onBindApp gets code 200. It only logs the outcome, ignores both
 * failure strings, and keeps a reference to the receiver that created it without using it.
 */
package com.milavan.station.wireless.accs;

import android.util.Log;

import org.android.agoo.common.CallBack;

class BindAgooCallBack implements CallBack {
    final AccsAppReceiver owner;

    BindAgooCallBack(AccsAppReceiver host) {
        owner = host;
    }


    @Override
    public void onSuccess() {
        Log.e("station_accs","bindAgoo onSuccess");
    }

    @Override
    public void onFailure(String s, String s1) {
        Log.e("station_accs","bindAgoo onFailure");
    }
}
