package com.milavan.wenger_apm.thing;

/**
 * A file left open: the file, the thread and the stack that opened it.
 */
public class SoftIOLeak {
    public String filePath;
    public String threadName;
    public String stack;
    public long timeStamp;
}
