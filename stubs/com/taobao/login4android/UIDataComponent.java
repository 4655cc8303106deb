// Stand-in for the Havana login SDK's QR code login poller. No QR code login service stands behind
// this stand-in, so no code is ever confirmed: a login fails with "not available" (on the main
// thread) unless it is stopped first.
package com.taobao.login4android;

import android.os.Handler;
import android.os.Looper;

import com.taobao.login4android.qrcode.callback.ICallback;
import com.taobao.login4android.qrcode.result.LoginResult;

public class UIDataComponent {
    private static final UIDataComponent instance = new UIDataComponent();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UIDataComponent getInstance() {
        return instance;
    }

    /** Polls the login state of the code every interval (ms) until it ends or is stopped. */
    public void qrLogin(String token, long interval, final ICallback<LoginResult> callback) {
        stopQrLogin();
        if (callback == null) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new LoginResult(-1, UIHavanaComponent.QR_LOGIN_NOT_AVAILABLE));
            }
        }, interval);
    }

    public void stopQrLogin() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
