/*
 * Implements Android's ValueCallback for Boolean results and keeps the CnLoginSession it was built
 * with in a final field.
 */
package com.milavan.cnloginsdk.config;

import android.webkit.ValueCallback;

import app.util.CnLoginSession;

class CNSessionManager_1 implements ValueCallback<Boolean> {
    final CnLoginSession session;

    CNSessionManager_1(CnLoginSession session) {
        this.session = session;
    }

    @Override
    public void onReceiveValue(Boolean value) {
        String text = "" + value;

    }
}
