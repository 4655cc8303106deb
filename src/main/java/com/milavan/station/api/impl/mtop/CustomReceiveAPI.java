/*
 * Sends customer pick-up requests of three kinds: a single order by user and station, a batch of
 * orders, and a station check-out with method, codes and confirmation flags. Their answers become
 * events on mEventBus. Each kind has its own request type: API_PICK_UP for the single call,
 * API_PICK_UP_BATCH for the batch and API_STATION_CHECK_OUT for check-out. The one MtopErrorEvent
 * handler uses that tag to pick which failure event to post, so the tags in the request methods
 * and the handler branches must stay in step. Successes and business failures arrive through the
 * typed response handlers.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.ICustomReceiveAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.api.impl.mtop.param.CustRecvBatchReq;
import com.milavan.station.eventbus.event.CustomReceiveBatchFinishEvent;
import com.milavan.station.eventbus.event.CustomReceiveFinishEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceCustRecvBatchsRequest;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceCustRecvRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectStationCheckOutRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceCustRecvBatchsResponse;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceCustRecvResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectStationCheckOutResponse;

import app.util.CheckOutResultEvent;
import app.util.PickUpResultEvent;
import app.util.StationCheckOutEvent;

public class CustomReceiveAPI extends BaseAPI implements ICustomReceiveAPI {

    @Nullable
    private static CustomReceiveAPI instance = null;

    private CustomReceiveAPI() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    @Nullable
    public static CustomReceiveAPI getInstance() {
        if (instance == null) {
            instance = new CustomReceiveAPI();
        }

        return instance;
    }

    /**
     * The default type, used only by the three-argument custRecv and by the first branch of the
     * error handler.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_PICK_UP.ordinal();
    }

    /**
     * Sends the simple pick-up for one order code, and the answer arrives as a
     * CustomReceiveFinishEvent.
     */
    @Override
    public void custRecv(String userId, String stationId, String staOrderCode) {
        MtopCnwirelessCNPostStationServiceCustRecvRequest request = new MtopCnwirelessCNPostStationServiceCustRecvRequest();
        request.setUserId(userId);
        request.setStationId(stationId);
        request.setStaOrderCode(staOrderCode);
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceCustRecvResponse.class);
    }

    /**
     * On success the event carries the check-out result's own success flag, which may itself be false. Any
     * failure reports false for both values.
     */
    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceCustRecvResponse response) {
        Result<MtBCommonCheckOutResultData> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new CustomReceiveFinishEvent(true, result.getModel() != null && result.getModel().isSuccess()));
        } else {
            mEventBus.post(new CustomReceiveFinishEvent(false, false));
        }
    }

    /**
     * Routes errors by request type. A single pick-up gives a CustomReceiveFinishEvent, a batch
     * gives a CustomReceiveBatchFinishEvent, and a check-out gives a failed PickUpResultEvent with
     * the error's message and system-error flag. Errors with any other type are ignored.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new CustomReceiveFinishEvent(false, false)
                    .setSystemError(event.isSystemError()));
        } else if (event.getRequestType() == ECNMtopRequestType.API_PICK_UP_BATCH.ordinal()) {
            mEventBus.post(new CustomReceiveBatchFinishEvent(false)
                    .setSystemError(event.isSystemError()));
        } else if (event.getRequestType() == ECNMtopRequestType.API_STATION_CHECK_OUT.ordinal()) {
            mEventBus.post(new PickUpResultEvent(false, false, event.getRetMsg(), event.isSystemError()));
        }
    }

    /**
     * All ten arguments are copied unchanged onto the request. The answer returns to the check-out
     * response handler, or to the API_STATION_CHECK_OUT branch of the error handler when the call
     * fails.
     */
    @Override
    public void custRecv(String checkOutMethod, long pickupType, String mailNo, String stationOrderCodes, String sourceFrom,
                         String pickupCode, String selectedOperation, String channel, boolean confirmed, String extra) {
        MtopMilavanStationPoststationCollectStationCheckOutRequest request = new MtopMilavanStationPoststationCollectStationCheckOutRequest();
        request.setCheckOutMethod(checkOutMethod);
        request.setPickupType(pickupType);
        request.setMailNo(mailNo);
        request.setStationOrderCodes(stationOrderCodes);
        request.setSourceFrom(sourceFrom);
        request.setPickupCode(pickupCode);
        request.setSelectedOperation(selectedOperation);
        request.setChannel(channel);
        request.setConfirmed(confirmed);
        request.setExtra(extra);
        mMtopUtil.request(request, ECNMtopRequestType.API_STATION_CHECK_OUT.ordinal(),
                MtopMilavanStationPoststationCollectStationCheckOutResponse.class);
    }

    /**
     * The answer goes to the screen (its popup) as a StationCheckOutEvent; a check-out that went
     * through is also posted as a CheckOutResultEvent. A refused one without a popup to explain it
     * is a failed pick-up with the server's message.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectStationCheckOutResponse response) {
        Result<MtBCommonCheckOutResultData> result = response.getData();
        if (result != null && result.getSuccess()) {
            MtBCommonCheckOutResultData model = result.getModel();
            // Posted whenever the call succeeded, even when model is null, so the screen always
            // gets the server's answer.
            mEventBus.post(new StationCheckOutEvent(model));
            // If the model is present and not successful but has a popup, nothing more is posted,
            // and that popup in StationCheckOutEvent is the only explanation.
            if (model != null && model.isSuccess()) {
                mEventBus.post(new CheckOutResultEvent(true));
            } else if (model == null || model.getPopupVO() == null) {
                mEventBus.post(new PickUpResultEvent(false, false, result.getMsgInfo(), false));
            }
        } else {
            // A missing Result gives an empty message instead of null.
            mEventBus.post(new PickUpResultEvent(false, false, result == null ? "" : result.getMsgInfo(), false));
        }
    }

    /**
     * Each field of req is copied onto the request, which is tagged with the batch type that the
     * error handler's second branch matches.
     */
    @Override
    public void custRecvBatchs(@NonNull CustRecvBatchReq req) {
        MtopCnwirelessCNPostStationServiceCustRecvBatchsRequest request = new MtopCnwirelessCNPostStationServiceCustRecvBatchsRequest();
        request.setUserId(req.getUserId());
        request.setStationId(req.getStationId());
        request.setStaOrderCodes(req.getStaOrderCodes());
        request.setPickUpType(req.getPickUpType());
        request.setPickUpCode(req.getPickUpCode());
        request.setCertNo(req.getCertNo());
        mMtopUtil.request(request, ECNMtopRequestType.API_PICK_UP_BATCH.ordinal(),
                MtopCnwirelessCNPostStationServiceCustRecvBatchsResponse.class);
    }

    /**
     * The Boolean model is never read, so success depends only on the Result's flag. A failure
     * carries the server message, or an empty string when no Result came back.
     */
    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceCustRecvBatchsResponse response) {
        Result<Boolean> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new CustomReceiveBatchFinishEvent(true));
        } else {
            mEventBus.post(new CustomReceiveBatchFinishEvent(false).setMessage(result == null ? "" : result.getMsgInfo()));
        }
    }
}
