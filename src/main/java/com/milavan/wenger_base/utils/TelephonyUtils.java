package com.milavan.wenger_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milavan.wenger_base.log.WLog;

/**
 * The SIM operator and the current mobile signal strength, read through
 * {@link MyPhoneStateListener} once {@link #init} has run.
 */
public class TelephonyUtils {
    private static final String TAG = "TelephonyUtils";
    private static Context sContext;
    private static MyPhoneStateListener sListener;

    public static synchronized void init(final Context context) {
        if (context == null || sListener != null) {
            return;
        }
        sContext = context.getApplicationContext();
        // PhoneStateListener needs a looper thread to be created on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                    MyPhoneStateListener listener = new MyPhoneStateListener(sContext);
                    if (tm != null) {
                        tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    }
                    sListener = listener;
                } catch (Exception e) {
                    WLog.e(TAG, "init error: " + e.getMessage());
                }
            }
        });
    }

    /** The signal strength in dBm as text; the listener's INVALID value before any reading. */
    public static String getDbm() {
        MyPhoneStateListener listener = sListener;
        return String.valueOf(listener == null ? MyPhoneStateListener.INVALID : listener.getDbm());
    }

    /** The SIM operator's name, "" without a SIM. */
    public static String getOperatorNameV2() {
        if (sContext == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String name = tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
