/*
 * Wraps a Result of CommonWhUserDTO as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.ocr.model.userinfo.CommonWhUserDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponseV2 extends BaseOutDo {

    private Result<CommonWhUserDTO> data;

    public void setData(Result<CommonWhUserDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference, null until setData
     * runs.
     */
    @Override
    public Result<CommonWhUserDTO> getData() {
        return data;
    }
}
