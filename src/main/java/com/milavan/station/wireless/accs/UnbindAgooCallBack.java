/*
 * Callback passed to a.b when onBindApp gets a code other than 200. It only logs the outcome,
 * ignores both failure strings, and keeps the creating receiver without using it.
 */
package com.milavan.station.wireless.accs;

import android.util.Log;

import org.android.agoo.common.CallBack;

class UnbindAgooCallBack implements CallBack {
    final AccsAppReceiver owner;

    UnbindAgooCallBack(AccsAppReceiver host) {
        owner = host;
    }

    @Override
    public void onSuccess() {
        Log.d("station_accs","unbindAgoo onSuccess");
    }

    @Override
    public void onFailure(String s, String s1) {
        Log.d("station_accs","unbindAgoo onFailure");
    }
}
