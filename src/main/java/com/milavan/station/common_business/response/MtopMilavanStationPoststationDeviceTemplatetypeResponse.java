/*
 * Wraps a Result holding a Map of String keys to Object values as a BaseOutDo response payload.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceTemplatetypeResponse extends BaseOutDo {
    private Result<Map<String, Object>> data;

    public void setData(Result<Map<String, Object>> data) {
        this.data = data;
    }

    /**
     * The map values are untyped, so callers must cast each value to the type they expect.
     */
    @Override
    public Result<Map<String, Object>> getData() {
        return data;
    }
}
