/*
 * Holds a reply as a Result wrapping a List of CommonWhUserTagDTO, set through setData and read
 * through the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponse extends BaseOutDo {

    /**
     * Null until setData runs; no empty list is supplied.
     */
    private Result<List<CommonWhUserTagDTO>> data;

    public void setData(Result<List<CommonWhUserTagDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<CommonWhUserTagDTO>> getData() {
        return this.data;
    }
}
