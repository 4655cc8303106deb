/*
 * Plain data object for one estate's id and name. It implements IMTOPDataObject so it can be part
 * of an MTOP response, and both fields stay null until they are set.
 */
package com.milavan.station.checkin.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @Desc 小区（楼栋分组 / 库区分组）信息
 */
public class StationEstateInfoDTO implements IMTOPDataObject {
    /**
     * @parm 小区ID
     */
    private String estateId;
    /**
     * @parm 小区名称
     */
    private String estateName;

    public String getEstateId() {
        return estateId;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }
}
