/*
 * Sends an edit of one station order, built from a ModifyOrderReq (mail number, carrier, contact,
 * status, reject reasons, and move and notify flags), and reports the outcome as a
 * ModifyStationOrderEvent. Success carries the server's Boolean answer, and a business failure
 * carries the Result's message code. A transport error matching this class's request type carries
 * the system-error flag instead.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IModifyStationOrderAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.api.impl.mtop.param.ModifyOrderReq;
import com.milavan.station.eventbus.event.ModifyStationOrderEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceModifyStationOrderRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceModifyStationOrderResponse;

public class ModifyStationOrderAPI extends BaseAPI implements IModifyStationOrderAPI {

    @Nullable
    private static ModifyStationOrderAPI instance = null;

    private ModifyStationOrderAPI() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    @Nullable
    public static ModifyStationOrderAPI getInstance() {
        if (instance == null) {
            instance = new ModifyStationOrderAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_MODIFY_STATION_ORDER.ordinal();
    }

    /**
     * Station and user IDs pass through Long.valueOf before being set, and every other field is
     * copied across one setter at a time.
     */
    @Override
    public void modifyStationOrder(@NonNull ModifyOrderReq modifyOrderReq) {
        MtopCnwirelessCNPostStationServiceModifyStationOrderRequest req = new MtopCnwirelessCNPostStationServiceModifyStationOrderRequest();
        // If getStationId returns a String that is not a number, Long.valueOf throws
        // NumberFormatException here and nothing is sent; the same holds for the user ID on the
        // next line.
        req.setStationId(Long.valueOf(modifyOrderReq.getStationId()));
        req.setUserId(Long.valueOf(modifyOrderReq.getUserId()));
        req.setStationOrderCode(modifyOrderReq.getStationOrderCode());
        req.setMailNo(modifyOrderReq.getMailNo());
        req.setLcCompanyId(modifyOrderReq.getLcCompanyId());
        req.setLcCompanyName(modifyOrderReq.getLcCompanyName());
        req.setSerialNo(modifyOrderReq.getSerialNo());
        req.setMobileNo(modifyOrderReq.getMobileNo());
        req.setContactName(modifyOrderReq.getContactName());
        req.setMovePackageOperate(modifyOrderReq.isMovePackageOperate());
        req.setNeedSendMessage(modifyOrderReq.isNeedSendMessage());
        req.setStatus(modifyOrderReq.getStatus());
        req.setStaRejectReason(modifyOrderReq.getStaRejectReason());
        req.setCusRejectReason(modifyOrderReq.getCusRejectReason());
        mMtopUtil.request(req, getRequestType(), MtopCnwirelessCNPostStationServiceModifyStationOrderResponse.class);
    }

    /**
     * The event takes the model's value, so a successful call whose model is false still yields a
     * false event, but one without an error code. The message code is attached only when the
     * Result is missing, unsuccessful or has a null model, and it is null when no Result came
     * back.
     */
    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceModifyStationOrderResponse response) {
        Result<Boolean> result = response.getData();
        if (result != null && result.getSuccess()
                && result.getModel() != null) {
            mEventBus.post(new ModifyStationOrderEvent(result.getModel()));
        } else {
            mEventBus.post(new ModifyStationOrderEvent(false)
                    .setErrorCode(result == null ? null : result.getMsgCode()));
        }
    }

    /**
     * Only errors tagged with API_MODIFY_STATION_ORDER are handled, and they set the system-error
     * flag rather than an error code.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new ModifyStationOrderEvent(false)
                    .setSystemError(event.isSystemError()));
        }
    }
}
