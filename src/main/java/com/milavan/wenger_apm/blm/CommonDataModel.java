package com.milavan.wenger_apm.blm;

/**
 * One measured value of the app (a key, a number and its feature), stamped with the device and
 * app it came from.
 */
public class CommonDataModel {
    public String measureKey;
    public long data;
    public String feature;
    public String timeStamp;
    public String deviceId;
    public String digitalSpaceCode;
    public String appName;
    public String appVersion;

    public CommonDataModel() {
    }

    public CommonDataModel(String measureKey, long data, String feature) {
        this.measureKey = measureKey;
        this.data = data;
        this.feature = feature;
    }
}
