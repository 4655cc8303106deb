// Stand-in for the Havana login SDK's account-server calls of the login pages. No QR code login
// service stands behind this stand-in: a QR code request fails with "not available" (on the main
// thread).
package com.taobao.login4android;

import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.taobao.login4android.qrcode.data.GenQrResponse;
import com.taobao.login4android.qrcode.data.QrCodeParam2;

public class UIHavanaComponent {
    public static final String QR_LOGIN_NOT_AVAILABLE = "扫码登录服务不可用";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void genQrCode(QrCodeParam2 param, final RpcRequestCallback callback) {
        if (callback == null) {
            return;
        }
        final GenQrResponse response = new GenQrResponse();
        response.code = -1;
        response.message = QR_LOGIN_NOT_AVAILABLE;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
