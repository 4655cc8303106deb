/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework;

import android.content.Context;
import android.util.Log;

import com.taobao.android.weex_framework.common.MUSEventTarget;

import java.util.concurrent.atomic.AtomicInteger;

/** One MUS page as its modules see it: its context and the event channel to its JS. */
public class MUSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Context mContext;
    private final int mInstanceId = sNextId.getAndIncrement();

    public MUSDKInstance(Context context) {
        mContext = context;
    }

    public Context getUIContext() {
        return mContext;
    }

    public Context getContext() {
        return mContext;
    }

    public int getInstanceId() {
        return mInstanceId;
    }

    /** An event for the page's JS; no JS context runs in this build, so it is only logged. */
    public void dispatchEvent(MUSEventTarget target, String type, Object data) {
        Log.d("MUSDKInstance", "event " + type + " to " + target + " on " + mInstanceId + ": " + data);
    }
}
