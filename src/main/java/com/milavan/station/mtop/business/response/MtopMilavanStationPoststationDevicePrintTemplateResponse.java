/*
 * Holds a reply as a Result wrapping a List of String, set by setData and read through the
 * overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDevicePrintTemplateResponse extends BaseOutDo {

    private Result<List<String>> data;

    public void setData(Result<List<String>> data) {
        this.data = data;
    }

    @Override
    public Result<List<String>> getData() {
        return this.data;
    }
}
