/*
 * Looks up a station configuration value by user id and feature key, and reports it as a
 * QueryStationConfigEvent on mEventBus. queryStationConfigByKey converts the user id to a number,
 * fills the request and hands it to mMtopUtil with this class's request type. Replies reach the
 * response onEvent overload. Errors that MtopErrorEvent reports for the same request type reach
 * the second overload, which posts a failed event that carries the system-error flag.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryStationConfigAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.bus.event.QueryStationConfigEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceGetStationConfigByKeyResponse;
import com.milavan.wireless.uikit.utils.StringUtil;
import com.taobao.verify.Verifier;

public class QueryStationConfigAPI extends BaseAPI implements IQueryStationConfigAPI {

    @Nullable
    private static QueryStationConfigAPI instance = null;

    private QueryStationConfigAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static QueryStationConfigAPI getInstance() {
        if(null == instance) {
            instance = new QueryStationConfigAPI();
        }

        return instance;
    }

    /**
     * The error handler compares incoming error events against this ordinal, so only errors for
     * this request type are turned into events here.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_STATION_CONFIG.ordinal();
    }

    /**
     * Long.valueOf throws NumberFormatException for a null or non-numeric userId such as "12a".
     * The catch then only prints the trace, so no request is sent and no event is posted.
     */
    @Override
    public void queryStationConfigByKey(String userId, String featureKey) {
        MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest request = new MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest();
        try {
            request.setUserId(Long.valueOf(userId));
            request.setFeatureKey(featureKey);
            mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceGetStationConfigByKeyResponse.class);
        } catch (NumberFormatException e) {
           e.printStackTrace();
        }

    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceGetStationConfigByKeyResponse response) {
        Result<String> data = response.getData();
        // StringUtil.isNotBlank means a model such as "  " or "" does not count as a usable value.
        if(data != null && data.getSuccess() && StringUtil.isNotBlank(data.getModel())) {
            mEventBus.post(new QueryStationConfigEvent(true, data.getModel()));
        } else {
            mEventBus.post(new QueryStationConfigEvent(true, ""));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if(event.getRequestType() == getRequestType()) {
            // The empty string keeps the payload non-null, and the flag from event.isSystemError()
            // is copied onto the event.
            mEventBus.post(new QueryStationConfigEvent(false, "").setSystemError(event.isSystemError()));
        }
    }
}
