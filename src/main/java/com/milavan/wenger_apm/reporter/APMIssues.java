/*
 * Turns monitoring results into typed event objects and hands them on for sending: Matrix trace
 * issues (frame rate, slow methods, IO leaks), uncaught crashes, GC counts, memory snapshots,
 * installed-app lists and externally supplied crash records. Every entry point except
 * reportInstallApp and reportIssue first checks SwitchAndSamplingRateHelper.isWillReportSystem()
 * and returns when it is false; reportIssue relies on the methods it calls to make that check.
 * Fields are filled inside a try, so a missing JSON key only logs an error, and the fields from
 * that key onward keep their defaults. Most events go to the APMReporter singleton with a force
 * flag that is true only for GC and app info; crashes instead go straight to a new
 * DefaultReporter.
 */
package com.milavan.wenger_apm.reporter;

import android.os.Process;

import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_apm.thing.MotuCrash;
import com.milavan.wenger_apm.thing.SoftANR;
import com.milavan.wenger_apm.thing.SoftAppInfo;
import com.milavan.wenger_apm.thing.SoftCrash;
import com.milavan.wenger_apm.thing.SoftEVIL;
import com.milavan.wenger_apm.thing.SoftFPS;
import com.milavan.wenger_apm.thing.SoftGC;
import com.milavan.wenger_apm.thing.SoftIOLeak;
import com.milavan.wenger_apm.thing.SoftMemoryInfo;
import com.milavan.wenger_apm.utils.StackTraceUtil;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.tencent.matrix.trace.constants.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.IssueData;

public class APMIssues {
    public static final String TAG = "APM|APMIssues";

    private static void printThread() {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        for (Thread thread : allStackTraces.keySet()) {
            StackTraceElement[] stackTraceElements = allStackTraces.get(thread);

            WLog.d(TAG, "---- print thread: " + thread.getName() + " start ----");

            for (StackTraceElement stackTraceElement : stackTraceElements) {
                WLog.d(TAG, "StackTraceElement: " + stackTraceElement.toString());
            }

            WLog.d(TAG, "---- print thread: " + thread.getName() + " end ----");
        }
    }

    /**
     * Reads scene, cost, stackKey, stack and threadStack in that order; getString throws on a
     * missing key, so without "stackKey" only measureKey and cost are set. Because it is not
     * forced, APMReporter queues it only when a sampling rule matches.
     */
    private static void reportANR(IssueData issueData) {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        SoftANR softANR = new SoftANR();
        JSONObject dataObject = issueData.getData();
        try {
            softANR.measureKey = dataObject.getString("scene");
            softANR.cost = dataObject.getString("cost");
            softANR.stackKey = dataObject.getString("stackKey");
            softANR.traceStack = dataObject.getString("stack");
            softANR.threadStack = dataObject.getString("threadStack");
        } catch (Exception e) {
            WLog.e(TAG, "reportANR parse error: " + e.getMessage());
        }
        softANR.timeStamp = DateUtils.getCurrentDateToLong();

        APMReporter.getInstance().reportEvent(softANR, false);
    }

    /**
     * processInfo joins the pid with the id of the thread running this method, for example
     * "1234-1250", which need not be the id of t. A null t throws inside the try, so the event is
     * still sent, only without those fields.
     */
    public static void reportCrash(Thread t, Throwable e) {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        SoftCrash softCrash = new SoftCrash();
        try {
            softCrash.threadName = t.getName();
            softCrash.processInfo = Process.myPid() + "-" + Process.myTid();
            softCrash.threadStack = StackTraceUtil.getStackTraceString(e);
        } catch (Exception e1) {
            WLog.e(TAG, "reportCrash error: " + e1.getMessage());
        }
        softCrash.timeStamp = DateUtils.getCurrentDateToLong();

        // Sent at once on this thread: a queued event would wait in a batch that the dying process
        // never sends.
        new DefaultReporter().reportEvent(SoftCrash.class.getSimpleName(), softCrash);
    }

    /**
     * Same parsing as reportANR minus threadStack; also queued only when sampling matches.
     */
    private static void reportEVIL(IssueData issueData) {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        SoftEVIL softEVIL = new SoftEVIL();
        JSONObject dataObject = issueData.getData();
        try {
            softEVIL.measureKey = dataObject.getString("scene");
            softEVIL.cost = dataObject.getString("cost");
            softEVIL.stackKey = dataObject.getString("stackKey");
            softEVIL.traceStack = dataObject.getString("stack");
        } catch (Exception e) {
            WLog.e(TAG, "reportEVIL parse error: " + e.getMessage());
        }
        softEVIL.timeStamp = DateUtils.getCurrentDateToLong();

        APMReporter.getInstance().reportEvent(softEVIL, false);
    }

    /**
     * Routes a slow-method issue by its "detail" value: "ANR" goes to reportANR, "NORMAL" to
     * reportEVIL, and any other value is dropped. A missing "detail" throws JSONException up to
     * reportIssue, which logs it.
     */
    private static void reportEVILMethod(IssueData issueData) throws JSONException {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        String detail = issueData.getData().getString("detail");

        if (StringUtil.equals(Constants.Type.ANR.name(), detail)) {
            reportANR(issueData);
        } else if (StringUtil.equals(Constants.Type.NORMAL.name(), detail)) {
            reportEVIL(issueData);
        }
    }

