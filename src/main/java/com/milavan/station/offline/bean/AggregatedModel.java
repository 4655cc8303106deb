/*
 * Root of a building, unit and receiver tree: a building number plus AggregatedUnitData entries,
 * each of which lists AggregatedOrderData per receiver.
 */
package com.milavan.station.offline.bean;

import java.util.List;

/**
 * 聚合数据
 */
public class AggregatedModel {

    private String buildingNo;
    private List<AggregatedUnitData> list;

    public String getBuildingNo() {
        return buildingNo;
    }

    public List<AggregatedUnitData> getList() {
        return list;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getList.
     */
    public void setList(List<AggregatedUnitData> list) {
        this.list = list;
    }
}
