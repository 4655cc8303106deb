/*
 * Describes the session-bound call that fetches everything about the logged-in person and their
 * user info, as MBPoststationPersonalGetResponseData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.MBPoststationPersonalGetResponseData;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationPersonalGetResponse;

/**
 * @desc:获取当前登录人的所有信息，和用户信息
 */
public class PersonalGet extends BaseRequest<MBPoststationPersonalGetResponseData> {


    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.personal.get";
    }

    /**
     * Pinned to 3.0, the highest version among these request classes; changing it names a
     * different version of the personal get endpoint.
     */
    @Override
    protected String getApiVersion() {
        return "3.0";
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
        return MtopMilavanStationPoststationPersonalGetResponse.class;
    }

}
