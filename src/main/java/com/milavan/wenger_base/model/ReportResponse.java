package com.milavan.wenger_base.model;

/**
 * Reply of the event and part report calls: whether the platform accepted the report.
 */
public class ReportResponse {
    public boolean result;
}
