/*
 * Asks the server to resend a message for one station order and reports the outcome as a
 * ReSendMessageEvent. A caller gets the shared instance through getInstance and calls
 * reSendMessage, which fills a request and hands it to mMtopUtil tagged with this API's request
 * type. The reply reaches the onEvent overload that takes the response class. Failures of the call
 * itself reach the MtopErrorEvent overload, which ignores errors tagged with any other request
 * type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IReSendMessageAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.ReSendMessageEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceReSendMessageRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceReSendMessageResponse;
import com.taobao.verify.Verifier;

/**
 * 重发短信API
 */
public class ReSendMessageAPI extends BaseAPI implements IReSendMessageAPI {

    @Nullable
    private static ReSendMessageAPI instance = null;

    private ReSendMessageAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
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
        // The tag is the enum constant's position, and both sending and error filtering use this
        // same method, so reordering the enum changes the value for both at once.
        return ECNMtopRequestType.API_RESEND_MESSAGE.ordinal();
    }

    @Override
    public void reSendMessage(Long userId, Long stationId, String stationOrderCode, boolean isLimiteSendNum) {
        MtopCnwirelessCNPostStationServiceReSendMessageRequest request = new MtopCnwirelessCNPostStationServiceReSendMessageRequest();

        request.setUserId(userId);
        request.setStationId(stationId);
        request.setStationOrderCode(stationOrderCode);
        request.setIsLimiteSendNum(isLimiteSendNum);

        this.mMtopUtil.request(request, this.getRequestType(), MtopCnwirelessCNPostStationServiceReSendMessageResponse.class);
    }


    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceReSendMessageResponse response) {
        Result<String> result = response.getData();
        // Success needs both non-null data and the success flag. On failure the model is still
        // passed along when data exists, and null is passed otherwise.
        if (result != null && result.getSuccess()) {
            this.mEventBus.post(new ReSendMessageEvent(true, result.getModel()));
        } else {
            this.mEventBus.post(new ReSendMessageEvent(false, result != null ? result.getModel() : null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            this.mEventBus.post(new ReSendMessageEvent(false).setSystemError(event.isSystemError()));
        }
    }

}
