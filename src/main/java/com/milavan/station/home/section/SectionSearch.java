/*
 * Turns a scanned campus activity URL into a write-off request. Every query parameter of the URL
 * becomes a request parameter, and the request goes to the API named in the URL. The request's
 * callback reports the answer with a tone and a toast.
 */
package com.milavan.station.home.section;

import android.app.Activity;
import android.net.Uri;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.standard.request.SchoolWriteOff;
import com.milavan.station.utils.ToneUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Handling of scanned codes that belong to the home's search section.
 */
public class SectionSearch {

    /**
     * 校园活动的二维码核销处理: the code's query parameters go to the mtop API it names ("mtop"),
     * "code" also as receiveCode and "deviceId" URL-encoded; the outcome is toasted with a tone.
     */
    public static void handleWithSchoolWriteOff(final Activity activity, String callbackUrl) {
        // Any exception while parsing or sending is caught and only printed, so the scan then
        // shows no toast; a null or non-hierarchical URL is one such case.
        try {
            Map<String, String> params = new HashMap<String, String>();
            Uri data = Uri.parse(callbackUrl);
            String mtopName = data.getQueryParameter("mtop");
            // Every key is copied, "mtop" included; for "?mtop=a.b&code=12&deviceId=x y" the map
            // becomes mtop=a.b, code=12, receiveCode=12, deviceId=x%20y.
            for (String key : data.getQueryParameterNames()) {
                params.put(key, data.getQueryParameter(key));
                if ("code".equals(key)) {
                    params.put("receiveCode", data.getQueryParameter(key));
                }
                if ("deviceId".equals(key)) {
                    // Overwrites the raw value put just above, so only the encoded form is sent.
                    params.put("deviceId", Uri.encode(data.getQueryParameter(key)));
                }
            }
            SchoolWriteOff schoolWriteOff = new SchoolWriteOff();
            schoolWriteOff.setApiName(mtopName);
            final ToneUtil toneUtil = ToneUtil.getInstance();
            schoolWriteOff.request(params, (success, schoolWriteOffResult, extra, msg) -> {
                if (success) {
                    if (toneUtil != null) {
                        toneUtil.playSound(R.raw.received_success);
                    }
                    ToastUtil.show(activity, "领取成功");
                } else {
                    if (toneUtil != null) {
                        toneUtil.playSound(R.raw.received_failed);
                    }
                    ToastUtil.show(activity, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
