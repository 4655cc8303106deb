package com.milavan.wenger_apm.reporter;

/**
 * Reply of an event report.
 */
public class ReporterResponse {
    public boolean result;
}