    /**
     * fps is read as a double, while dropLevel and dropSum are nested JSON objects kept as their
     * serialized text.
     */
    private static void reportFPS(IssueData issueData) {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        SoftFPS softFPS = new SoftFPS();
        JSONObject dataObject = issueData.getData();
        try {
            softFPS.measureKey = dataObject.getString("scene");
            softFPS.fps = dataObject.getDouble("fps");
            softFPS.dropLevel = dataObject.getJSONObject("dropLevel").toString();
            softFPS.dropSum = dataObject.getJSONObject("dropSum").toString();
        } catch (Exception e) {
            WLog.e(TAG, "reportFPS parse error: " + e.getMessage());
        }
        softFPS.timeStamp = DateUtils.getCurrentDateToLong();

        APMReporter.getInstance().reportEvent(softFPS, false);
    }

    /**
     * Forced, so it joins the three-event forced batch whether or not a sampling rule matches;
     * unlike the other events, timeStamp is stored as a string here.
     */
    public static void reportGC(long count, long timeInterval) {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        SoftGC softGC = new SoftGC();
        try {
            softGC.count = count;
            softGC.timeInterval = timeInterval;
            softGC.timeStamp = String.valueOf(DateUtils.getCurrentDateToLong());
        } catch (Exception e) {
            WLog.e(TAG, "reportIOLeak parse error: " + e.getMessage());
        }

        APMReporter.getInstance().reportEvent(softGC, true);
    }

    /**
     * Maps the issue keys "path" and "thread" onto filePath and threadName.
     */
    private static void reportIOLeak(IssueData issueData) {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        SoftIOLeak softIOLeak = new SoftIOLeak();
        JSONObject dataObject = issueData.getData();
        try {
            softIOLeak.stack = dataObject.getString("stack");
            softIOLeak.filePath = dataObject.getString("path");
            softIOLeak.threadName = dataObject.getString("thread");
        } catch (Exception e) {
            WLog.e(TAG, "reportIOLeak parse error: " + e.getMessage());
        }
        softIOLeak.timeStamp = DateUtils.getCurrentDateToLong();

        APMReporter.getInstance().reportEvent(softIOLeak, false);
    }

    /**
     * Has no switch check and is forced, so it is queued whenever APMReporter has a reporter set.
     */
    public static void reportInstallApp(String json, String packageNames) {
        SoftAppInfo softAppInfo = new SoftAppInfo();
        try {
            softAppInfo.appInfos = json;
            softAppInfo.feature = packageNames;
        } catch (Exception e) {
            WLog.e(TAG, "reportInstallApp error: " + e.getMessage());
        }
        softAppInfo.timeStamp = DateUtils.getCurrentDateToLong();

        APMReporter.getInstance().reportEvent(softAppInfo, true);
    }

    /**
     * Dispatches Matrix issues by type string; types other than the three listed are ignored. The
     * catch keeps exceptions away from the caller, such as the JSONException from reportEVILMethod
     * or the NullPointerException a null type raises in the switch.
     */
    public static void reportIssue(IssueData issueData) {
        try {
            switch (issueData.getType()) {
                case ("Trace_FPS"):
                    reportFPS(issueData);
                    break;
                case ("Trace_EvilMethod"):
                    reportEVILMethod(issueData);
                    break;
                case ("io"):
                    reportIOLeak(issueData);
                    break;
            }
        } catch (Exception e) {
            WLog.e(TAG, "reportIssue parse error: " + e.getMessage());
        }
    }

    /**
     * Heap figures come from Runtime: totalMemory is the heap currently allocated, freeMemory the
     * unused part of it, and maxMemory the most it may grow to. Thread.activeCount is only an
     * estimate for the current thread group.
     */
    public static void reportMemory() {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        SoftMemoryInfo softMemoryInfo = new SoftMemoryInfo();
        try {
            softMemoryInfo.threadNum = Thread.activeCount();
            softMemoryInfo.totalMemory = Runtime.getRuntime().totalMemory();
            softMemoryInfo.freeMemory = Runtime.getRuntime().freeMemory();
            softMemoryInfo.maxMemory = Runtime.getRuntime().maxMemory();
        } catch (Exception e) {
            WLog.e(TAG, "reportMemory error: " + e.getMessage());
        }
        softMemoryInfo.timeStamp = DateUtils.getCurrentDateToLong();

        APMReporter.getInstance().reportEvent(softMemoryInfo, false);
    }

    /**
     * Stores the caller's strings unchanged; unlike reportCrash, it goes through APMReporter and
     * so is subject to sampling and batching.
     */
    public static void reportMotuCrash(String measureKey, String crashType, String stack) {
        if (!SwitchAndSamplingRateHelper.isWillReportSystem()) {
            return;
        }

        MotuCrash motuCrash = new MotuCrash();
        try {
            motuCrash.measureKey = measureKey;
            motuCrash.crashType = crashType;
            motuCrash.threadStack = stack;
        } catch (Exception e) {
            WLog.e(TAG, "reportMotuCrash error: " + e.getMessage());
        }
        motuCrash.timeStamp = DateUtils.getCurrentDateToLong();

        APMReporter.getInstance().reportEvent(motuCrash, false);
    }

}
