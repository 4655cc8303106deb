/*
 * Gets a delivery order's mail number, mobile and name, either from values the caller already has
 * or from the sensitive-info query. When the query answers that verification is needed,
 * VerifyActivity is started, and its callback sends the query again with the slider's signature,
 * token and session id. In that case the Callback is reached only after a second round trip. A
 * failed query shows its error message as a toast and does not call the Callback.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.mtop.standard.request.QueryOrderSensitiveInfo;
import com.milavan.station.ui.activity.VerifyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the mail number, mobile and name of a delivery order through the sensitive-info query,
 * running the slider verification when the server asks for it.
 */
public class DeliveryHelper {

    private final Context context;

    /**
     * One request object sends every query of this helper, including the query that is sent again
     * after verification.
     */
    private final QueryOrderSensitiveInfo sensitiveInfoRequest = new QueryOrderSensitiveInfo();

    public interface Callback {
        void onResult(String mailNo, String mobile, String name);
    }

    public DeliveryHelper(Context context) {
        this.context = context;
    }

    /**
     * Values already collected on the item are handed back as they are; otherwise they are
     * queried by the station order code.
     */
    public void collectLocalInfo(String stationOrderCode, String localMailNo, String localMobile, String localName,
                                 Callback callback) {
        // Only the mail number decides which path is taken; mobile and name are passed back as
        // given, even when they are empty.
        if (!TextUtils.isEmpty(localMailNo)) {
            if (callback != null) {
                callback.onResult(localMailNo, localMobile, localName);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("stationOrderCode", stationOrderCode);
            params.put("fromH5", "false");
            request(params, callback);
        }
    }

    public void request(Map<String, String> params, Callback callback) {
        sensitiveInfoRequest.request(params, (success, result, extra, errorMessage) ->
                onQueried(params, callback, success, result, errorMessage));
    }

    private void onQueried(Map<String, String> params, Callback callback, boolean success,
                           GetFindMobileDTO result, String errorMessage) {
        // A failure or a null result stops here with a toast, and the callback is not called.
        if (!success || result == null) {
            ToastUtil.show(context, errorMessage);
            return;
        }
        // Compared against Boolean.TRUE, so a null flag counts as no verification needed.
        if (Boolean.TRUE.equals(result.isNeedNc())) {
            // The callback goes into VerifyActivity's static field before the activity starts, so
            // it is already set when verification ends.
            VerifyActivity.callback = new VerifyActivity.IActivityCallback() {
                @Override
                public void onResult(int statusCode, HashMap<String, String> ncData) {
                    Map<String, String> verifyParams = new HashMap<>();
                    // Only the order code is carried over from the first params, and fromH5 is
                    // always sent as "false" on the second query.
                    verifyParams.put("stationOrderCode", params.get("stationOrderCode"));
                    verifyParams.put("fromH5", "false");
                    verifyParams.put("ncSig", ncData.get("sig"));
                    verifyParams.put("ncToken", ncData.get("token"));
                    verifyParams.put("ncSessionId", ncData.get("sessionId"));
                    request(verifyParams, callback);
                }

                @Override
                public void onNotifyBackPressed() {
                    // Backing out shows the first query's error message and leaves the caller's
                    // callback uncalled.
                    ToastUtil.show(context, errorMessage);
                }
            };
            context.startActivity(new Intent(context, VerifyActivity.class));
        } else if (callback != null) {
            callback.onResult(result.getMailNo(), result.getReceiverMobile(), result.getReceiverName());
        }
    }
}
