/*
 * Response wrapper for the collected-order query. It holds the api name, the version, the ret
 * codes, and a QueryBasicInfoData payload whose ext and model carry the result. The accessors only
 * get or replace fields.
 */
package com.milavan.station.offline.bean;

import java.util.List;

/**
 * 查询代收订单的接口返回结果
 */
public class OrderBasicInfo {

    /**
     * 返回的api名
     */
    private String api;

    /**
     * 返回的数据实体
     */
    private QueryBasicInfoData data;

    /**
     * ret为一个列表，一般为包含了一个成功标识的错误码的列表，或是error错误码的列表，最简单的成功的ret格式为["SUCCESS::调用成功"]
     */
    private List<String> ret;

    /**
     * 返回的api版本
     */
    private String v;

    public String getApi() {
        return api;
    }

    public QueryBasicInfoData getData() {
        return data;
    }

    public List<String> getRet() {
        return ret;
    }

    /**
     * The accessors for field v are named version, so under JavaBeans naming the property appears
     * as version, not v.
     */
    public String getVersion() {
        return v;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setData(QueryBasicInfoData data) {
        this.data = data;
    }

    public void setRet(List<String> ret) {
        this.ret = ret;
    }

    public void setVersion(String v) {
        this.v = v;
    }

}
