/*
 * Estate payload split into two lists of StationEstateInfoDTO, one for building groups and one for
 * store groups, exposed through plain getters and setters.
 */
package com.milavan.station.checkin.response;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @Desc 封装的全局的小区返回结果
 */
public class StationEstateResultDTO implements IMTOPDataObject {
    /**
     * @parm 楼栋列表
     */
    private List<StationEstateInfoDTO> buildingGroupList;
    /**
     * @parm 库区列表
     */
    private List<StationEstateInfoDTO> storeGroupList;

    /**
     * Returns the stored list reference itself, so changing it changes this object; the list is
     * null until a setter or the parser fills it.
     */
    public List<StationEstateInfoDTO> getBuildingGroupList() {
        return buildingGroupList;
    }

    public List<StationEstateInfoDTO> getStoreGroupList() {
        return storeGroupList;
    }

    public void setBuildingGroupList(List<StationEstateInfoDTO> buildingGroupList) {
        this.buildingGroupList = buildingGroupList;
    }

    public void setStoreGroupList(List<StationEstateInfoDTO> storeGroupList) {
        this.storeGroupList = storeGroupList;
    }
}
