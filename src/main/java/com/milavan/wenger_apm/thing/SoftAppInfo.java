/*
 * Plain holder pairing a feature with app info text and a timestamp.
 */
package com.milavan.wenger_apm.thing;

public class SoftAppInfo {
    public String feature;
    public String appInfos;
    public long timeStamp;
}
