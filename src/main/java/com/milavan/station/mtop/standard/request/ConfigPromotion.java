/*
 * Describes a session-bound call to the community promotion config endpoint at version 1.0. Its
 * payload type is declared as BluetoothPrinterTemplateDTO, and its reply class as the promotion
 * config response. Each override returns a constant, and the class declares no fields of its own.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.BluetoothPrinterTemplateDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationConfigPromotionResponse;

public class ConfigPromotion extends BaseRequest<BluetoothPrinterTemplateDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.config.promotion";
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
        return MtopMilavanStationPoststationConfigPromotionResponse.class;
    }

}
