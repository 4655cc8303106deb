/*
 * An MTOP data object naming a dispatch, with a type code and the list of DispatchAreasData areas
 * under it. dispatchType is a primitive int that reads 0 until set. getAreaList returns the stored
 * reference, which is null if never set.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.DispatchAreasData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DispatchAreaModel implements IMTOPDataObject {
    private List<DispatchAreasData> areaList;
    private String dispatchName;
    private int dispatchType;

    public int getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }

    public String getDispatchName() {
        return dispatchName;
    }

    public void setDispatchName(String dispatchName) {
        this.dispatchName = dispatchName;
    }


    public List<DispatchAreasData> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<DispatchAreasData> areaList) {
        this.areaList = areaList;
    }
}
