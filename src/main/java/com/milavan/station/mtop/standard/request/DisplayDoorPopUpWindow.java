/*
 * Describes the session-bound call that fetches the configured global popup, a GlobalPopupDTO,
 * from the door decision endpoint at version 1.0, without ecode. Every method returns a constant
 * and the class declares no fields, so every instance describes exactly the same call and needs no
 * setup before use.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanDisplayDoorPopUpWindowResponse;

/**
 * @desc:获取配置的全局弹窗
 */
public class DisplayDoorPopUpWindow extends BaseRequest<GlobalPopupDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.door.decision.displayDoorPopUpWindow";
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
        return MtopMilavanDisplayDoorPopUpWindowResponse.class;
    }
}
