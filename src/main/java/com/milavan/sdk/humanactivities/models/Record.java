package com.milavan.sdk.humanactivities.models;

/**
 * 工具模型<br/>
 * 时间戳 + 传感器值/或其他值
 */
public class Record {

    /**
     * Time of the sample. value is the sensor reading or other value paired with it.
     */
    public long timestamp;

    public double value;

    public Record(long timestamp, double value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public Record() {
    }
}
