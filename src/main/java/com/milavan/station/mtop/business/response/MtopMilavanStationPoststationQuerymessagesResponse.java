/*
 * Wraps a response payload holding a list of MBStationMessageDTO inside a Result, stored by
 * setData and returned by the overriding getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.model.Result;
import com.taobao.verify.Verifier;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQuerymessagesResponse extends BaseOutDo {
    private  Result<List<MBStationMessageDTO>> data;

    public MtopMilavanStationPoststationQuerymessagesResponse() {
        // The condition unboxes to false, so the body never executes.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public Result<List<MBStationMessageDTO>> getData() {
        return this.data;
    }

    /**
     * Stores the reference as given, replacing any earlier value.
     */
    public void setData(Result<List<MBStationMessageDTO>> data) {
        this.data = data;
    }
}
