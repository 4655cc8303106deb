package com.milavan.wenger_apm.thing;

/**
 * The app's memory and thread counts.
 */
public class SoftMemoryInfo {
    public int threadNum;
    public long totalMemory;
    public long freeMemory;
    public long maxMemory;
    public long timeStamp;
}
