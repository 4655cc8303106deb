package com.milavan.wenger_log.upload;

/**
 * Reply to an action result report.
 */
public class LogResultResponse {
    public boolean result;
}
