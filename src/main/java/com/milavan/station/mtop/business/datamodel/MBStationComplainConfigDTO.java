package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBStationComplainConfigDTO implements IMTOPDataObject {
    private StationComplainBizType transformBizTypeMap;
    private StationComplainBizType bizTypeMap;

    public StationComplainBizType getTransformBizTypeMap() {
        return transformBizTypeMap;
    }

    public void setTransformBizTypeMap(StationComplainBizType transformBizTypeMap) {
        this.transformBizTypeMap = transformBizTypeMap;
    }

    public StationComplainBizType getBizTypeMap() {
        return bizTypeMap;
    }

    public void setBizTypeMap(StationComplainBizType bizTypeMap) {
        this.bizTypeMap = bizTypeMap;
    }
}
