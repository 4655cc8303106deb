/*
 * Describes the session-bound call that fetches a structured card, a StructuredCardDTO, at version
 * 1.0.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.StructuredCardDTO;
import com.milavan.station.mtop.business.response.MtopMilavanFastballStaDeliveryQueryResponse;

/**
 * @desc:获取结构化卡片
 */
public class GetStructuredCard extends BaseRequest<StructuredCardDTO> {


    /**
     * The endpoint is a delivery query name that does not match the class name, so trace server
     * behaviour by this string; the response class is named after the same delivery query.
     */
    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.delivery.query";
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
        return MtopMilavanFastballStaDeliveryQueryResponse.class;
    }

}
