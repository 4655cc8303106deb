// Stand-in for the Alipay pay SDK's PayTask (the SDK and its payment service are not part of this
// build). No payment can be made here: every payment answers as failed (resultStatus 4000), never
// as paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static final String STATUS_FAILED = "4000";
    static final String MEMO_NO_SERVICE = "Alipay payment service is not available";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The payment result as a map of resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.w("PayTask", "payment refused: " + MEMO_NO_SERVICE);
        return failedResult();
    }

    /** The payment result in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return format(payV2(orderInfo, showPayLoading));
    }


    static Map<String, String> failedResult() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("memo", MEMO_NO_SERVICE);
        result.put("result", "");
        return result;
    }

    static String format(Map<String, String> result) {
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }
}
