/*
 * Holds a dispatch type code, its name and the list of areas under it, all through plain
 * accessors.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DispatchAreaModel implements IMTOPDataObject {
    /**
     * An int, so it reads 0 when unset; this cannot be told apart from a type that really is 0.
     */
    private int dispatchType;
    private String dispatchName;
    /**
     * Stored as the caller's list, without copying.
     */
    private List<DispatchAreasData> areaList;

    public List<DispatchAreasData> getAreaList() {
        return areaList;
    }

    public String getDispatchName() {
        return dispatchName;
    }

    public int getDispatchType() {
        return dispatchType;
    }

    public void setAreaList(List<DispatchAreasData> areaList) {
        this.areaList = areaList;
    }

    public void setDispatchName(String dispatchName) {
        this.dispatchName = dispatchName;
    }

    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }
}
