/*
 * Holds a dispatch area's id and name, a delivery service code, a resource id and an allowance
 * flag. These line up with the areaId, areaName, deliveryService, resId and deliveryAllowance
 * parameters of ILockerSaveAPI.dispatchSave.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (cupboard dispatch), filled from its JSON; unset fields stay null (deliveryAllowance false).
 */
public class CupboardDispatchResult implements IMTOPDataObject {
    private String areaId;
    private String areaName;
    /**
     * An Integer, while dispatchSave takes an int. Passing a null here unboxes it and throws
     * NullPointerException, so check it first.
     */
    private Integer deliveryService;
    private String resId;
    private boolean deliveryAllowance;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Integer getDeliveryService() {
        return deliveryService;
    }

    public void setDeliveryService(Integer deliveryService) {
        this.deliveryService = deliveryService;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * A primitive, so an absent value reads as false and cannot be told apart from an explicit
     * false.
     */
    public boolean isDeliveryAllowance() {
        return deliveryAllowance;
    }

    public void setDeliveryAllowance(boolean deliveryAllowance) {
        this.deliveryAllowance = deliveryAllowance;
    }
}
