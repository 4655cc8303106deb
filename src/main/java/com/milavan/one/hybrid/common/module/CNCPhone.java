/*
 * Opens the system dialer or the message editor on a number the page supplies. Neither action
 * places a call or sends a message; the user does that in the app that opens. Each action checks
 * the number, builds its intent and passes it to start, which needs the current activity. Results
 * go back to H5 or Weex as HybridResponses.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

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
 * @description 电话模块: opens the dialer or the message editor on a number.
 */
@CNCHybridModule
public class CNCPhone extends BaseCNCHybridModule {

    private static final String ACTION_CALL = "call";
    private static final String ACTION_SMS = "sms";

    private HybridResponse call(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return HybridResponse.newFailResponse(1004, "phone is empty!");
        }
        // ACTION_DIAL only puts the number into the dialer, so no calling permission is needed;
        // the number "123" gives the uri tel:123.
        return start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private HybridResponse sms(String phone, String content) {
        if (TextUtils.isEmpty(phone)) {
            return HybridResponse.newFailResponse(1004, "phone is empty!");
        }
        // The smsto: scheme targets messaging apps, and sms_body prefills the text only when
        // content is not empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("sms_body", content);
        }
        return start(intent);
    }

    /**
     * Shared by both actions: when no activity is attached the page gets 1006 and nothing is
     * started.
     */
    private HybridResponse start(Intent intent) {
        Activity activity = getActivity();
        if (activity == null) {
            return HybridResponse.newFailResponse(1006, "activity is null!");
        }
        activity.startActivity(intent);
        return HybridResponse.newSuccessResponse();
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_CALL);
        actions.add(ACTION_SMS);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        String phone = getStringFromH5Data(event, "phone");
        // Any action other than sms, including an unknown one, is handled as call.
        if (ACTION_SMS.equals(getH5Method(event))) {
            sendResultToH5(bridgeContext, sms(phone, getStringFromH5Data(event, "content")));
        } else {
            sendResultToH5(bridgeContext, call(phone));
        }
        return true;
    }

    @JSMethod
    public void call(String phone, JSCallback callback) {
        try {
            // The Weex wrapper also catches a startActivity that throws, for example when no app
            // handles the intent, and answers 1006.
            sendResultToWeex(callback, call(phone));
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    @JSMethod
    public void sms(String phone, String content, JSCallback callback) {
        try {
            sendResultToWeex(callback, sms(phone, content));
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
