/*
 * One unit in the aggregated tree: its unitHouseNumber and the orders grouped by receiver under
 * it. AggregatedModel holds a list of these.
 */
package com.milavan.station.offline.bean;

import java.util.List;

public class AggregatedUnitData {
    /**
     * Null until set; each element is one receiver's AggregatedOrderData.
     */
    private List<AggregatedOrderData> ordersByReceiver;
    private String unitHouseNumber;

    public List<AggregatedOrderData> getOrdersByReceiver() {
        return ordersByReceiver;
    }

    public String getUnitHouseNumber() {
        return unitHouseNumber;
    }

    public void setOrdersByReceiver(List<AggregatedOrderData> ordersByReceiver) {
        this.ordersByReceiver = ordersByReceiver;
    }

    public void setUnitHouseNumber(String unitHouseNumber) {
        this.unitHouseNumber = unitHouseNumber;
    }
}
