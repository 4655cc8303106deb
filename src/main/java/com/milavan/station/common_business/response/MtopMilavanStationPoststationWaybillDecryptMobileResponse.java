/*
 * Wraps a Result of EncryptMobileDTO as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.EncryptMobileDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationWaybillDecryptMobileResponse extends BaseOutDo {

    private Result<EncryptMobileDTO> data;

    public void setData(Result<EncryptMobileDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference, null until setData
     * runs.
     */
    @Override
    public Result<EncryptMobileDTO> getData() {
        return data;
    }
}
