/*
 * Asks the server to resend a message for a station order and reports the outcome as a
 * ReSendMessageResult on the event bus. reSendMessage sends the request tagged with this API's
 * request type. The response handler posts success or failure, and the error handler posts a
 * failure only for errors carrying that same type. The instance is created lazily by getInstance.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IReSendMessageAPI;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceReSendMessageRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceReSendMessageResponse;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.ReSendMessageResult;

public class ReSendMessageAPI extends BaseAPI implements IReSendMessageAPI{

    @Nullable
    protected static ReSendMessageAPI instance = null;

    protected ReSendMessageAPI() {

    }

    @Nullable
    public static ReSendMessageAPI getInstance() {
        if (instance == null) {
            instance = new ReSendMessageAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_RESEND_MESSAGE.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceReSendMessageResponse data) {
        Result<String> result = data.getData();
        // Every response produces an event: success carries the model string, and a failed reply
        // still forwards its model, or null when the reply had no result at all.
        if (result != null && result.getSuccess()) {
            mEventBus.post(new ReSendMessageResult(true, result.getModel()));
        } else {
            mEventBus.post(new ReSendMessageResult(false, result != null ? result.getModel() : null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        if (errorEvent.getRequestType() == getRequestType()) {
            // Posts a failure with no model, flagged as a system error when the error event says
            // so.
            mEventBus.post(new ReSendMessageResult(false).setSystemError(errorEvent.isSystemError()));
        }
    }

    @Override
    public void reSendMessage(Long userId, Long stationId, String stationOrderCode, boolean isLimiteSendNum) {
        MtopCnwirelessCNPostStationServiceReSendMessageRequest request = new MtopCnwirelessCNPostStationServiceReSendMessageRequest();
        request.setUserId(userId);
        request.setStationId(stationId);
        request.setStationOrderCode(stationOrderCode);
        request.setIsLimiteSendNum(isLimiteSendNum);
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceReSendMessageResponse.class);
    }
}
