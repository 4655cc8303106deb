// Stand-in for the mPaaS behavior tracker's error reporter (not served by any registry): the error
// goes to the trace log.
package com.alipay.mobile.monitor.track.tracker.exception;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ExceptionHandler {

    public static void handleException(String tag, String message, BehaviorException.Type type) {
        LoggerFactory.getTraceLogger().error(tag, type + ": " + message);
    }
}
