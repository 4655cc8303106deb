package com.milavan.station.base;

import android.os.SystemClock;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

import app.util.AnalyticsReporter;
import app.util.DeviceFeatureHelper;

/**
 * Times a Weex page from the start of rendering to its first full render, and reports the
 * outcome (render time, or the error) to AnalyticsReporter, as WVWebViewClientTracer does for web
 * pages. extra holds fields added to every report; it may be null.
 */
public class WeexLoadingTracer {
    private final String containerTAG;
    private final Map<String, Object> extra;
    private long startTime = -1;

    public WeexLoadingTracer(String tag, Map<String, Object> extra) {
        this.containerTAG = tag;
        this.extra = extra;
    }

    public void onStartRending() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Map<String, Object> trackInfo = base(instance, "onRenderSuccess");
        trackInfo.put("width", width);
        trackInfo.put("height", height);
        AnalyticsReporter.getInstance().report(trackInfo);
        startTime = -1;
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Map<String, Object> trackInfo = base(instance, "onException");
        trackInfo.put("errorCode", errCode);
        trackInfo.put("errorMsg", msg);
        AnalyticsReporter.getInstance().report(trackInfo);
    }

    private Map<String, Object> base(WXSDKInstance instance, String type) {
        Map<String, Object> trackInfo = new HashMap<>();
        if (extra != null) {
            trackInfo.putAll(extra);
        }
        trackInfo.put("containerTAG", containerTAG);
        trackInfo.put("bundleUrl", instance == null ? "" : instance.getBundleUrl());
        trackInfo.put("costTime", startTime < 0 ? -1 : SystemClock.elapsedRealtime() - startTime);
        trackInfo.put("appVersion", DeviceFeatureHelper.getAppVersion(MilavanApplication.getInstance()));
        trackInfo.put("sourceFrom", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");
        trackInfo.put("errorType", type);
        return trackInfo;
    }
}
