package com.milavan.wenger_log.upload;

/**
 * One action the platform asks the device to do: its type (e.g. PULL_LOG), parameters (JSON) and
 * request id.
 */
public class ActionTask {
    public String actionType;
    public String actionParams;
    public String requestId;
}
