/*
 * Singleton that starts the personal info request and reports its outcome by posting
 * PersonalGetResultEvent on mEventBus. personalGet sends a new request tagged with this API's
 * request-type ordinal and the response class. The onEvent overloads then handle either the typed
 * response or an MtopRequestEvent carrying that same ordinal. Callers get the result only by
 * subscribing to PersonalGetResultEvent.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;

import com.milavan.station.bus.event.MtopRequestEvent;
import com.milavan.station.bus.event.PersonalGetResultEvent;
import com.milavan.station.mtop.api.IPhonePersonalGetAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBPoststationPersonalGetResponseData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationPersonalGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationPersonalGetResponse;

/**
 * 获取站点个人信息
 */
public class PersonalGetAPI extends BaseAPI implements IPhonePersonalGetAPI {
    /**
     * The instance is created when the class loads, so every getInstance call returns the same
     * object.
     */
    protected static PersonalGetAPI mInstance = new PersonalGetAPI();

    public static PersonalGetAPI getInstance() {
        return mInstance;
    }

    @Override
    protected int getRequestType() {
        // The enum ordinal links the outgoing request to the matching MtopRequestEvent, because
        // both sides read it from the same constant.
        return ECNMtopRequestType.API_PHONE_HOME_PERSONAL_GET.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationPersonalGetResponse response) {
        Result<MBPoststationPersonalGetResponseData> data = response.getData();
        // A response with null data posts nothing, while data with a null model posts a false
        // result with no payload.
        if (data != null) {
            MBPoststationPersonalGetResponseData scanGetResponseData = data.getModel();
            if (scanGetResponseData != null) {
                mEventBus.post(new PersonalGetResultEvent(true, scanGetResponseData));
            } else {
                mEventBus.post(new PersonalGetResultEvent(false, null));
            }
        }
    }

    @Override
    public void personalGet() {
        MtopMilavanStationPoststationPersonalGetRequest mtopRequest = new MtopMilavanStationPoststationPersonalGetRequest();
        mMtopUtil.request(mtopRequest, getRequestType(), MtopMilavanStationPoststationPersonalGetResponse.class);
    }

    public void onEvent(@NonNull MtopRequestEvent event) {
        // MtopRequestEvents for other request types are ignored, so only this API's own events
        // produce a false result.
        if (event.getRequestType() == ECNMtopRequestType.API_PHONE_HOME_PERSONAL_GET.ordinal()) {
            mEventBus.post(new PersonalGetResultEvent(false, null));
        }
    }

}
