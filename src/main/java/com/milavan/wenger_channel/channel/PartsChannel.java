/*
 * Reports a device's part list to an IoT platform through HttpHelperTio, carrying the list as a
 * JSON string in a PartsReportRequest. The first attempt runs synchronously on the caller's
 * thread. A false result or a non-network failure is retried up to five times, 5 seconds apart, on
 * a single-thread scheduler. A network error instead schedules a fresh attempt one hour later with
 * the retry count reset.
 */
package com.milavan.wenger_channel.channel;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.model.PartsReportRequest;
import com.milavan.wenger_base.model.ReportResponse;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_entities.model.common.Part;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @description PartsChannel
 */

public class PartsChannel {

    private final ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);

    public static final String TAG = "PartsChannel";

    private static final int RETRY_COUNT = 5;

    //网络异常时1小时后再上报
    private static final int A_HOUR = 3600000;

    private static final PartsChannel ourInstance = new PartsChannel();

    /**
     * retryCount runs from 1 to 5 when indexing, so only the first five entries are read.
     */
    private int[] retryCycle = {5000, 5000, 5000, 5000, 5000, 5000, 5000};

    public static PartsChannel getInstance() {
        return ourInstance;
    }

    private PartsChannel() {
    }

    public void reportPart(String deviceId, List<Part> partList) {
        PartsReportRequest reportRequest = new PartsReportRequest();
        reportRequest.deviceId = deviceId;
        reportRequest.partList = JSON.toJSONString(partList);
        WLog.d(TAG, "request: " + JSON.toJSONString(reportRequest));
        reportPart2IotPlatform(reportRequest);
    }

    private void reportPart2IotPlatform(final PartsReportRequest reportRequest) {
        reportPart2IotPlatform(reportRequest, 0);
    }

    /**
     * 上报失败则重试；网络异常时延后一小时重新上报
     * @param reportRequest
     * @param retryCount
     */
    private void reportPart2IotPlatform(final PartsReportRequest reportRequest,
                                        final int retryCount) {
        HttpResponse response = HttpHelperTio.syncRequest(reportRequest, ReportResponse.class);
        WLog.i(TAG, "reportPart2IotPlatform response: " + JSON.toJSONString(response));

        if (response.isSuccess) {
            // The cast relies on data being a non-null ReportResponse whenever isSuccess is true.
            if (!((ReportResponse)response.data).result) {
                retryReport2IotPlatform(reportRequest, retryCount + 1);
            }
        } else {
            if (StringUtil.equals("ANDROID_SYS_NETWORK_ERROR", response.code)) {
                // Network errors reset the count, so repeated network failures keep rescheduling
                // hourly with no upper limit.
                uploadReport2IotPlatform(reportRequest);
            } else {
                retryReport2IotPlatform(reportRequest, retryCount + 1);
            }
        }
    }

    private void retryReport2IotPlatform(final PartsReportRequest partsReportRequest, final int retryCount) {
        // Attempts run at counts 0 through 5, six in total; a failure at count 5 asks for count 6
        // and stops here.
        if (RETRY_COUNT < retryCount) {
            return;
        }
        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                reportPart2IotPlatform(partsReportRequest, retryCount);
            }
        }, retryCycle[retryCount - 1], TimeUnit.MILLISECONDS);

    }

    private void uploadReport2IotPlatform(final PartsReportRequest partsReportRequest) {
        WLog.d(TAG, "uploadReport2IotPlatform " + "partsReportRequest: " + JSON.toJSONString(partsReportRequest));

        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                // The delayed attempt goes through the one-argument overload, so it starts again
                // at retry count 0.
                reportPart2IotPlatform(partsReportRequest);
            }
        }, A_HOUR, TimeUnit.MILLISECONDS);

    }
}
