package com.milavan.wenger_apm.thing;

/**
 * An app-not-responding issue: scene, cost, stack key and stacks.
 */
public class SoftANR {
    public String measureKey;
    public String cost;
    public String stackKey;
    public String traceStack;
    public String threadStack;
    public long timeStamp;
}
