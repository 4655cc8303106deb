/*
 * Exposes a download call to the hybrid page: a non-blank parameter string is handed to a new
 * FileDownloader, and its progress, success and error callbacks are relayed back as JSON text or
 * an error message, while a blank parameter fails at once.
 */
package com.milavan.station.foundation.download;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.text.StringUtil;

@HBDomain(name = "station")
public class FileDownloadApi implements HybridPlugin {

    @HBMethod
    public void download(final HybridCall icnHbridContext) {
        Context context = icnHbridContext.getContext();
        String params = icnHbridContext.getParams();
        // Blank or missing params never reach the downloader; the page gets the fixed "PARAMETER
        // IS EMPTY!" message instead.
        if(StringUtil.isNotBlank(params)){
            new FileDownloader().download(context, params, new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void progress(JSONObject jsonObject) {
                    // Progress goes through onSuccessAndKeepAlive rather than onSuccess, so
                    // repeated updates can come before the final success result.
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
        }else{
            icnHbridContext.onFailDirect("PARAMETER IS EMPTY!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
