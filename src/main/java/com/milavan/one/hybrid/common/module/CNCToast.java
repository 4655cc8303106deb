/*
 * Shows a short Android toast for H5 and Weex callers and answers with a success response once the
 * toast is shown. The toast uses the application context of the current activity.
 */
package com.milavan.one.hybrid.common.module;

import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Toast
 */
@CNCHybridModule
public class CNCToast extends BaseCNCHybridModule {

    private static final String ACTION_TOAST = "show";


    private void showToast(String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public List<String> geH5PluginActions() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(ACTION_TOAST);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // The msg field is shown as given.
        String msg = getStringFromH5Data(event, "msg");
        showToast(msg);
        sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
        return true;
    }

    @JSMethod
    public void show(String msg, Long time, Integer centerFlag, JSCallback callback) {
        // An exception, such as from having no current activity, is sent as a 1006 failure instead
        // of a success.
        try {
            showToast(msg);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
