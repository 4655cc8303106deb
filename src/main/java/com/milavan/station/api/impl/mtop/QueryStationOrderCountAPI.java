/*
 * Asks the server how many orders a station has in a given state, and reports the answer as a
 * QueryStationOrderCountEvent on mEventBus. getStationOrderCount fills the request and sends it
 * through mMtopUtil with this class's request type. The response onEvent overload posts the
 * CNStationOrderCountRes model. The MtopErrorEvent overload posts a failure, but only for errors
 * that carry the same request type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryStationOrderCountAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryStationOrderCountEvent;
import com.milavan.station.mtop.business.datamodel.CNStationOrderCountRes;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceGetStationOrderCountRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceGetStationOrderCountResponse;
import com.taobao.verify.Verifier;

public class QueryStationOrderCountAPI extends BaseAPI implements IQueryStationOrderCountAPI {

    @Nullable
    private static QueryStationOrderCountAPI instance = null;

    private QueryStationOrderCountAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Lazily builds the one shared instance on the first call and hands back that object on every
     * call.
     */
    @Nullable
    public static QueryStationOrderCountAPI getInstance() {
        if(null == instance) {
            instance = new QueryStationOrderCountAPI();
        }
        return instance;
    }

    /**
     * stationId and state are passed through as strings; the method does not check that either is
     * non-empty.
     */
    @Override
    public void getStationOrderCount(String stationId, String state) {
        MtopCnwirelessCNPostStationServiceGetStationOrderCountRequest request = new MtopCnwirelessCNPostStationServiceGetStationOrderCountRequest();
        request.setStationId(stationId);
        request.setState(state);
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceGetStationOrderCountResponse.class);
    }

    /**
     * The ordinal tags outgoing requests, and the error handler compares incoming errors against
     * it.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_STATION_ORDER_COUNT.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceGetStationOrderCountResponse response) {
        Result<CNStationOrderCountRes> data = response.getData();
        // A reply counts as success only when the Result is non-null, getSuccess is true and the
        // model exists. Any other combination, such as a successful Result with no model, posts
        // (false, null).
        if(data != null && data.getSuccess() && data.getModel() != null) {
            mEventBus.post(new QueryStationOrderCountEvent(true, data.getModel()));
        } else {
            mEventBus.post(new QueryStationOrderCountEvent(false, null));
        }
    }

    /**
     * Errors for other request types pass through untouched. A matching error posts a failure that
     * carries the system-error flag from event.isSystemError().
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if(event.getRequestType() == getRequestType()) {
            mEventBus.post(new QueryStationOrderCountEvent(false, null).setSystemError(event.isSystemError()));
        }
    }

}
