package com.milavan.wenger_apm.thing;

/**
 * A frame-rate issue of a scene: fps and the dropped-frame levels and sums (JSON).
 */
public class SoftFPS {
    public String measureKey;
    public double fps;
    public String dropLevel;
    public String dropSum;
    public long timeStamp;
}
