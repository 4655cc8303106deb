/*
 * Tracks in-flight requests in a static list keyed by type and address, and classifies how each
 * one ends. start records an event whose duration field holds the start time. end looks the event
 * up, turns that field into elapsed time, reports a FAILURE (or a PERFORMANCE exception if slow)
 * and removes the event. timed removes events whose timeout has passed and reports them as
 * TIMEOUT. Each exception that passes the filter is stored with NetworkExceptionHandler for
 * aggregation and sent to the reporter. An end with no open event, or a second start for an open
 * pair, is logged and ignored.
 */
package com.milavan.wenger_apm.nrm;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.milavan.wenger_apm.nrm.domain.NetworkEvent;
import com.milavan.wenger_apm.nrm.domain.NetworkException;
import com.milavan.wenger_apm.nrm.reporter.NRMReporter;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetworkEventHandler {

    public static final String TAG = "NRM|NetworkEventCollector";

    /**
     * An entry lives from start until end or the timeout sweep removes it, and startMonitor
     * refuses duplicates, so a type and address pair appears at most once.
     */
    private static List<NetworkEvent> networkEventList = new ArrayList<>();

    private static void addNetworkEventData(NetworkEvent networkEvent) {

        networkEventList.add(networkEvent);
    }

    private static void addNetworkException(String exceptionType, NetworkEvent networkEvent) {

        // MTOP failures rejected by isValidNetworkException stop here, so they are neither stored
        // nor reported.
        if (!isValidNetworkException(exceptionType, networkEvent)) {

            return;
        }

        NetworkException networkException = new NetworkException();
        networkException.setNetworkType(networkEvent.networkType);
        networkException.setNetworkAddress(networkEvent.networkAddress);

        // The message depends on the type: PERFORMANCE carries the elapsed duration as text,
        // FAILURE carries the result string, and TIMEOUT sets no message.
        if (StringUtil.equals("PERFORMANCE", exceptionType)) {

            networkException.setExceptionMessage(String.valueOf(networkEvent.duration));
        }

        if (StringUtil.equals("FAILURE", exceptionType)) {

            networkException.setExceptionMessage(networkEvent.networkResult);
        }

        String currentDateStr = DateUtils.getCurrentDateStr();
        networkException.setExceptionTime(currentDateStr);

        long currentDateToLong = DateUtils.getCurrentDateToLong();
        networkException.setTimeStamp(currentDateToLong);
        networkException.setExceptionContext(networkEvent.context);

        networkException.setExceptionType(exceptionType);

        WLog.d(TAG, ">>>Exception: " + JSON.toJSONString(networkException));

        // The exception feeds the aggregate counts and is also reported individually.
        NetworkExceptionHandler.addNetworkException(networkException);

        NRMReporter.getInstance().reportNetworkException(networkException);
    }

    public static void end(String networkType, String networkAddress, String networkResult, Map<String, Object> context) {
        endMonitor(networkType, networkAddress, networkResult, context);
    }

    private static void endMonitor(String networkType, String networkAddress, String networkResult, Map<String, Object> context) {

        WLog.d(TAG, "<<<" + networkType + "," + networkAddress);
        NetworkEvent networkEvent = getNetworkEventData(networkType, networkAddress);
        // No open event means the end had no matching start, or the sweep already timed it out and
        // removed it.
        if (networkEvent == null) {
            WLog.e(TAG,"EXCEPTION_TIMEOUT_RESULT: "+networkAddress);
            return;
        }

        // duration holds the start time until the event ends
        long duration = networkEvent.duration;
        long currentDateToLong = DateUtils.getCurrentDateToLong();
        // Example: started at 1000 and ended at 3500, so duration becomes 2500.
        duration = currentDateToLong - duration;
        networkEvent.duration = duration;

        networkEvent.networkResult = networkResult;
        networkEvent.context = JSON.toJSONString(context);

        // Any result other than NETWORK_RESULT_SUCCESS counts as a failure; only successful calls
        // are checked for slowness.
        if (!StringUtil.equals(networkResult, "NETWORK_RESULT_SUCCESS")) {

            addNetworkException("FAILURE", networkEvent);
        } else {

            if (isPerformanceException(networkType, duration)) {

                addNetworkException("PERFORMANCE", networkEvent);
            }
        }

        // Removing the event lets the same type and address be started again.
        removeNetworkEventData(networkEvent);
    }

    private static NetworkEvent getNetworkEventData(String networkType, String networkAddress) {
        for (NetworkEvent networkEvent : networkEventList) {
            if (StringUtil.equals(networkEvent.networkType, networkType) && StringUtil.equals(networkEvent.networkAddress, networkAddress)) {
                return networkEvent;
            }
        }
        return null;
    }

    /**
     * Example: threshold 3000 and duration 3500 gives true; a duration of 0 or less never counts,
     * whatever the threshold.
     */
    private static boolean isPerformanceException(String networkType, long duration) {
        int performanceThreshold = NRMConfigHelper.getInstance().performanceThreshold(networkType);
        return 0L < duration && performanceThreshold < duration;
    }

    /**
     * Here duration is the stored start time, not elapsed time. Example: start 10000 with timeout
     * 5000 times out once the current time passes 15000.
     */
    private static boolean isTimeoutException(String networkType, long duration) {

        int networkTimeout = NRMConfigHelper.getInstance().timeoutThreshold(networkType);
        return duration + networkTimeout < DateUtils.getCurrentDateToLong();
    }

    /**
     * For MTOP failures, only those whose result StringUtil.isNull accepts or that begin with
     * ANDROID_SYS are kept; every other type and exception type passes.
     */
    private static boolean isValidNetworkException(String exceptionType, NetworkEvent networkEvent) {

        if (StringUtil.equals("MTOP", networkEvent.networkType) && StringUtil.equals("FAILURE", exceptionType)) {
            if (StringUtil.isNull(networkEvent.networkResult)) {

                return true;
            } else {

                if (networkEvent.networkResult.startsWith("ANDROID_SYS")) {

                    return true;
                }

                return false;
            }
        }
        return true;
    }

    private static void removeNetworkEventData(NetworkEvent networkEvent) {
        networkEventList.remove(networkEvent);
    }


    public static void start(String networkType, String networkAddress) {
        startMonitor(networkType, networkAddress);
    }

    private static void startMonitor(String networkType, String networkAddress) {

        WLog.d(TAG, ">>>" + networkType + "," + networkAddress);
        NetworkEvent networkEvent = getNetworkEventData(networkType, networkAddress);

        // An open pair is not restarted, so its original start time is kept.
        if (networkEvent != null) {
            WLog.e(TAG, "EXCEPTION_REPEAT: " + JSON.toJSONString(networkEvent));
            return;
        }

        networkEvent = new NetworkEvent();
        networkEvent.networkType = networkType;
        networkEvent.networkAddress = networkAddress;
        networkEvent.duration = DateUtils.getCurrentDateToLong();

        addNetworkEventData(networkEvent);
    }

    public static void timed() {
        timedMonitor();
    }

    private static void timedMonitor() {
        // The iterator's remove lets entries be dropped while walking the list. Each timed-out
        // event is reported once and forgotten, so a later end for it finds nothing.
        for (Iterator<NetworkEvent> iterator = networkEventList.iterator(); iterator.hasNext(); ) {
            NetworkEvent networkEvent = iterator.next();
            long duration = networkEvent.duration;
            if (isTimeoutException(networkEvent.networkType, duration)) {

                addNetworkException("TIMEOUT", networkEvent);

                iterator.remove();
            }
        }
    }


}
