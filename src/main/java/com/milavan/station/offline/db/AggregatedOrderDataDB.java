/*
 * A flattened receiver entry for storage. It has the same fields as AggregatedOrderData plus unit,
 * but keeps the mail numbers as one String instead of a list. The class is package-private, so
 * only code in the db package can use it.
 */
package com.milavan.station.offline.db;

class AggregatedOrderDataDB {

    public String houseNumber;
    public String mailNoList;
    public int receiverCount;
    public String receiverName;
    public String unit;

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
