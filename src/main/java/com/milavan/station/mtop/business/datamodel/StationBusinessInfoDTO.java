/*
 * MTOP data object pairing a fastjson JSONObject of extra info with a list of StationLabelDTO
 * labels; accessors pass both references through unchanged, so either may be null until set.
 */
package com.milavan.station.mtop.business.datamodel;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationBusinessInfoDTO implements IMTOPDataObject {
    private JSONObject extInfo;
    private List<StationLabelDTO> labelList;

    public JSONObject getExtInfo() {
        return this.extInfo;
    }

    public List<StationLabelDTO> getLabelList() {
        return this.labelList;
    }

    public void setExtInfo(JSONObject extInfo) {
        this.extInfo = extInfo;
    }

    public void setLabelList(List<StationLabelDTO> labelList) {
        this.labelList = labelList;
    }
}
