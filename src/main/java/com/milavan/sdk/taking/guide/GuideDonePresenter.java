/*
 * Fetches the reward tip for the guide's final screen. The constructor stores the session
 * credentials and registers itself with the view. start builds a sorted parameter map and queues
 * an uncached JSON request on the CourierSDK request queue. Its callbacks pass the response's data
 * field to the view, or log the failure.
 */
package com.milavan.sdk.taking.guide;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class GuideDonePresenter implements CPJsonObjectRequest.RequestHandler, GuideDoneContract.Presenter {

    private static final String TAG = GuideDonePresenter.class.getSimpleName();

    GuideDoneContract.View mGuideDoneView;
    String mUserId;
    String mSessionCode;

    public GuideDonePresenter(String userId,
                              String sessionCode,
                              GuideDoneContract.View guideDoneView) {
        mUserId = userId;
        mSessionCode = sessionCode;
        mGuideDoneView = guideDoneView;
        mGuideDoneView.setPresenter(this);
    }

    @Override
    public void start() {
        // TreeMap keeps the keys sorted, in this case as method, session_code, user_id.
        TreeMap<String, String> params = getParams();
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_rookie_content_get_response", params, this);
        // Caching is off, so each call to start goes to the server for a fresh tip.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getParams() {
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.rookie.content.get");
        params.put("user_id", mUserId);
        params.put("session_code", mSessionCode);
        return params;
    }

    @Override
    public void onResponseSuccess(JSONObject jsonObject) {
        // optString returns an empty string when data is absent, so the view does not receive null
        // from here.
        final String tip = jsonObject.optString("data");
        Log.v(TAG, tip);
        mGuideDoneView.onTipReceived(tip);
    }

    @Override
    public void onResponseFailed(SimpleMsg msg) {
        Log.e(TAG, msg);
    }
}
