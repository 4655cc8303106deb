/*
 * Wraps a Result holding a List of String as a BaseOutDo response payload.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDevicePrintTemplateResponse extends BaseOutDo {
    private Result<List<String>> data;

    /**
     * Keeps the given reference without copying, so changes to that list show through getData.
     */
    public void setData(Result<List<String>> data) {
        this.data = data;
    }

    @Override
    public Result<List<String>> getData() {
        return data;
    }
}
