/*
 * Asks the server to classify a user for a station order, using the station, partner channel,
 * mobile number, user id and order code, and reports the result as a QueryUserTagEvent on
 * mEventBus. getUserTag fills the request and sends it through mMtopUtil with this class's request
 * type. The response onEvent overload posts the StationUserTagResponse model. The MtopErrorEvent
 * overload posts a failure, but only for errors of the same type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryUserTagAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryUserTagEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationJudgeUserTagRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationJudgeUserTagResponse;
import com.taobao.verify.Verifier;

public class QueryUserTagAPI extends BaseAPI implements IQueryUserTagAPI {
    @Nullable
    private static QueryUserTagAPI instance = null;

    private QueryUserTagAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Builds the instance on the first call and returns that same object on every call after.
     */
    @Nullable
    public static QueryUserTagAPI getInstance() {
        if (null == instance) {
            instance = new QueryUserTagAPI();
        }
        return instance;
    }

    /**
     * All five values go into the request unchanged. userId is a primitive long, so it can never
     * be null, while the string arguments may be.
     */
    @Override
    public void getUserTag(String stationId, int partnerChannel, String mobileNo, long userId, String staOrderCode) {
        MtopMilavanStationPoststationJudgeUserTagRequest request = new MtopMilavanStationPoststationJudgeUserTagRequest();

        request.setStationId(stationId);
        request.setPartnerChannel(partnerChannel);
        request.setMobileNo(mobileNo);
        request.setUserId(userId);
        request.setStaOrderCode(staOrderCode);

        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationJudgeUserTagResponse.class);
    }

    /**
     * Returns the ordinal of API_QUERY_USER_TAG, which tags requests and filters errors.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_USER_TAG.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationJudgeUserTagResponse response) {
        Result<StationUserTagResponse> data = response.getData();
        // Any one failed check gives (false, null): a null Result, getSuccess false, or a null
        // model. Only a present model is posted with true.
        if (data == null || !data.getSuccess() || data.getModel() == null) {
            mEventBus.post(new QueryUserTagEvent(false, null));
        } else {
            StationUserTagResponse tag = data.getModel();
            mEventBus.post(new QueryUserTagEvent(true, tag));
        }
    }

    /**
     * A matching error posts a failure whose system-error flag is copied from
     * event.isSystemError(); other request types are ignored.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new QueryUserTagEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
