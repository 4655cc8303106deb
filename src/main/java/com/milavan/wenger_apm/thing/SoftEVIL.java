package com.milavan.wenger_apm.thing;

/**
 * A slow method issue: scene, cost, stack key and stack.
 */
public class SoftEVIL {
    public String measureKey;
    public String cost;
    public String stackKey;
    public String traceStack;
    public long timeStamp;
}
