/*
 * Asks the backend how many collected parcels are waiting for check-in and posts that count as a
 * PreWaitCheckInCountEvent. requenstPreWaitCheckInCount builds the request and hands it to
 * mMtopUtil under this class's request type. The reply, or a matching error, comes back through
 * onEvent. getInstance creates the single instance on first use.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.PreWaitCheckInCountEvent;
import com.milavan.station.mtop.api.ICommonPreCountUserWaitCheckInAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectCountNeedContactNumRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectCountUserWaitCheckInResponse;

public class CommonPreCountUserWaitCheckInAPI extends BaseAPI implements ICommonPreCountUserWaitCheckInAPI {

    @Nullable
    protected static CommonPreCountUserWaitCheckInAPI instance;

    protected CommonPreCountUserWaitCheckInAPI() {
    }

    @Nullable
    public static CommonPreCountUserWaitCheckInAPI getInstance() {
        if (instance == null)
            instance = new CommonPreCountUserWaitCheckInAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMMON_PRE_WAIT_CHECKIN_COUNT.ordinal();
    }

    @Override
    public void requenstPreWaitCheckInCount(String sourceFrom) {

        MtopMilavanStationPoststationCollectCountNeedContactNumRequest req = new MtopMilavanStationPoststationCollectCountNeedContactNumRequest();
        // sourceFrom is the only request field set, and the reply is delivered as the response
        // class passed below, which is the type the handler underneath accepts.
        req.setSourceFrom(sourceFrom);
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCollectCountUserWaitCheckInResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectCountUserWaitCheckInResponse event) {
        Result<CommonCountToWaitData> result = event.getData();
        // Only a null result is filtered out. The success flag is not read, so any non-null result
        // posts an event flagged true, and its data can still be null. A null result posts nothing
        // at all.
        if (result != null) {
            CommonCountToWaitData data = result.getModel();
            mEventBus.post(new PreWaitCheckInCountEvent(true, data));
        }
    }

    /**
     * Only errors with this API's request type are handled. They post an event flagged false with
     * null data, so listeners must check the data for null.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new PreWaitCheckInCountEvent(false, null));
        }
    }
}
