/*
 * Opens a scan page for a Weex page and returns the scanned value through EventBus. The
 * constructor registers the module on the default bus, and gotoScanPage stores the callback id in
 * mJsCallback and navigates for a result. onEvent answers that stored id when an STScanEvent is
 * posted, and onActivityDestroy unregisters the module. Only one id is held, so a second
 * gotoScanPage before the event replaces the first.
 */
package com.milavan.station.phone.weex.module;

import android.text.TextUtils;

import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.phone.weex.model.STScanEvent;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class STScanModule extends WXModule {



    public static final String TAG = "STScanModule";

    String mJsCallback;
    EventBus mEventBus;

    public STScanModule() {
        mEventBus = EventBus.getDefault();
        if (mEventBus != null) {
            mEventBus.register(this);
        }
    }

    @WXModuleAnno
    public void gotoScanPage(String jsCallback) {
        try {
            mJsCallback = jsCallback;
            Nav.from(mWXSDKInstance.getContext()).forResult(1).toUri("http://station-app.example/huoyan");
        } catch (Exception ex) {
            // If navigation throws, the stored id is answered with WEEX_HY_SUCCESS, the callback
            // id string as the data and false where the normal reply passes true.
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), mJsCallback,
                    CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, jsCallback, null, false, null));
        }

    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    public void onEvent(STScanEvent event) {
        Map<String, Object> result = new HashMap<>();
        // An empty scan result sends an empty map with no result key.
        if (!TextUtils.isEmpty(event.result)) {
            result.put("result", event.result);
        }
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), mJsCallback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, result, null, true, null));
    }

}
