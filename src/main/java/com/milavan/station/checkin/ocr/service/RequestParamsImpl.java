/*
 * Provides the extra request headers and parameters the OCR module attaches to its calls, found
 * through the ARouter path. init must run first: it stores the application context and fills
 * device, version, source and feature fields once, and extParams then adds stationId and a fresh
 * occurTime to the same map on every call.
 */
package com.milavan.station.checkin.ocr.service;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.ocr.buried.IRequestParams;

import java.util.HashMap;
import java.util.Map;

import app.util.DeviceFeatureHelper;

@Route(path = "/service/ocr_request_params")
public class RequestParamsImpl implements IRequestParams {
  Context context;
  /**
   * One shared map: extParams returns this field itself, so every caller holds the same object and
   * sees later updates.
   */
  final HashMap<String, String> params = new HashMap<>();

  @Override
  public Map<String, String> extHeaderParams() {
    // A new request id is fetched on each call and the header is built with the context stored by
    // init.
    String requestId = MtopHeaderUtils.getRequestId(false);
    return MtopHeaderUtils.getHeader(context, requestId);
  }

  @Override
  public Map<String, String> extParams() {
    params.put("stationId", StationAndDeviceInfoUtils.getInstance().getStationId());
    // Overwritten on each call, so occurTime is the time of the latest request.
    params.put("occurTime", String.valueOf(System.currentTimeMillis()));
    return params;
  }

  @Override
  public void init(Context context) {
    this.context = context.getApplicationContext();
    params.put("deviceToken", StationAndDeviceInfoUtils.getDeviceToken());
    params.put("deviceModel", SystemUtil.getDeviceMode());
    // Formed as "Android <release> ; <device model>".
    params.put("user-agent", "" + "Android" + " " + Build.VERSION.RELEASE + " " + ";" + " " + SystemUtil.getDeviceMode());
    params.put("appVersion", DeviceFeatureHelper.getAppVersion(context));
    String source = "phone";
    // Source is "phone" unless the station reports the baqiang version.
    if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
      source = "baqiang";
    }
    params.put("source", source);
    params.put("bizLine", "CNYZ");
    HashMap<String, String> feature = new HashMap<>();
    feature.put("deviceManufacturer", SystemUtil.getDeviceManufacturer());
    params.put("feature", JSON.toJSONString(feature));
  }

  @Override
  public void makeUt(String pageName, String eventName, Map<String, String> params) {
    MilavanStatistics.makeUt(pageName, eventName, params);
  }
}
