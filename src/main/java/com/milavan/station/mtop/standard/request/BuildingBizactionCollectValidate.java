/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.tp.perform.building.bizaction.collectValidate at version 1.0, session required and
 * ecode off. Its response class is MtopMilavanTpPerformBuildingBizactionCollectValidateResponse
 * and its result type parameter is BuildingBizactionCollectValidateDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionCollectValidateDTO;
import com.milavan.station.mtop.business.response.MtopMilavanTpPerformBuildingBizactionCollectValidateResponse;

public class BuildingBizactionCollectValidate extends BaseRequest<BuildingBizactionCollectValidateDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.building.bizaction.collectValidate";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanTpPerformBuildingBizactionCollectValidateResponse.class;
    }
}
