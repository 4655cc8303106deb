/*
 * Records failures in the local upward-request store and uploads them on a schedule. addFailTrack
 * builds an ErrorLog, passes its text to the monitor listener, and saves it as a row on the
 * executor. After init starts a Timer, reportAlarmData runs every minute. It reads up to ten
 * stored rows, bundles their parsed logs with device info as JSON, and sends them on the
 * "_dorado_sdk_error" channel. When a success response carries the matching request id, it deletes
 * those same rows.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmMonitor {

    private static final String TAG = AlarmMonitor.class.getSimpleName();
    /**
     * Timer period in milliseconds: 60000 ms is one minute.
     */
    private static final int DEFAULT_UPLOAD_FREQUENCY = 60000;

    /**
     * Caps how many stored rows one report reads, so a backlog drains at most ten rows per run.
     */
    private static final int UPWARD_LIMIT = 10;

    /**
     * Set by init. Each call to init replaces this reference with a new Timer that has its own
     * scheduled task.
     */
    private static Timer timer;

    public static void init(){
        timer = new Timer();
        TimerTask task = new TimerTask(){
            @Override
            public void run() {
                reportAlarmData();
            }

        };
        // Initial delay 0 makes the first report run at once on the timer thread. Later runs
        // follow every minute from the scheduled start times.
        timer.scheduleAtFixedRate(task, 0, DEFAULT_UPLOAD_FREQUENCY);//每间隔DEFAULT_UPLOAD_FREQUENCY执行一次
    }

    /**
     * Runs a report on the caller's thread, but only when debug mode is on. Otherwise it does
     * nothing.
     */
    public static void reportAlarmDataImmediately(){
        if(CDSSContext.sIsDebugMode){
            reportAlarmData();
        }
    }

    private static void reportAlarmData(){
        // Selects the current user's rows with status 4, the same status addFailTrack writes.
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = CDSSContext.userId;
        option.status = 4;
        option.limit = UPWARD_LIMIT;
        final List<UpwardRequestDO> qResult = UpwardRequestSqliteDAO.getInstance()
                .queryUpwardRequestList(option);

        String reportMsg = buildReportErrorMsg(qResult);

        // The current millisecond time is the request id the listener below compares against, so
        // only the response to this request deletes these rows.
        final String requestId = String.valueOf(System.currentTimeMillis());

        // A new listener is registered on every run, before the request is sent, so the response
        // cannot arrive unheard.
        CDSS.addChannelResponseListener("_dorado_sdk_error", new ChannelResponseListener() {
            @Override
            public void onSuccess(String channel, String request_id, String response) {
                if(requestId.equals(request_id)){
                    CDSSLogger.d(TAG, "report success" + request_id);
                    List<UpwardRequestOption> delOptions = new ArrayList<>();
                    // Every queried row is deleted by id, including rows whose data was empty or
                    // failed to parse. Rows saved after the query stay for a later run.
                    for(UpwardRequestDO urdo : qResult){
                        UpwardRequestOption option = new UpwardRequestOption();
                        option.userId = CDSSContext.userId;
                        option.status = 4;
                        option.id = urdo.id;
                        delOptions.add(option);
                    }
                    UpwardRequestSqliteDAO.getInstance().deleteUpwardRequests(delOptions);
                }
            }

            // A failure leaves the rows stored, so the next timer run reads them again.
            @Override
            public void onFail(String channel, String key, String request_id, String message) {

            }
        });

        // Nothing is sent when the query found no rows, though the listener above is still
        // registered.
        if(!TextUtils.isEmpty(reportMsg)){
            CDSS.request("_dorado_sdk_error", reportMsg, requestId);
        }
    }

    /**
     * Returns "" for a null or empty list. Otherwise it returns JSON with an "errors" array and a
     * "di" device map. For example, three rows where one holds bad JSON yield two errors.
     */
    private static String buildReportErrorMsg(List<UpwardRequestDO> urdoList){
        String ret = "";
        if(urdoList != null && !urdoList.isEmpty()){
            JSONObject jsonObject = new JSONObject();
            List<ErrorLog> args = new ArrayList<>();
            for(UpwardRequestDO urdo : urdoList){
                if(!TextUtils.isEmpty(urdo.data)){
                    try {
                        ErrorLog log = JSONObject.parseObject(urdo.data, ErrorLog.class);
                        args.add(log);
                    }catch (JSONException e){
                        if(CDSSContext.sExceptionReporter != null){
                            // A row with unparsable data is left out of the report. The reporter
                            // receives a new exception carrying the raw JSON.
                            CDSSContext.sExceptionReporter.report(new JSONException(e.getMessage() + " JSON: " + urdo.data));
                        }
                    }
                }
            }
            jsonObject.put("errors", args);
            jsonObject.put("di", DeviceInfo.getDeviceInfo(CDSSContext.appContext));
            ret = jsonObject.toJSONString();
        }
        return ret;
    }

    public static void addFailTrack(String eventType, String msg, Object... args){
        addFailTrack(eventType, "no-topic", msg, args);
    }

    public static void addFailTrack(String eventType, String topic, String msg, Object... args){
        // A null or empty event type is dropped and nothing is recorded.
        if(!TextUtils.isEmpty(eventType)){
            final String logMsg = CDSSLogger.appendLogMessage(msg, args);
            final ErrorLog errorLog = new ErrorLog();
            errorLog.eventType = eventType;
            errorLog.errorMessage = logMsg;
            errorLog.userId = CDSSContext.userId;
            errorLog.topic = topic;
            if(CDSS.getMonitorListener() != null){
                // The listener gets the pipe-joined toString text, while storage below gets the
                // JSON form.
                CDSS.getMonitorListener().onFailed("dorado_error", eventType, errorLog.toString());
            }
            final List<UpwardRequestDO> urdoList = new ArrayList<>();
            UpwardRequestDO urdo = new UpwardRequestDO();
            urdo.topic = topic;
            urdo.status = 4;
            urdo.userId = CDSSContext.userId;
            urdo.gmtCreate = System.currentTimeMillis();
            urdo.gmtModified = urdo.gmtCreate;
            urdo.data = JSON.toJSONString(errorLog);
            urdoList.add(urdo);

            CDSSLogger.w("TRACK", "add fail track", urdo.data);

            // The database write runs on the executor so the caller is not blocked. The row may
            // not be stored yet when this method returns.
            DoradoExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(urdoList);
                }
            });
        }
    }
}
