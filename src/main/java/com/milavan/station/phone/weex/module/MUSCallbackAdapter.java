package com.milavan.station.phone.weex.module;

import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.weex.bridge.JSCallback;

/**
 * Lets a Weex 1 module reuse the Weex 2 (MUS) module that does the same job: the MUS module's
 * callback answers through the Weex 1 JS callback. A missing JS callback drops the answer.
 */
class MUSCallbackAdapter implements MUSCallback {
    private final JSCallback mCallback;

    MUSCallbackAdapter(JSCallback callback) {
        mCallback = callback;
    }

    @Override
    public void invoke(Object... args) {
        if (mCallback != null) {
            mCallback.invoke(args == null || args.length == 0 ? null : args[0]);
        }
    }

    @Override
    public void invokeAndKeepAlive(Object... args) {
        if (mCallback != null) {
            mCallback.invokeAndKeepAlive(args == null || args.length == 0 ? null : args[0]);
        }
    }
}
