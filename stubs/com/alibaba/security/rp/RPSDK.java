// Stand-in for the older real-person verification SDK. No liveness engine or verification
// server is available: every verification ends unverified (AUDIT_NOT).
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum RPSDKEnv {
        RPSDKEnv_ONLINE,
        RPSDKEnv_PRE,
        RPSDKEnv_DAILY
    }

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_IN_AUDIT,
        AUDIT_FAIL,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static RPSDKEnv env = RPSDKEnv.RPSDKEnv_ONLINE;

    public static void initialize(RPSDKEnv rpsdkEnv, Context context) {
        if (rpsdkEnv != null) {
            env = rpsdkEnv;
        }
    }

    public static void start(String token, Context context, RPCompletedListener listener) {
        finish(listener);
    }

    public static void startVerifyByUrl(String url, Context context, RPCompletedListener listener) {
        finish(listener);
    }

    private static void finish(final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT);
            }
        });
    }
}
