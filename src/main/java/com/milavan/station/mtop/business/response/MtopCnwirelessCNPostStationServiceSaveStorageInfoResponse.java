/*
 * Response holder that extends BaseOutDo and returns, through an overridden getData, a Result
 * wrapping one MBSaveStorageInfoDTO, which is null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceSaveStorageInfoResponse extends BaseOutDo {

    private Result<MBSaveStorageInfoDTO> data;

    @Override
    public Result<MBSaveStorageInfoDTO> getData() {
        return this.data;
    }

    public void setData(Result<MBSaveStorageInfoDTO> data) {
        this.data = data;
    }
}
