/*
 * Holds the model and a version string v, and is carried as the data field of
 * AggregatedDataResponse; it has plain fields with no logic.
 */
package com.milavan.station.offline.bean;

/**
 * 模拟返回的data的数据
 */
public class AggregatedData {
    private AggregatedModel model;
    private String v;

    public AggregatedModel getModel() {
        return model;
    }

    public String getV() {
        return v;
    }

    public void setModel(AggregatedModel model) {
        this.model = model;
    }

    public void setV(String v) {
        this.v = v;
    }
}
