/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.tp.perform.building.bizaction.switch at version 1.0, session required and ecode
 * off. Its response class is MtopMilavanStationBuildingBizactionSwitch and its result type
 * parameter is BuildingBizactionSwitchDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionSwitchDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBuildingBizactionSwitch;

public class BuildingBizactionSwitch extends BaseRequest<BuildingBizactionSwitchDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.building.bizaction.switch";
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
        return MtopMilavanStationBuildingBizactionSwitch.class;
    }
}
