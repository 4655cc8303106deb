package com.milavan.wenger_apm.thing;

/**
 * A crash caught by the crash reporter: key, type and stack.
 */
public class MotuCrash {
    public String measureKey;
    public String crashType;
    public String threadStack;
    public long timeStamp;
}
