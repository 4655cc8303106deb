/*
 * Marks a message-centre message as read and reports the outcome as a MarkReadResult on the event
 * bus. markReadMessage sends the message id and a type value under this API's request type. The
 * response onEvent overload posts the returned Boolean on success, or a failure with a null value
 * otherwise. Error events are received but produce no result.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IMsgCenterMarkMsgAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationMessagecenterMessageMarkRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationMarkreadmessageResponse;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.MarkReadResult;

/**
 *  消息中心标记已读API
 */
public class MsgCenterMarkMsgAPI extends BaseAPI implements IMsgCenterMarkMsgAPI {

    @Nullable
    protected static MsgCenterMarkMsgAPI instance;

    protected MsgCenterMarkMsgAPI() {

    }


    @Nullable
    public static MsgCenterMarkMsgAPI getInstance() {
        if (instance == null) {
            instance = new MsgCenterMarkMsgAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_MSGCENTER_MARK_MSG.ordinal();
    }

    @Override
    public void markReadMessage(long messageId, int type) {
        MtopMilavanStationPoststationMessagecenterMessageMarkRequest markReadRequest = new MtopMilavanStationPoststationMessagecenterMessageMarkRequest();
        markReadRequest.setMessageId(messageId);
        // The type value is forwarded unchanged; this class puts no range on it.
        markReadRequest.setType(type);
        mMtopUtil.sendRequest(markReadRequest, getRequestType(), MtopMilavanStationPoststationMarkreadmessageResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationMarkreadmessageResponse response) {
        Result<Boolean> data = response.getData();
        // Success needs a non-null result, a true success flag and a non-null Boolean model. The
        // Boolean itself, even when false, is passed through as the payload.
        if (data != null && data.getSuccess() && data.getModel() != null) {
            mEventBus.post(new MarkReadResult(true, data.getModel()));
        } else {
            mEventBus.post(new MarkReadResult(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        //不需要处理
    }

}
