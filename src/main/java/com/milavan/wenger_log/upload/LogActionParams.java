package com.milavan.wenger_log.upload;

/**
 * Parameters of a PULL_LOG action: which app's log of which day to send, under which name, and
 * where to upload it (the OSS details as JSON and the object name).
 */
public class LogActionParams {
    public String appId;
    /** Day of the log, epoch ms. */
    public long date;
    public String fileName;
    public String ossInfoStr;
    public String ossFileName;
}
