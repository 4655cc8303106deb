/*
 * Holds cached signing building data as a list of BuildingSelectDTO.BeanEstate entries, reusing
 * the estate-with-buildings shape.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuildingSelectOfflineInitDTO implements IMTOPDataObject {
    /**
     * 签收缓存数据
     */
    public List<BuildingSelectDTO.BeanEstate> signBuildingData;
}
