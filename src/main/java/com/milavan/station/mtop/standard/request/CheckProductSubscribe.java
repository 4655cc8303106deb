/*
 * Describes the session-bound query for a product's subscription status, yielding a Boolean, with
 * a fixed endpoint name and flags returned by the overrides.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationProductCheckProductSubscribeResponse;

/**
 * @desc:查询产品订阅状态
 */
public class CheckProductSubscribe extends BaseRequest<Boolean> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.product.checkProductSubscribe";
    }

    /**
     * This endpoint is pinned to version 2.0 rather than 1.0, so changing the value names a
     * different version of the same API.
     */
    @Override
    protected String getApiVersion() {
        return "2.0";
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
        return MtopMilavanStationPoststationProductCheckProductSubscribeResponse.class;
    }
}
