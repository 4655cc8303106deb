/*
 * Sends device event reports to an IoT platform. Each reportEvent overload builds a ReportRequest
 * stamped with the current time and sends it synchronously on the caller's thread. A success with
 * a true result triggers a replay of every cached request. A false result schedules up to three
 * delayed retries on a single-thread scheduler. A failure coded ANDROID_SYS_NETWORK_ERROR stores
 * the request in the RequestDataService cache, and other failures drop it. The shared lock stops
 * cache writes from interleaving with the query-and-clear step.
 */
package com.milavan.wenger_channel.channel;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.databases.RequestDataService;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.model.ReportRequest;
import com.milavan.wenger_base.model.ReportResponse;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.network.OperationHttpHelper;
import com.milavan.wenger_base.time.TimeService;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_entities.IoT.IotEvent;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @description Events Channel
 */

public class EventsChannel {

    /**
     * With a single thread, retries and replays run one after another, while each first attempt
     * runs on the calling thread.
     */
    private final ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);

    private static final String TAG = "EventsChannel";

    private static final int RETRY_COUNT = 3;

    private static final EventsChannel ourInstance = new EventsChannel();

    private static final Object lock = new Object();

    /**
     * The array is indexed by retryCount - 1, and retryCount never exceeds RETRY_COUNT, so only
     * 100, 200 and 400 ms are used.
     */
    private int[] retryCycle = {100, 200, 400, 800, 1600, 3200};

    public static EventsChannel getInstance() {
        return ourInstance;
    }

    private EventsChannel() {
    }

    public void reportEvent(String deviceId, IotEvent iotEvent) {
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.apiName = "mtop.terminal.iot.maintenance.device.report";
        reportRequest.deviceId = deviceId;
        // The id is the millisecond timestamp, so two reports made in the same millisecond share a
        // requestId.
        reportRequest.requestId = String.valueOf(TimeService.currentTimeMillis());
        // iotEvent and its iotReport must be non-null, or building the request throws.
        reportRequest.reportCode = iotEvent.iotReport.title;
        reportRequest.reportDesc = iotEvent.iotReport.desc;
        reportRequest.partCode = iotEvent.iotPart;
        reportRequest.reportTime = DateUtils.getParseDateToStr(new Date(TimeService.currentTimeMillis()));
        reportEvent2IotPlatform(reportRequest);
    }

    private void reportEvent2IotPlatform(final ReportRequest reportRequest) {
        reportEvent2IotPlatform(reportRequest, 0);
    }

    public void reportEvent(String deviceId, String reportCode) {
        ReportRequest reportRequest = new ReportRequest();
        // This overload uses a different apiName and leaves reportDesc, partCode and feature
        // unset.
        reportRequest.apiName = "mtop.terminal.iot.maintenance.device.reportBizData";
        reportRequest.deviceId = deviceId;
        reportRequest.requestId = String.valueOf(TimeService.currentTimeMillis());
        reportRequest.reportCode = reportCode;
        reportRequest.reportTime = DateUtils.getParseDateToStr(new Date(TimeService.currentTimeMillis()));
        reportEvent2IotPlatform(reportRequest);
    }

    public void reportEvent(String deviceId, IotEvent iotEvent, Map<String, String> map) {
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.apiName = "mtop.terminal.iot.maintenance.device.report";
        reportRequest.deviceId = deviceId;
        reportRequest.requestId = String.valueOf(TimeService.currentTimeMillis());
        reportRequest.reportCode = iotEvent.iotReport.title;
        reportRequest.reportDesc = iotEvent.iotReport.desc;
        reportRequest.partCode = iotEvent.iotPart;
        reportRequest.reportTime = DateUtils.getParseDateToStr(new Date(TimeService.currentTimeMillis()));
        // The extra map travels as a single JSON string in the feature field.
        reportRequest.feature = JSON.toJSONString(map);
        reportEvent2IotPlatform(reportRequest);
    }

    /**
     * 上报成功后补传缓存的请求；失败则重试；网络异常时缓存请求
     * @param reportRequest
     * @param retryCount
     */
    private void reportEvent2IotPlatform(final ReportRequest reportRequest,
                                         final int retryCount) {

        WLog.d(TAG, "report2IotPlatform request: " + JSON.toJSONString(reportRequest));
        // The call blocks the calling thread until the response arrives.
        HttpResponse response = OperationHttpHelper.syncRequest(reportRequest, ReportResponse.class);
        WLog.i(TAG, "report2IotPlatform response: " + JSON.toJSONString(response));

        if (response.isSuccess) {
            // The cast relies on data being a non-null ReportResponse whenever isSuccess is true.
            if (((ReportResponse)response.data).result) {
                // Cached requests wait until some later send succeeds, because only a success
                // triggers the replay.
                uploadReport2IotPlatform();
            } else {
                retryReport2IotPlatform(reportRequest, retryCount + 1);
            }
        } else {
            // Failures with any other code are neither retried nor cached.
            if (StringUtil.equals("ANDROID_SYS_NETWORK_ERROR", response.code)) {
                saveReport2IotPlatform(reportRequest);
            }
        }
    }

    private void retryReport2IotPlatform(final ReportRequest reportRequest, final int retryCount) {
        // From a first attempt at count 0, false results schedule counts 1, 2 and 3 after 100, 200
        // and 400 ms. A fourth false result reaches count 4 and is dropped, giving four attempts
        // in all.
        if (RETRY_COUNT < retryCount) {
            return;
        }
        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                reportEvent2IotPlatform(reportRequest, retryCount);
            }
        }, retryCycle[retryCount - 1], TimeUnit.MILLISECONDS);

    }

    private void saveReport2IotPlatform(final ReportRequest reportRequest) {

        // The lock guards cache writes; the query and clearing in uploadReport2IotPlatform take it
        // too.
        synchronized (lock) {
            // A null request is ignored rather than added to the cache.
            if (null != reportRequest) {
                WLog.d(TAG, "saveReport2IotPlatform " + "reportRequest: " + JSON.toJSONString(reportRequest));
                RequestDataService.getInstance().add(reportRequest);
            }
        }
    }

    private void uploadReport2IotPlatform() {

        // The cache is cleared together with the query, before any replay runs. A replay that
        // meets a network error again is re-added through saveReport2IotPlatform.
        List<ReportRequest> cacheReportRequest;
        synchronized (lock) {
            cacheReportRequest = RequestDataService.getInstance().queryAll();
            if (null != cacheReportRequest && 0 != cacheReportRequest.size()) {
                RequestDataService.getInstance().deleteAll();
            }
        }
        if (null == cacheReportRequest || 0 == cacheReportRequest.size()) {
            return;
        }

        WLog.d(TAG, "uploadReport2IotPlatform " + "cacheReportRequest: " + JSON.toJSONString(cacheReportRequest));

        // Replays are staggered 500 ms apart, so the third cached request runs at 1000 ms. Each
        // replay restarts at retryCount 0 and follows the same success, retry or re-cache rules.
        for (int i = 0; i < cacheReportRequest.size(); i++) {
            final ReportRequest reportRequest = cacheReportRequest.get(i);
            mScheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    reportEvent2IotPlatform(reportRequest, 0);
                }
            }, i * 500, TimeUnit.MILLISECONDS);

        }
    }
}
