// Stand-in for the mPaaS logging API's monitor logger (not served by any registry): link
// transactions are written to the Android log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    public void startLinkTransaction(String tranId, String linkName, String calculateRule, List<String> fields,
                                     Map<String, String> extMap) {
        Log.i(TAG, "start " + tranId + " " + linkName + " " + calculateRule + " " + fields + " " + extMap);
    }

    public void recordLinkTransaction(String tranId, long seq, byte[] node, List fieldList) {
        Log.i(TAG, "record " + tranId + " #" + seq + " " + (node == null ? 0 : node.length) + " bytes " + fieldList);
    }

    public void endLinkTransaction(String tranId, String reason) {
        Log.i(TAG, "end " + tranId + " " + reason);
    }

    public void rollbackTransactioin(String tranId) {
        Log.i(TAG, "rollback " + tranId);
    }
}
