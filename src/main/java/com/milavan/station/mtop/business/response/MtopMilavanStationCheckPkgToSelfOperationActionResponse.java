/*
 * Wraps a CheckPkgToSelfOperationActionDTO in a Result stored in a single field; setData
 * overwrites it on each call and the getData override returns the most recent value, or null.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.CheckPkgToSelfOperationActionDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationCheckPkgToSelfOperationActionResponse extends BaseOutDo {
    private Result<CheckPkgToSelfOperationActionDTO> data;

    public void setData(Result<CheckPkgToSelfOperationActionDTO> data) {
        this.data = data;
    }

    @Override
    public Result<CheckPkgToSelfOperationActionDTO> getData() {
        return data;
    }
}
