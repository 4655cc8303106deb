/*
 * Asks the server, before check-in, for data about a user identified by station, phone number and
 * user id, and reports the reply as a QueryUserNumForPreCheckInEvent on mEventBus.
 * queryUserNumForPreCheckInAPI fills the request, adds the express-charge support flag, and sends
 * the request through mMtopUtil tagged with this class's request type. The response onEvent
 * overload turns the reply into a success or failure event. The MtopErrorEvent overload reports
 * failures, but only those whose request type matches.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryUserNumForPreCheckInAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryUserNumForPreCheckInEvent;
import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryUserNumForPreCheckInRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryUserNumForPreCheckInResponse;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

public class QueryUserNumForPreCheckInAPI extends BaseAPI implements IQueryUserNumForPreCheckInAPI {
    private static QueryUserNumForPreCheckInAPI instance = null;

    private QueryUserNumForPreCheckInAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Creates the shared instance on the first call and returns it on every call after that, so
     * callers never get null.
     */
    @Nullable
    public static QueryUserNumForPreCheckInAPI getInstance() {
        if(null == instance) {
            instance = new QueryUserNumForPreCheckInAPI();
        }

        return instance;
    }

    /**
     * The enum constant's ordinal serves as this request's type tag. The error handler compares
     * incoming errors against the same number to ignore other requests.
     */
    @Override
    protected int getRequestType() {
       return ECNMtopRequestType.API_QUERY_USERNUM_PRECHECKIN.ordinal();
    }

    /**
     * The three identifiers are copied into the request without checks, so null or empty values
     * are sent as given. userPhone goes into the request's mobile field.
     */
    @Override
    public void queryUserNumForPreCheckInAPI(String stationId, String userPhone, String userId) {
        MtopMilavanStationPoststationQueryUserNumForPreCheckInRequest request= new MtopMilavanStationPoststationQueryUserNumForPreCheckInRequest();

        request.setStationId(stationId);
        request.setMobile(userPhone);
        request.setUserId(userId);
        // The express-charge flag is read from StationUtils when each request is built, so a
        // change to that setting affects the next call.
        request.setSupportExpressCharge(StationUtils.isSupportExpressCharge());

        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationQueryUserNumForPreCheckInResponse.class);
    }

    /**
     * Receives the response class that queryUserNumForPreCheckInAPI passes to mMtopUtil.request.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationQueryUserNumForPreCheckInResponse response) {
        Result<CNStationPreCheckInMtopData> data = response.getData();
        // A successful result produces a success event, and its model may be null; a null or
        // unsuccessful result produces a failure event.
        if(data != null && data.getSuccess()) {
            mEventBus.post(new QueryUserNumForPreCheckInEvent(true, data.getModel()));
        } else {
            mEventBus.post(new QueryUserNumForPreCheckInEvent(false, null));
        }
    }

    /**
     * Errors tagged with a different request type are ignored, so failures of other APIs do not
     * produce this event.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if(event.getRequestType() == getRequestType()) {
            // Every matching error is reported with the system-error flag that
            // event.isSystemError() returns.
            mEventBus.post(new QueryUserNumForPreCheckInEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
