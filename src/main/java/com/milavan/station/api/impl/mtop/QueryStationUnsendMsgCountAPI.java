/*
 * Fetches the total count of unsent messages for a station and reports it as a
 * QueryStationUnsendMsgCountEvent on mEventBus. queryStationUnsendMessage sends the request
 * through mMtopUtil, tagged with this class's request type. The response onEvent overload unboxes
 * the Integer model into an int on success. The MtopErrorEvent overload posts a failure, but only
 * for errors of this same request type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryStationUnsendMsgCountAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryStationUnsendMsgCountEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountResponse;
import com.taobao.verify.Verifier;

public class QueryStationUnsendMsgCountAPI extends BaseAPI implements IQueryStationUnsendMsgCountAPI {
    @Nullable
    private static QueryStationUnsendMsgCountAPI instance = null;

    private QueryStationUnsendMsgCountAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * First call creates the instance; every later call returns that same instance, so the result
     * is non-null.
     */
    @Nullable
    public static QueryStationUnsendMsgCountAPI getInstance() {
        if (null == instance) {
            instance = new QueryStationUnsendMsgCountAPI();
        }
        return instance;
    }

    /**
     * Returns the ordinal of API_QUERY_STATION_UNSEND_MSG_COUNT, which both the request and the
     * error filter use.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_STATION_UNSEND_MSG_COUNT.ordinal();
    }

    /**
     * The boxed stationId is set on the request as is, so a null id is not rejected here.
     */
    @Override
    public void queryStationUnsendMessage(Long stationId) {
        MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountRequest request = new MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountRequest();
        request.setStationId(stationId);
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountResponse response) {
        Result<Integer> result = response.getData();
        // The model is checked for null before intValue is called, which avoids unboxing a null
        // Integer. For example, a model of 7 posts (true, 7), while a null model posts the
        // one-argument failure event.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new QueryStationUnsendMsgCountEvent(true, result.getModel().intValue()));
        } else {
            mEventBus.post(new QueryStationUnsendMsgCountEvent(false));
        }
    }

    /**
     * Matching errors post a failure event with no count, copying the system-error flag from the
     * error.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new QueryStationUnsendMsgCountEvent(false).setSystemError(event.isSystemError()));
        }
    }
}
