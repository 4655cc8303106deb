/*
 * An MTOP data object for a locker order query. It holds the mail number, the area (type, id,
 * name), the delivery service and dispatch id, two modify-permission flags, the matching
 * CupboardCollectGoodsOrderDTO list and a string of transport properties. Accessors read and write
 * fields with no checks.
 */
package com.milavan.station.common_business.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LockerQueryOrderDTO implements IMTOPDataObject {
    private String mailNo;
    private int areaType;
    /**
     * This is a boxed Long, so unlike areaType it can be null. Unboxing getAreaId() into a long
     * throws NullPointerException when it was never set; dispatchId behaves the same way.
     */
    private Long areaId;
    private String areaName;
    /**
     * Reads -1 until setDeliveryService is called, so an unset value differs from a service code
     * of 0.
     */
    private int deliveryService = -1;
    private Long dispatchId;
    /**
     * canModifyExpress and canModify are separate flags, and both stay false until set.
     */
    private boolean canModifyExpress;
    private boolean canModify;
    private List<CupboardCollectGoodsOrderDTO> orderList;
    private String transProps; //联盟包裹使用

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDeliveryService(int deliveryService) {
        this.deliveryService = deliveryService;
    }

    public String getMailNo() {
        return mailNo;
    }

    public int getAreaType() {
        return areaType;
    }

    public Long getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getDeliveryService() {
        return deliveryService;
    }

    public Long getDispatchId() {
        return dispatchId;
    }

    public boolean isCanModifyExpress() {
        return canModifyExpress;
    }

    public boolean isCanModify() {
        return canModify;
    }

    public List<CupboardCollectGoodsOrderDTO> getOrderList() {
        return orderList;
    }

    public void setDispatchId(Long dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setCanModifyExpress(boolean canModifyExpress) {
        this.canModifyExpress = canModifyExpress;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public void setOrderList(List<CupboardCollectGoodsOrderDTO> orderList) {
        this.orderList = orderList;
    }

    public String getTransProps() { return transProps; }

    public void setTransProps(String transProps) { this.transProps = transProps; }
}
