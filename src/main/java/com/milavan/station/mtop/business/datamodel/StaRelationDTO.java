/*
 * Holds a list of EmpStaRelationDTO bindings and a canSwitchStation flag behind plain accessors;
 * the list is stored by reference and the flag defaults to false.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StaRelationDTO implements IMTOPDataObject {
    private List<EmpStaRelationDTO> bindStationList;
    private boolean canSwitchStation;

    public List<EmpStaRelationDTO> getBindStationList() {
        return this.bindStationList;
    }

    public boolean isCanSwitchStation() {
        return this.canSwitchStation;
    }

    public void setBindStationList(List<EmpStaRelationDTO> bindStationList) {
        this.bindStationList = bindStationList;
    }

    public void setCanSwitchStation(boolean canSwitchStation) {
        this.canSwitchStation = canSwitchStation;
    }
}
