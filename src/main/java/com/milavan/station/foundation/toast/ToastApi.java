/*
 * Handles the hybrid-page showToast call in the station domain: the JSON params are parsed into a
 * ToastParam, a toast is shown through ToastUtil, and the page is told SUCCESS or FAIL.
 */
package com.milavan.station.foundation.toast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.foundation.dialog.DialogApi;

@HBDomain(name = "station")
public class ToastApi implements HybridPlugin {

    private static final String TAG = DialogApi.class.getSimpleName();

    @HBMethod
    public void showToast(HybridCall hbContext) {
        Context context = hbContext.getContext();
        String param = hbContext.getParams();
        try {
            // Empty or null params show nothing and call neither onSuccess nor onFailDirect.
            if (!TextUtils.isEmpty(param)) {
                ToastParam json = JSON.parseObject(param, ToastParam.class);
                if (json.gravity != 0) {
                    // A nonzero gravity selects the positioned form, and duration is narrowed to 0
                    // or 1, so 0 stays 0 and 3500 becomes 1.
                    ToastUtil.show(context, json.title, json.message, json.isSuccessType, json.gravity,
                            json.xOffset, json.yOffset, json.duration == 0 ? 0 : 1);
                } else {
                    ToastUtil.show(context, json.title, json.message, json.isSuccessType);
                }

                hbContext.onSuccess("SUCCESS");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from parsing malformed JSON, is reported to the page as
            // FAIL.
            hbContext.onFailDirect("FAIL");
        }
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
