// Stand-in for the real-person verification SDK (face liveness with the verification servers).
// No liveness engine or verification server is available: every verification ends unverified
// (AUDIT_NOT), so nothing that needs a verified person goes through.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static final String CODE_NOT_SERVED = "-10";
    private static RPEnv env = RPEnv.ONLINE;

    public static void init(Context context, RPEnv rpEnv) {
        if (rpEnv != null) {
            env = rpEnv;
        }
    }

    public static RPEnv getEnv() {
        return env;
    }

    public static void start(Context context, String token, RPEventListener listener) {
        finish(listener);
    }

    public static void startByNative(Context context, String token, RPEventListener listener) {
        finish(listener);
    }

    private static void finish(final RPEventListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onFinish(RPResult.AUDIT_NOT, CODE_NOT_SERVED, "实人认证服务不可用");
            }
        });
    }
}
