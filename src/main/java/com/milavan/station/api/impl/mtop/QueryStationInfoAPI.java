/*
 * Fetches a station's details for a user id and reports them as a QueryStationInfoFinishEvent on
 * mEventBus. getStationInfo records the user id, sends the request through mMtopUtil and tags it
 * with this class's request type. The response onEvent overload validates the returned
 * LogisticStationInfoData. The MtopErrorEvent overload handles transport errors, but only those
 * whose request type matches this class.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.api.IQueryStationInfoAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryStationInfoFinishEvent;
import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse;
import com.taobao.verify.Verifier;

public class QueryStationInfoAPI extends BaseAPI implements IQueryStationInfoAPI {

    @Nullable
    private static QueryStationInfoAPI instance = null;

    // 记录最近一次请求的userId
    private String requestUserId;

    private QueryStationInfoAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Lazily creates the single instance on the first call; every later call returns the same
     * object.
     */
    @Nullable
    public static QueryStationInfoAPI getInstance() {
        if (null == instance) {
            instance = new QueryStationInfoAPI();
        }
        return instance;
    }

    /**
     * The ordinal of API_GET_STATION_INFO, used both to tag outgoing requests and to filter error
     * events.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_STATION_INFO.ordinal();
    }

    /**
     * userId is forwarded as a string without validation, so a null or empty id is still sent.
     */
    @Override
    public void getStationInfo(String userId) {
        requestUserId = userId;
        MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdRequest request = new MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdRequest();
        request.setUserId(userId);
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse response) {
        Result<? extends LogisticStationInfoData> data = response.getData();
        // TextUtils.isEmpty treats both a null and an empty stationId as missing. So a successful
        // Result whose model has stationId "" still posts (false, null), and only a model with a
        // non-empty stationId is posted with true.
        if (data == null || !data.getSuccess() ||
                data.getModel() == null || TextUtils.isEmpty(data.getModel().stationId)) {
            mEventBus.post(new QueryStationInfoFinishEvent(false, null));
        } else {
            mEventBus.post(new QueryStationInfoFinishEvent(true, data.getModel()));
        }
    }

    /**
     * Error events tagged with another request type are ignored here, so each API class reacts
     * only to its own failures.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            // Posts failure with a null model and copies the system-error flag from the incoming
            // event.
            mEventBus.post(new QueryStationInfoFinishEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
