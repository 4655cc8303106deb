package com.milavan.wenger_apm.thing;

/**
 * A crash of the app: thread, process and stack.
 */
public class SoftCrash {
    public String threadName;
    public String processInfo;
    public String threadStack;
    public long timeStamp;
}
