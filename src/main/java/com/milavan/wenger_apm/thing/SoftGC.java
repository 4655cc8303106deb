/*
 * Plain holder of a feature, a count, an interval and a text timestamp.
 */
package com.milavan.wenger_apm.thing;

public class SoftGC {
    public String feature;
    public long timeInterval;
    public long count;
    public String timeStamp;
}
