/*
 * Wraps a Result of MtopMilavanStationPoststationDeviceDefaulttemplateResponseData, a type from
 * the mtop.business.response package, as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceDefaulttemplateResponseData;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceDefaulttemplateResponse extends BaseOutDo {
    private Result<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> data;

    public void setData(Result<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference unchanged, which
     * stays null until setData has been called.
     */
    @Override
    public Result<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> getData() {
        return data;
    }
}
