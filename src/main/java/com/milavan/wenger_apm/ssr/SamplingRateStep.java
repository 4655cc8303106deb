/*
 * Async step that fetches the sampling configuration and hands it on as a JSON string through
 * setResult, or passes an error message through setError. SwitchAndSamplingRateHelper runs it and
 * reads the result back as a SamplingRateResponse.
 */
package com.milavan.wenger_apm.ssr;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.APMMockConfig;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;

import java.util.ArrayList;

public class SamplingRateStep extends NRPFASync {

    private static final String TAG = "APM|SamplingRateStep";

    public SamplingRateStep() {
        WLog.i(TAG, "入参：");
    }

    @Override
    public void run() {
        // In mock mode every switch is off and the definition list is empty, so the helper turns
        // reporting off and caches that state.
        if (APMMockConfig.MOCK_ENABLED) {
            SamplingRateResponse response = new SamplingRateResponse();
            response.willReport = false;
            response.willReportSystem = false;
            response.reportDefinitionMtopDTOS = new ArrayList<>();
            WLog.i(TAG, "APM MOCK: skip samplerate query, return default sampling config");
            setResult(JSON.toJSONString(response));
            return;
        }

        SamplingRateRequest request = new SamplingRateRequest(
                WBasic.getUniqueId(),
                WBasic.getProductCode()
        );

        WLog.d(TAG, "request: " + JSON.toJSONString(request));
        HttpResponse response = HttpHelperTio.syncRequest(request, SamplingRateResponse.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(response));
        // Anything short of success with a non-null body, including a successful call with no
        // data, ends in setError with the response message.
        if (response.isSuccess && response.data != null) {
            setResult(JSON.toJSONString(response.data));
            return;
        }

        setError(response.msg);
    }
}
