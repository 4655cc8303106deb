/*
 * Holds one locker order query result: area id, name and type, two modify permissions, a dispatch
 * id, a mail number, a transProps string and a list of CupboardCollectGoodsOrderDTO entries. It
 * implements the MTOP SDK data-object interface and has only getters and setters, so each field
 * reads back exactly as it was set.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LockerQueryOrderDTO implements IMTOPDataObject {
    /**
     * areaId and dispatchId are boxed Longs, so they stay null until set; the primitive int and
     * boolean fields start at 0 and false.
     */
    private Long areaId;
    private String areaName;
    private int areaType;
    private boolean canModify;
    private boolean canModifyExpress;
    private Long dispatchId;
    private String mailNo;
    /**
     * The list reference is stored and returned as is, so changes made through the getter's result
     * show up in this object.
     */
    private List<CupboardCollectGoodsOrderDTO> orderList;
    private String transProps;

    /**
     * Starts at -1 rather than int's default of 0, so getDeliveryService returns -1 until
     * setDeliveryService runs.
     */
    private int deliveryService = -1;

    public Long getAreaId() {
        return this.areaId;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public int getAreaType() {
        return this.areaType;
    }

    public int getDeliveryService() {
        return this.deliveryService;
    }

    public Long getDispatchId() {
        return this.dispatchId;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public List<CupboardCollectGoodsOrderDTO> getOrderList() {
        return this.orderList;
    }

    public String getTransProps() {
        return this.transProps;
    }

    public boolean isCanModify() {
        return this.canModify;
    }

    public boolean isCanModifyExpress() {
        return this.canModifyExpress;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public void setCanModifyExpress(boolean canModifyExpress) {
        this.canModifyExpress = canModifyExpress;
    }

    public void setDeliveryService(int deliveryService) {
        this.deliveryService = deliveryService;
    }

    public void setDispatchId(Long dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setOrderList(List<CupboardCollectGoodsOrderDTO> orderList) {
        this.orderList = orderList;
    }

    public void setTransProps(String transProps) {
        this.transProps = transProps;
    }
}
