/*
 * Holds a reply as a Result wrapping a
 * MtopMilavanStationPoststationDeviceDefaulttemplateResponseData, stored by setData and returned
 * by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * MtopMilavanStationPoststationDeviceDefaulttemplateResponseData is used without an import, so it
 * lives in this same package.
 */
public class MtopMilavanStationPoststationDeviceDefaulttemplateResponse extends BaseOutDo {

    /**
     * No default is assigned, so getData returns null until setData has been called.
     */
    private Result<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> data;

    public void setData(Result<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> data) {
        this.data = data;
    }

    @Override
    public Result<MtopMilavanStationPoststationDeviceDefaulttemplateResponseData> getData() {
        return this.data;
    }
}
