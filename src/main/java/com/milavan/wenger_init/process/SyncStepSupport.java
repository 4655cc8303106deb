package com.milavan.wenger_init.process;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFResult;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The common run of the registration steps: one signed gateway call whose data becomes the
 * result; a failed call or empty data becomes the error with the reply's message.
 */
final class SyncStepSupport {
    private SyncStepSupport() {
    }

    static <T> NRPFResult<T> call(String tag, IMTOPDataObject request, Class<?> responseClass) {
        WLog.d(tag, "request: " + JSON.toJSONString(request));
        HttpResponse response = HttpHelperTio.syncRequest(request, responseClass);
        WLog.d(tag, "response: " + JSON.toJSONString(response));
        if (response.isSuccess && response.data != null) {
            return NRPFResult.buildSuccessResult(response.data);
        }
        return NRPFResult.buildErrorResult(response.msg);
    }

    /** The map as JSON, or null when it is empty. */
    static String toJson(Map<String, Object> map) {
        return map == null || map.isEmpty() ? null : JSON.toJSONString(map);
    }
}
