package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResolveBuildingDetailDTO implements IMTOPDataObject {
    public Object estateId;
    public Object buildingId;
    public Object unitId;
}
