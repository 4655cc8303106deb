/*
 * Bridges sharing and media saving from the hybrid page to one ShareHelper owned by this plugin
 * instance. Each call that needs input first rejects a blank parameter string with "PARAMETER IS
 * EMPTY!". It then hands the string and the context to the helper and maps the helper's callback
 * onto the hybrid reply: a fixed "SUCCESS" for the menu and image saves, JSON text for the video
 * save, and the helper's message on error.
 */
package com.milavan.station.foundation.share;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.text.StringUtil;

@HBDomain(name = "station")
public class ShareApi implements HybridPlugin {
    /**
     * Created once per plugin instance and reused by all four operations that call it, so any
     * state the helper keeps is shared between them.
     */
    final ShareHelper shareHelper = new ShareHelper();

    @HBMethod
    public void showSharedMenu(final HybridCall icnHbridContext) {
        final Context context = icnHbridContext.getContext();
        String params = icnHbridContext.getParams();
        if(StringUtil.isNotBlank(params)) {
            // The helper's success carries no value, so the page only receives the literal
            // "SUCCESS".
            shareHelper.showSharedMenu(context, params, new Callback<Void, String>() {
                @Override
                public void success(Void result) {
                    icnHbridContext.onSuccess("SUCCESS");
                }

                @Override
                public void error(String errorMsg) {
                    icnHbridContext.onFailDirect(errorMsg);
                }
            });
        } else{
            icnHbridContext.onFailDirect("PARAMETER IS EMPTY!");
        }
    }

    @HBMethod
    public void saveImage(final HybridCall icnHbridContext) {
        final Context context = icnHbridContext.getContext();
        String params = icnHbridContext.getParams();
        if(StringUtil.isNotBlank(params)){
            shareHelper.saveImage(context, params, new Callback<Void, String>() {
                @Override
                public void success(Void result) {
                    icnHbridContext.onSuccess("SUCCESS");
                }

                @Override
                public void error(String errorMsg) {
                    icnHbridContext.onFailDirect(errorMsg);
                }
            });
        } else{
            icnHbridContext.onFailDirect("PARAMETER IS EMPTY!");
        }
    }

    @HBMethod
    public void isSupportImageUrl(final HybridCall icnHbridContext) {
        // Replies "SUCCESS" unconditionally, reading no params and not touching the helper.
        icnHbridContext.onSuccess("SUCCESS");
    }

    @HBMethod
    public void saveVideo(final HybridCall icnHbridContext) {
        final Context context = icnHbridContext.getContext();
        String params = icnHbridContext.getParams();
        if(StringUtil.isNotBlank(params)) {
            // Unlike the image saves, the video save reports progress: each update goes out
            // through onSuccessAndKeepAlive, and only the final result uses onSuccess with the
            // helper's JSON.
            shareHelper.saveVideo(context, params, new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void progress(JSONObject jsonObject) {
                    icnHbridContext.onSuccessAndKeepAlive(jsonObject.toJSONString());
                }

                @Override
                public void success(JSONObject jsonObject) {
                    icnHbridContext.onSuccess(jsonObject.toJSONString());
                }

                @Override
                public void error(String errorMsg) {
                    icnHbridContext.onFailDirect(errorMsg);
                }
            });
        } else{
            icnHbridContext.onFailDirect("PARAMETER IS EMPTY!");
        }
    }

    @HBMethod
    public void saveMultiImage(final HybridCall icnHbridContext) {
        final Context context = icnHbridContext.getContext();
        String params = icnHbridContext.getParams();
        if(StringUtil.isNotBlank(params)){
            // Mirrors saveImage step for step; one success or error from the helper answers the
            // whole call with "SUCCESS" or the helper's message.
            shareHelper.saveMultiImage(context, params, new Callback<Void, String>() {
                @Override
                public void success(Void result) {
                    icnHbridContext.onSuccess("SUCCESS");
                }

                @Override
                public void error(String errorMsg) {
                    icnHbridContext.onFailDirect(errorMsg);
                }
            });
        } else{
            icnHbridContext.onFailDirect("PARAMETER IS EMPTY!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
