/*
 * Wraps a response payload holding one MBStationMessageDTO inside a Result. setData stores it and
 * the overriding getData returns it, so data stays null until set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.model.Result;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQuerySingleMessageResponse extends BaseOutDo {
    private  Result<MBStationMessageDTO> data;

    public MtopMilavanStationPoststationQuerySingleMessageResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Narrows BaseOutDo's getData return type to this typed Result.
     */
    @Override
    public Result<MBStationMessageDTO> getData() {
        return this.data;
    }

    public void setData(Result<MBStationMessageDTO> data) {
        this.data = data;
    }
}
