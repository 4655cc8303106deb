/*
 * Asks the server whether network port detection applies for a given source and reports the answer
 * as an RtspDetectCheckEvent on the event bus. checkDetect builds the request and hands it to
 * mMtopUtil tagged with this API's request type. The answer comes back later through one of the
 * two onEvent handlers, so callers listen for RtspDetectCheckEvent rather than expect a return
 * value. getInstance creates one instance lazily and reuses it after that.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.bus.event.RtspDetectCheckEvent;
import com.milavan.station.mtop.api.ICheckRtspDetectAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.RtspDetectCheckDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCmCheckIfNetworkPortDetectRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCmCheckIfNetworkPortDetectResponse;

/**
 * 网络端口检测查询
 */
public class CheckRtspDetectAPI extends BaseAPI implements ICheckRtspDetectAPI {

    protected static CheckRtspDetectAPI instance;

    @Nullable
    public static CheckRtspDetectAPI getInstance() {
        if (null == instance) {
            instance = new CheckRtspDetectAPI();
        }
        return instance;
    }

    protected CheckRtspDetectAPI() {
    }

    @Override
    protected int getRequestType() {
        // The ordinal of this enum value is the tag sent with each request, and the same tag is
        // used to match an ApiErrorEvent back to this API.
        return ECNMtopRequestType.API_CHECK_RTSP_DETECT.ordinal();
    }

    @Override
    public void checkDetect(String uuid) {
        MtopMilavanStationPoststationCmCheckIfNetworkPortDetectRequest mRequest =
                new MtopMilavanStationPoststationCmCheckIfNetworkPortDetectRequest();
        // The uuid argument is sent as the request's source-from field.
        mRequest.setSourceFrom(uuid);
        mMtopUtil.request(mRequest, getRequestType(), MtopMilavanStationPoststationCmCheckIfNetworkPortDetectResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCmCheckIfNetworkPortDetectResponse response) {
        Result<RtspDetectCheckDTO> result = response.getData();
        // Success needs all three checks to pass: a result, a true success flag and a non-null
        // model. Anything else becomes a failure event with a null model.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new RtspDetectCheckEvent(true, result.getModel()));
        } else {
            mEventBus.post(new RtspDetectCheckEvent(false, null));
        }
    }

    public void onEvent(@NonNull ApiErrorEvent errorEvent) {
        // Error events for other APIs also appear here. Only those tagged with this API's request
        // type become a failure event, and that event carries the error message.
        if (errorEvent.getRequestType() == this.getRequestType()) {
            mEventBus.post(new RtspDetectCheckEvent(false, null).setErrorMessage(errorEvent.getErrorMessage()));
        }
    }
}
