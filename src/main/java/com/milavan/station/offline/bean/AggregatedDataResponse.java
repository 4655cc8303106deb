/*
 * Top-level shape of the aggregated-info response: an api name, a version v, a ret list of status
 * strings, and an AggregatedData payload whose model holds the building tree. The accessors only
 * read or replace fields, so a data or ret value that was never set stays null.
 */
package com.milavan.station.offline.bean;

import java.util.List;

/**
 * 聚合信息的接口返回
 */
public class AggregatedDataResponse {

    private String api;
    private AggregatedData data;
    private List<String> ret;
    private String v;

    public String getApi() {
        return api;
    }

    public AggregatedData getData() {
        return data;
    }

    public List<String> getRet() {
        return ret;
    }

    public String getV() {
        return v;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setData(AggregatedData data) {
        this.data = data;
    }

    public void setRet(List<String> ret) {
        this.ret = ret;
    }

    public void setV(String v) {
        this.v = v;
    }
}
