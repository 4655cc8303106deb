/*
 * Carries a Result wrapping a StructuredCardDTO; setData sets the single field and getData,
 * overriding the BaseOutDo method, returns it, yielding null if setData was never called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.StructuredCardDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaDeliveryQueryResponse extends BaseOutDo {
    private Result<StructuredCardDTO> data;

    public void setData(Result<StructuredCardDTO> data) {
        this.data = data;
    }

    @Override
    public Result<StructuredCardDTO> getData() {
        return this.data;
    }
}
