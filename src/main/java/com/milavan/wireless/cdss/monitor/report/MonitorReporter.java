/*
 * Periodically reports stored error records to the server. init starts a timer that fires at once
 * and then every upload period. Each run reads the current user's rows with CUSTOM status, packs
 * their data and the device info into one JSON message, and sends it on the _dorado_sdk_error
 * topic. A response listener matched by request id then deletes the sent rows by id. start and
 * stop only change serviceStatus and do not start or cancel the timer.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.monitor.alarm.ErrorLog;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorReporter {
    private final String TAG = "TRACK";
    /**
     * Caps the number of messages sent. The check is reportCount <= REPORT_MAX_COUNT and the count
     * rises after each send, so sends happen at counts 0 through 10, which is 11 sends in all.
     */
    private int REPORT_MAX_COUNT = 10;
    private int reportCount = 0;

    private Application mApp;
    private Service.ServiceStatus serviceStatus;

    private boolean gotFirstFix;

    //default report frequency: 30 * 20 * 1000 = 10min
    private int uploadFrequency;
    private int DEFAULT_UPLOAD_FREQUENCY = 1000 * 30/*秒*/ * 20;

    private Timer timer;

    public MonitorReporter(Application app) {
        mApp = app;
    }

    /**
     * Does nothing when no Application was given. Otherwise it creates a fresh timer, and because
     * gotFirstFix is reset to false just before the check, each call schedules the periodic task.
     */
    public void init() {
        if (mApp != null) {
            serviceStatus = Service.ServiceStatus.INITIALIZED;
            timer = new Timer();
            gotFirstFix = false;

            if (gotFirstFix == false) {
                gotFirstFix();
            }
        }
    }

    private void gotFirstFix() {
        gotFirstFix = true;

        //periodic report
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                reportWaitUploadAlarmData();
            }
        };

        // The first run fires immediately (delay 0) and then repeats every getUploadFrequency()
        // milliseconds, 600000 by default, on the timer's thread.
        timer.scheduleAtFixedRate(timerTask, 0, getUploadFrequency());
    }

    /**
     * Each run registers a new listener on the topic before sending, so the listener is in place
     * when the response arrives. If no rows match, the message is empty, nothing is sent and
     * reportCount stays the same.
     */
    private void reportWaitUploadAlarmData() {
        if (reportCount <= REPORT_MAX_COUNT) {

            UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
            upwardRequestOption.userId = CDSSContext.userId;

            upwardRequestOption.status = UpwardRequestStatus.CUSTOM.getStatus();

            final List<UpwardRequestDO> upwardRequests = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(upwardRequestOption);
            String reportData = buildReportErrorMsg(upwardRequests);
            CDSSLogger.debug(TAG,"start report monitor data :{}",reportData);
            // The send time in milliseconds is the request id, so the listener acts only on the
            // response to this send.
            final String rId = String.valueOf(System.currentTimeMillis());
            CDSS.addChannelResponseListener("_dorado_sdk_error", new ChannelResponseListener() {
                @Override
                public void onSuccess(String topic, String requestId, String response) {
                    // Responses that carry another request id are ignored by this listener.
                    if (rId.equals(requestId)) {
                        CDSSLogger.debug(TAG,"report success" +requestId);
                        UpwardRequestOption deleteOption = new UpwardRequestOption();
                        deleteOption.userId = CDSSContext.userId;
                        deleteOption.status = UpwardRequestStatus.CUSTOM.getStatus();

                        // Deletes only the rows read into this report, so rows stored after the
                        // query are kept for the next report.
                        for (UpwardRequestDO upwardRequest : upwardRequests) {
                            deleteOption.getIdList().add(upwardRequest.id);
                        }
                        UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(deleteOption);
                    }
                }

                @Override
                public void onFail(String topic, String code, String requestId, String response) {

                }
            });
            if (!TextUtils.isEmpty(reportData))
            {
                reportCount++;
                CDSS.request("_dorado_sdk_error", reportData, rId);
            }
        }
    }

    /**
     * Returns an empty string for a null or empty list, which tells the caller to skip sending.
     * Rows with empty data are left out of the errors array but are still deleted after a
     * successful send, because the delete walks the full list.
     */
    private String buildReportErrorMsg(List<UpwardRequestDO> upwardRequests) {

        if (upwardRequests == null || upwardRequests.isEmpty()) {
            return "";
        }

        JSONObject reportJSonObject = new JSONObject();

        // error list
        List<ErrorLog> errors = new ArrayList<ErrorLog>();
        for (UpwardRequestDO upwardRequest : upwardRequests) {
            if (!TextUtils.isEmpty(upwardRequest.data))
                errors.add(JSONObject.parseObject(upwardRequest.data,ErrorLog.class));
        }
        reportJSonObject.put("errors", errors);

        //device info
        Map<String, String> deviceMap = DeviceInfo.getDeviceInfo(CDSSContext.appContext);
        reportJSonObject.put("di", deviceMap);

        return reportJSonObject.toJSONString();
    }

    /**
     * Changes only the status field; the timer set up in init keeps running either way.
     */
    public void start() {
        if (serviceStatus != Service.ServiceStatus.STARTED) {
            serviceStatus = Service.ServiceStatus.STARTED;
        }
    }

    public void stop() {
        if (serviceStatus != Service.ServiceStatus.STOPPED) {
            serviceStatus = Service.ServiceStatus.STOPPED;
        }
    }

    /**
     * Falls back to the default when the value is unset or not positive, and stores it so later
     * calls return the same value.
     */
    public int getUploadFrequency() {
        if (uploadFrequency <= 0) {
            uploadFrequency = DEFAULT_UPLOAD_FREQUENCY;
        }
        return uploadFrequency;
    }

}
