/*
 * Sends order-exception feedback requests to the station backend and turns their replies into bus
 * events. A single lazily created instance builds either a query request for feedback reasons or a
 * commit request for a chosen reason. It hands that request to mMtopUtil, tagged with one request
 * type shared by both. Replies come back through the onEvent handlers, and each handler posts an
 * AbnormalFeedbackQueryEvent or AbnormalFeedbackCommitEvent with a success flag. Error events are
 * matched to this class only by that request type.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.AbnormalFeedbackCommitEvent;
import com.milavan.station.bus.event.AbnormalFeedbackQueryEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.api.IAbnormalFeedbackAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBPostFeedBackInfoMtop;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse;

public class AbnormalFeedbackAPI extends BaseAPI implements IAbnormalFeedbackAPI {
    @Nullable protected static AbnormalFeedbackAPI instance;

    public static final int BIZ_TYPE_TMALL_MARKET = 0x01;
    protected AbnormalFeedbackAPI()
    {
    }

    @Nullable
    public static AbnormalFeedbackAPI getInstance()
    {
        // The instance is built on the first call and the same object is returned after that; the
        // constructor is protected, so callers outside the class hierarchy go through here.
        if(instance == null)
            instance = new AbnormalFeedbackAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        // The query and the commit both send this one value, so the error handler cannot tell the
        // two requests apart by type.
        return ECNMtopRequestType.API_QUERY_ABNORMAL_REQUEST.ordinal();
    }

    /**
     * 获取异常反馈理由列表
     */
    @Override
    public void getOrderExceptionFeedbackInfo(Long stationId, int bizType, String staOrderCode,int reasonVersion){
        MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest req=new MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest();
        req.setStationId(stationId);
        req.setBizType(bizType);
        req.setStaOrderCode(staOrderCode);
        // reasonVersion is sent through the request's record-size field.
        req.setRecordSize(reasonVersion);
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse.class);
    }

    @Override
    public void doFeed(String regionId) {

    }

    /**
     * 提交异常特定反馈
     * @param stationId
     * @param bizType
     * @param staOrderCode
     * @param reasonCode
     * @param remark
     */
    @Override
    public void commitOrderExceptionFeedbackInfo(Long stationId, int bizType, String staOrderCode, String reasonCode, String remark){
        MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest req=new MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest();
        req.setStationId(stationId);
        req.setBizType(bizType);
        req.setStaOrderCode(staOrderCode);
        req.setReasonCode(reasonCode);
        req.setRemark(remark);
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse event) {
        Result<MBPostFeedBackInfoMtop> result = event.getData();
        // The query counts as successful only when the result, its success flag and its model are
        // all present; any other reply posts a failed event with null data.
        if (result != null && result.getSuccess() && result.getModel()!=null) {
            mEventBus.post(new AbnormalFeedbackQueryEvent(true,  result.getModel()));
        }else{
            mEventBus.post(new AbnormalFeedbackQueryEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse event){
        Result<Boolean> result = event.getData();
        // Boolean.TRUE.equals also covers a null model, so a successful reply whose model is null
        // or false still posts a failed commit event.
        if (result != null && result.getSuccess() && Boolean.TRUE.equals(result.getModel())) {
            mEventBus.post(new AbnormalFeedbackCommitEvent(true, result.getModel()));
        }else{
            mEventBus.post(new AbnormalFeedbackCommitEvent(false, false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Both requests share the request type, so an error for either one reaches listeners as a
        // failed query event with the error code; no commit event is posted here.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new AbnormalFeedbackQueryEvent(false, null).setErrorCode(event.getErrorCode()));
        }
    }
}
