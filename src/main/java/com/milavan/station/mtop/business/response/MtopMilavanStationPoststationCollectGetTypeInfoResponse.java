/*
 * Keeps a Result of ShanRockResonModel as the payload of a BaseOutDo response; getData returns
 * what setData last stored.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ShanRockResonModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectGetTypeInfoResponse extends BaseOutDo {

    private Result<ShanRockResonModel> data;

    public void setData(Result<ShanRockResonModel> data) {
        this.data = data;
    }

    /**
     * Null is returned if setData was never called.
     */
    @Override
    public Result<ShanRockResonModel> getData() {
        return this.data;
    }
}
