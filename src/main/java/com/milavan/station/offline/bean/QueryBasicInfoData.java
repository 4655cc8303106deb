/*
 * Payload of the query response. It pairs an ext object with the model that holds the order
 * details; both start null and change only through the setters.
 */
package com.milavan.station.offline.bean;

/**
 * 查询代收订单的结果data实体
 */
public class QueryBasicInfoData {

    /**
     * 对应json中的ext
     */
    private QueryBasicInfoExt ext;

    /**
     * 对应json中的model
     */
    private QueryBasicInfoModel model;

    public QueryBasicInfoExt getExt() {
        return ext;
    }

    public QueryBasicInfoModel getModel() {
        return model;
    }

    public void setExt(QueryBasicInfoExt ext) {
        this.ext = ext;
    }

    public void setModel(QueryBasicInfoModel model) {
        this.model = model;
    }
}
