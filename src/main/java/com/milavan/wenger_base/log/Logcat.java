/*
 * Forwards each level to the android.util.Log call of the same letter with the tag and message
 * unchanged. There is no filtering, and the int that Log returns is dropped.
 */
package com.milavan.wenger_base.log;

import android.util.Log;

/**
 * The default {@link LogProvider}: Android's logcat.
 */
public class Logcat implements LogProvider {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
