/*
 * Carries two maps from Integer keys to StationComplainBizType values, each exposed through a
 * plain getter and setter that store and return the map reference.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import java.util.Map;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbstation complain config), filled from its JSON; unset fields stay
 * null.
 */
public class MBStationComplainConfigDTO implements IMTOPDataObject {
    /**
     * Keys are Integer, so looking one up with a Long such as the value of
     * MBStationComplainOrderDTO.getBizType() finds nothing, because Integer.equals(Long) is false;
     * convert the key to Integer first, for example 3L becomes 3.
     */
    private Map<Integer, StationComplainBizType> transformBizTypeMap;
    private Map<Integer, StationComplainBizType> bizTypeMap;

    public Map<Integer, StationComplainBizType> getTransformBizTypeMap() {
        return transformBizTypeMap;
    }

    public void setTransformBizTypeMap(Map<Integer, StationComplainBizType> transformBizTypeMap) {
        this.transformBizTypeMap = transformBizTypeMap;
    }

    public Map<Integer, StationComplainBizType> getBizTypeMap() {
        return bizTypeMap;
    }

    public void setBizTypeMap(Map<Integer, StationComplainBizType> bizTypeMap) {
        this.bizTypeMap = bizTypeMap;
    }
}
