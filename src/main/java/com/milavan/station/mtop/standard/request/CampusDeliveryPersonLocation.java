/*
 * Describes a session-bound call that reports a campus delivery person's location at API version
 * 1.0, with no ecode, and yields only a Boolean result.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.BaseBooleanResponse;

/**
 * @desc:上报校园配送员位置
 */
public class CampusDeliveryPersonLocation extends BaseRequest<Boolean> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.campus.operation.delivery.person.location";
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

    /**
     * BaseBooleanResponse pairs with the Boolean type argument, so the caller gets back a plain
     * true or false rather than a data object.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return BaseBooleanResponse.class;
    }
}
