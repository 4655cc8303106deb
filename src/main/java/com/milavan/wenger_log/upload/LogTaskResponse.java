package com.milavan.wenger_log.upload;

import java.util.List;

/**
 * The pending actions of a device.
 */
public class LogTaskResponse {
    public List<ActionTask> result;
}
