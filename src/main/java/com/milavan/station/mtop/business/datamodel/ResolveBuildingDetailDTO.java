package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResolveBuildingDetailDTO implements IMTOPDataObject {
    public String estateId;
    public String buildingId;
    public String unitId;
}
