/*
 * Supplies the shared parameters and headers for OCR network requests and forwards statistics
 * calls. init must run first: it stores the application context and fills the device fields of one
 * map. extParams then refreshes the station id and time in that same map and returns it on each
 * call.
 */
package com.milavan.station.ocr.service;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;
import com.milavan.station.ocr.buried.IRequestParams;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/service/ocr_request_params")
public class RequestParamsImpl implements IRequestParams {
    Context context;
    final HashMap<String, String> params = new HashMap<String, String>();
    @Override
    public void init(android.content.Context context) {
        // The application context is kept rather than the caller's, so the service does not hold a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        params.put("deviceToken", StationDeviceUtils.getDeviceToken());
        params.put("deviceModel", SystemUtil.getDeviceMode());
        params.put("user-agent", "Android " + Build.VERSION.RELEASE + " ; " + SystemUtil.getDeviceMode());
        params.put("appVersion", AppUtils.getAppVerName(context));
        params.put("source", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");
        params.put("bizLine", "CNYZ");
        HashMap<String, String> feature = new HashMap<String, String>();
        feature.put("deviceManufacturer", SystemUtil.getDeviceManufacturer());
        // feature is nested as a JSON string, for example {"deviceManufacturer":"..."}.
        params.put("feature", JSON.toJSONString(feature));
    }

    @Override
    public Map<String, String> extHeaderParams() {
        // A request id is fetched on each call and passed with the stored context to build the
        // header map.
        String requestId = MtopHeaderUtils.getRequestId(false);
        return MtopHeaderUtils.getHeader(context, requestId);
    }

    @Override
    public Map<String, String> extParams() {
        // These two keys are overwritten on each call, so the returned map carries the current
        // station id and the time of this call.
        params.put("stationId", MilavanRuntime.getInstance().getStationId());
        params.put("occurTime", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    @Override
    public void makeUt(String method, String tag, Map<String, String> params) {
        MilavanStatistics.makeUt(method, tag, params);
    }
}
