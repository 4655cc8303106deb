/*
 * Plain serializable bean with no checks: both fields start null and the setters store any value
 * as given, so readers must handle a null barcode or type.
 */
package com.milavan.station.checkin.model;

import java.io.Serializable;

/**
 * 一张面单上识别出的一个条码：条码内容与来源类型（如 "CN" 为算法识别）
 */
public class BarcodeItemModel implements Serializable {
    private String barcode;
    private String type;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
