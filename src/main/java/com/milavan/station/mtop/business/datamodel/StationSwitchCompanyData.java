/*
 * Station and enterprise entry whose ids and status are boxed, so each may be null, plus an
 * isSelected flag that starts false.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationSwitchCompanyData implements IMTOPDataObject {
    public Long employeeId;
    public Long enterpriseId;
    public String enterpriseName;
    public boolean isSelected = false;
    public String stationContactName;
    public Long stationId;
    public String stationName;
    public Integer stationStatus;
    public String stationStatusDesc;
    public Long tbUserId;
}
