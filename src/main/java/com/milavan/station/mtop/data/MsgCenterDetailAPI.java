/*
 * Fetches one message-centre message by id and posts the outcome as a MsgDetailResult on the event
 * bus. queryMsgCenterDetail builds the request and hands it to mMtopUtil, tagged with this API's
 * request type and the expected response class. The reply arrives at the response onEvent
 * overload, which posts either the message model or a failure. One shared instance comes from
 * getInstance.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IMsgCenterDetailAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationMessagecenterDetailQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQuerySingleMessageResponse;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.MsgDetailResult;

/**
 * 消息中心详情API
 */
public class MsgCenterDetailAPI extends BaseAPI implements IMsgCenterDetailAPI {

    @Nullable
    protected static MsgCenterDetailAPI instance;

    protected MsgCenterDetailAPI() {

    }


    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    @Nullable
    public static MsgCenterDetailAPI getInstance() {
        if (instance == null) {
            instance = new MsgCenterDetailAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // The ordinal of the enum constant is the int that tags this API's requests when they are
        // sent.
        return ECNMtopRequestType.API_MSGCENTER_DETAIL.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQuerySingleMessageResponse response) {
        Result<MBStationMessageDTO> data = response.getData();
        // All three checks must pass for success, so a reply with a true success flag but a null
        // model is posted as a failure with a null payload.
        if (data != null && data.getSuccess() && data.getModel() != null) {
            mEventBus.post(new MsgDetailResult(true, data.getModel()));
        } else {
            mEventBus.post(new MsgDetailResult(false, null));
        }
    }

    @Override
    public void queryMsgCenterDetail(long messageId) {//单条消息
        MtopMilavanStationPoststationMessagecenterDetailQueryRequest request = new MtopMilavanStationPoststationMessagecenterDetailQueryRequest();
        request.setMessageId(messageId);
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationPoststationQuerySingleMessageResponse.class);
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        //不需要处理
    }

}
