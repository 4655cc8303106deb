/*
 * Sends APM events to the server, either one event or a batch, through HttpHelper.syncRequest.
 * Each request carries the app's product code and unique id. Both overloads share the same mock
 * short-circuit and success test, and report the outcome only as a boolean.
 */
package com.milavan.wenger_apm.reporter;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.APMMockConfig;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.utils.DateUtils;

import java.util.List;

public class DefaultReporter implements Reporter {

    public static final String TAG = "APM|DefaultReporter";

    @Override
    public boolean reportEvent(String identifer, Object params) {

        // With the mock flag on, nothing is sent and true is returned, so callers treat the event
        // as delivered.
        if (APMMockConfig.MOCK_ENABLED) {
            WLog.i(TAG, "APM MOCK: skip mtop report, eventIdentifer: " + identifer);
            return true;
        }

        // The params object is turned into a JSON string before it goes into the request. The
        // timestamp is taken at send time, not when the event happened.
        ReporterRequest request = new ReporterRequest(
                WBasic.getProductCode(),
                WBasic.getUniqueId(),
                identifer,
                JSON.toJSONString(params),
                DateUtils.getCurrentDateToLong());

        WLog.d(TAG, "request: " + JSON.toJSONString(request));
        HttpResponse response = HttpHelper.syncRequest(request, ReporterResponse.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(response));
        // Success needs both the success flag and a non-null data body; a successful response with
        // no data still returns false.
        if (!response.isSuccess || response.data == null) {
            WLog.e(TAG, "reporter error: " + response.msg);
            return false;
        } else {
            WLog.d(TAG, "reporter success");
            return true;
        }
    }

    @Override
    public boolean reportEvent(List<ReporterParams> events) {

        if (APMMockConfig.MOCK_ENABLED) {
            WLog.i(TAG, "APM MOCK: skip mtop batch report, events size: " + (events != null ? events.size() : 0));
            return true;
        }

        // Unlike the single-event path, no timestamp is added here, because each ReporterParams
        // carries its own.
        BatchReporterRequest request = new BatchReporterRequest(
                WBasic.getProductCode(),
                WBasic.getUniqueId(),
                events);


        WLog.d(TAG, "request: " + JSON.toJSONString(request));
        HttpResponse response = HttpHelper.syncRequest(request, ReporterResponse.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(response));
        if (!response.isSuccess || response.data == null) {
            WLog.e(TAG, "reporter error: " + response.msg);
            return false;
        } else {
            WLog.d(TAG, "reporter success");
            return true;
        }
    }
}
