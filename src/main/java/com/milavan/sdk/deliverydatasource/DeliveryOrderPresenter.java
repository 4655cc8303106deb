/*
 * Sends a phone-update request for one order through the CourierSDK request queue and reports the
 * outcome to the view. The constructor registers itself with the view, so the view has its
 * presenter as soon as the presenter is built. A non-null updatePhoneRequest means a request is
 * still pending: later calls are dropped, not queued, until a callback clears the field.
 */
package com.milavan.sdk.deliverydatasource;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryOrderPresenter implements DeliveryOrderContract.Presenter {

    private JsonObjectRequest updatePhoneRequest;
    private DeliveryOrderContract.View mView;

    public DeliveryOrderPresenter(DeliveryOrderContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void updatePhone(final DeliveryOrder order) {
        if (updatePhoneRequest == null) {
            updatePhoneRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_mobile_update_response",
                    getParams(order.getOrderId(), order.getReceiverPhone()),
                    new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseSuccess(JSONObject result) {
                            // The order is marked able to send messages before the view is told,
                            // so the view sees the updated flag.
                            order.setCanSendMessage(true);
                            mView.onUpdatePhoneSuccess(order);
                            updatePhoneRequest = null;
                        }

                        @Override
                        public void onResponseFailed(SimpleMsg error) {
                            // updatePhoneFailed
                            updatePhoneRequest = null;
                            mView.onUpdatePhoneFailed(error.getMsg());
                            // The order is reset only after the view callback returns, so during
                            // that callback it still holds the new phone and its previous send
                            // flag.
                            order.setCanSendMessage(false);
                            order.setReceiverPhone(null);
                        }
                    });
            // Volley is told not to cache this response.
            updatePhoneRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(updatePhoneRequest);
        }
    }

    private TreeMap<String, String> getParams(String orderId, String mobile) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The method name goes in as a request parameter alongside the order id, mobile and client
        // type.
        params.put("method", "milavan.yima.mobile.update");
        params.put("order_id", orderId);
        params.put("mobile", mobile);
        params.put("client_type", "android");
        return params;
    }

    @Override
    public void start() {

    }
}
