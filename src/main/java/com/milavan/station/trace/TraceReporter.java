package com.milavan.station.trace;

/**
 * Reports a failed step (event, code, message, details) into the trace log.
 */
public class TraceReporter {

    public static void report(String event, String code, String message, String detail) {
        TraceLogger.logError(event, code + ": " + message + " | " + detail);
    }
}
