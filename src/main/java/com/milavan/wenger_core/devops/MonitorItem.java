package com.milavan.wenger_core.devops;

/**
 * One row of the monitor panel: an event's name, its code and how often it was recorded.
 */
public class MonitorItem {
    public String name;
    public String code;
    public long count;
}
