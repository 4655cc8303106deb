/*
 * Fetches waybill data for an order through a Volley request, parses it into a DigitalMail and
 * hands its PrintModel to the inherited print method. The parsed mail is kept in a field, so after
 * one successful response later calls print straight from it. The view is told when a request
 * starts and when it ends, before printing begins.
 */
package com.milavan.sdk.user.bluetooth;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ParamMap;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import org.json.JSONObject;

public class DigitalMailPresenter extends BluetoothPrintPresenter
        implements CPJsonObjectRequest.RequestHandler, DigitalMailContract.Presenter{

    public static final String TAG = DigitalMailPresenter.class.getSimpleName();

    DigitalMailContract.View view;
    /**
     * Set only in onResponseSuccess and never cleared here, so later calls reuse it whatever
     * orderCodes or userId they pass.
     */
    DigitalMail mail;

    public DigitalMailPresenter(DigitalMailContract.View view) {
        super(view);
        this.view = view;
    }

    /**
     * Fetches the waybill data once, then prints it; later calls print the cached mail.
     */
    @Override
    public void requestIfNeedAndPrint(String orderCodes, String userId) {
        if (mail == null) {
            view.onRequesting();
            ParamMap map = new ParamMap();
            map.setMethod("milavan.guoguo.graborder.getwaybilldata");
            map.put("user_id", userId);
            map.put("order_id", orderCodes);
            JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                    "milavan_guoguo_graborder_getwaybilldata_response", map, this);
            // Turns off Volley's response cache so each fetch goes to the server.
            request.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(request);
        } else {
            super.print(mail.toPrintModel());
        }
    }

    @Override
    public void onResponseSuccess(JSONObject jsonObject) {
        String mailString = jsonObject.toString();
        // The JSONObject is turned back into text so fastjson can bind it to DigitalMail through
        // the @JSONField names.
        mail = JSON.parseObject(mailString, DigitalMail.class);
        Log.d(TAG, "onResponseSuccess: "+jsonObject.toString());
        Log.d(TAG, "text: "+mailString);
        Log.d(TAG, "mail: "+mail.toString());
        // The view hears of success before printing starts.
        view.onRequestDone(null);
        super.print(mail.toPrintModel());
    }

    @Override
    public void onResponseFailed(SimpleMsg resultMsg) {
        // mail stays null, so the next call sends a new request.
        view.onRequestDone(resultMsg.getMsg());
    }
}
