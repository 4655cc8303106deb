/*
 * Counts the check-in messages still waiting to be sent for the station and posts the count as an
 * UnsendMsgCountEvent on mEventBus. queryStationUnsendMessage sends through mMtopUtil tagged with
 * the API_COMMON_QUERY_STATION_UNSEND_MSG_COUNT ordinal rather than getRequestType(), so the error
 * handler checks both ordinals. The response handler passes the result's ext map along on success
 * and on failure alike.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.UnsendMsgCountEvent;
import com.milavan.station.mtop.api.IQueryStationUnsendMsgCountAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse;

import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class QueryStationUnsendMsgCountAPI extends BaseAPI implements IQueryStationUnsendMsgCountAPI {

    @Nullable
    protected static QueryStationUnsendMsgCountAPI instance;

    protected QueryStationUnsendMsgCountAPI() {
    }

    @Nullable
    public static QueryStationUnsendMsgCountAPI getInstance() {
        if (instance == null)
            instance = new QueryStationUnsendMsgCountAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_STATION_UNSEND_MSG_COUNT.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse event) {
        Result<CommonCountToWaitData> result = event.getData();
        // The ext map is read before the success check so it can be attached to both the success
        // event and the failure event; it is null whenever result itself is null.
        Map<String,Object> extMap = result == null ? null : result.getExt();
        if (result != null && result.getSuccess() && result.getModel()!= null) {
            UnsendMsgCountEvent unsendMsgCountEvent = new UnsendMsgCountEvent(true, result.getModel());
            unsendMsgCountEvent.setExtra(extMap);
            mEventBus.post(unsendMsgCountEvent);
        }else {
            UnsendMsgCountEvent unsendMsgCountEvent = new UnsendMsgCountEvent(false);
            unsendMsgCountEvent.setExtra(extMap);
            mEventBus.post(unsendMsgCountEvent);
        }
    }

    @Override
    public void queryStationUnsendMessage(String sourceFrom) {
        MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgRequest request = new MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgRequest();
        request.setSourceFrom(sourceFrom);
        // Tagged with the common ordinal, not with getRequestType(); errors for this request are
        // handled by the second branch of the error handler below.
        mMtopUtil.request(request,ECNMtopRequestType.API_COMMON_QUERY_STATION_UNSEND_MSG_COUNT.ordinal(),
                MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse.class);
    }

    public void onEvent(@NonNull MtopErrorEvent event){
        // Errors tagged with getRequestType() get the error message attached, while errors tagged
        // with the common ordinal post a bare failure with no message.
        if (event.getApiType() == getRequestType()) {
            mEventBus.post(new UnsendMsgCountEvent(false)
                    .setErrorMessage(event.getErrorMessage()));
        }else if (event.getApiType() == ECNMtopRequestType.API_COMMON_QUERY_STATION_UNSEND_MSG_COUNT.ordinal()){
            mEventBus.post(new UnsendMsgCountEvent(false));
        }
    }
}
