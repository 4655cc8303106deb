/*
 * Holds a reply as a Result wrapping an EncryptMobileDTO, set by setData and read through the
 * overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.EncryptMobileDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationWaybillDecryptMobileResponse extends BaseOutDo {

    /**
     * Null until setData runs.
     */
    private Result<EncryptMobileDTO> data;

    public void setData(Result<EncryptMobileDTO> data) {
        this.data = data;
    }

    @Override
    public Result<EncryptMobileDTO> getData() {
        return this.data;
    }
}
