/*
 * Keeps a Result of PickOutDeliveryDTO as the payload of a BaseOutDo response; getData returns
 * whatever setData last stored, and null if setData was never called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.PickOutDeliveryDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPickOutGetResponse extends BaseOutDo {

    private Result<PickOutDeliveryDTO> data;

    @Override
    public Result<PickOutDeliveryDTO> getData() {
        return data;
    }

    public void setData(Result<PickOutDeliveryDTO> data) {
        this.data = data;
    }


}
