// Stand-in for the Alipay SDK's AuthTask (the SDK and its authorization service are not part of
// this build). No authorization can be granted here: every request answers as failed
// (resultStatus 4000) with no auth code.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** The authorization result as a map of resultStatus, memo and result. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Log.w("AuthTask", "authorization refused: " + PayTask.MEMO_NO_SERVICE);
        return PayTask.failedResult();
    }

    /** The authorization result in the form resultStatus={..};memo={..};result={..}. */
    public String auth(String authInfo, boolean showLoading) {
        return PayTask.format(authV2(authInfo, showLoading));
    }
}
