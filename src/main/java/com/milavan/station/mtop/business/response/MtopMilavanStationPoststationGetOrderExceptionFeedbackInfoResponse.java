/*
 * Holds a reply as a Result wrapping a MBPostFeedBackInfoMtop, stored by setData and returned by
 * the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBPostFeedBackInfoMtop;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse extends BaseOutDo {

    /**
     * Null until setData runs, since no default object is created.
     */
    private Result<MBPostFeedBackInfoMtop> data;

    public void setData(Result<MBPostFeedBackInfoMtop> data) {
        this.data = data;
    }

    @Override
    public Result<MBPostFeedBackInfoMtop> getData() {
        return this.data;
    }
}
