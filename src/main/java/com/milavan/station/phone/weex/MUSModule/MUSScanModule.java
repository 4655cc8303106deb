/*
 * Opens a scan page and returns its result to the script page through EventBus. gotoScanPage
 * stores the callback and navigates. The result arrives as an STScanEvent in onEvent, which passes
 * it to the stored callback. The module registers in the constructor and unregisters in onDestroy.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.phone.weex.model.STScanEvent;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("RestrictedApi")
public class MUSScanModule extends MUSModule {

    public static final String TAG = "STScanModule";

    /**
     * Only the latest callback is kept; another gotoScanPage call replaces it.
     */
    MUSCallback mCallback;
    EventBus mEventBus;

    public MUSScanModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
        mEventBus = EventBus.getDefault();
        if (mEventBus != null) {
            mEventBus.register(this);
        }

    }

    @MUSMethod
    public void gotoScanPage(MUSCallback callback) {
        mCallback = callback;
        Nav.from(getInstance().getUIContext()).forResult(1).toUri("http://app.example/huoyan");
    }

    public void onEvent(STScanEvent args) {
        Map<String, String> map = new HashMap<>();
        // Any STScanEvent posted while registered reaches this method. A callback must have been
        // stored for anything to be delivered. An empty result still invokes it, with an empty
        // map.
        if (!TextUtils.isEmpty(args.result)) {
            map.put("result", args.result);
        }
        if (mCallback != null) {
            mCallback.invoke(map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }
}
