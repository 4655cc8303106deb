/*
 * Sends a dispatch-save request built from the caller's parcel, company, receiver, area and device
 * values, and reports the outcome as a LockerSaveResult. The response handler reads the Result,
 * works out whether the save went through, and attaches any popup the answer carries. The error
 * handler covers failures sent under the same request code. The single instance is created when
 * the class loads.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.bus.event.LockerSaveResult;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.ILockerSaveAPI;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDispatchSaveRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDispatchSaveResponse;

/**
 * Saves a parcel's dispatch (cupboard, send-home or station) as chosen on the cupboard screen.
 * Every outcome is reported as a LockerSaveResult.
 */
public class LockerSaveAPI extends BaseAPI implements ILockerSaveAPI {

    /**
     * The instance is built eagerly, so getInstance never returns null.
     */
    protected static LockerSaveAPI instance = new LockerSaveAPI();

    protected LockerSaveAPI() {
    }

    public static LockerSaveAPI getInstance() {
        return instance;
    }

    @Override
    public void dispatchSave(String mailNo, long selectedOperation, String companyId, String companyName, String companyCode,
                             String mobile, String recName, String expressId, int deliveryService,
                             String areaId, String areaName, boolean canModifyDispatch, String encryptKey, String sourceFrom,
                             String resId, boolean deliveryAllowance, String deviceToken) {
        MtopMilavanStationPoststationDispatchSaveRequest request = new MtopMilavanStationPoststationDispatchSaveRequest();
        request.setMailNo(mailNo);
        request.setSelectedOperation(selectedOperation);
        request.setCompanyId(companyId);
        request.setCompanyName(companyName);
        request.setCompanyCode(companyCode);
        request.setMobile(mobile);
        request.setRecName(recName);
        request.setExpressId(expressId);
        request.setDeliveryService(deliveryService);
        request.setAreaId(areaId);
        request.setAreaName(areaName);
        request.setCanModifyDispatch(canModifyDispatch);
        request.setEncryptKey(encryptKey);
        request.setSourceFrom(sourceFrom);
        request.setResId(resId);
        request.setDeliveryAllowance(deliveryAllowance);
        request.setDeviceToken(deviceToken);
        // Each argument is copied onto the request field of the same name; no value is checked or
        // defaulted here.
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationPoststationDispatchSaveResponse.class);
    }

    /**
     * Saved only when the result says so and its model is true; a popup the server asks for
     * travels with the result.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationDispatchSaveResponse response) {
        // A null response and a null Result both post a failed save with no message.
        Result<Boolean> result = response == null ? null : response.getData();
        if (result == null) {
            mEventBus.post(new LockerSaveResult(true, false));
            return;
        }
        // Boolean.TRUE.equals treats a null model as not saved. For example, success true with
        // model null gives false, and success false with model true also gives false.
        boolean saved = result.getSuccess() && Boolean.TRUE.equals(result.getModel());
        // The message is attached whether or not the save went through.
        LockerSaveResult event = new LockerSaveResult(true, saved).setErrorMessage(result.getMsgInfo());
        // TextUtils.isEmpty covers both null and empty popup text. fastjson's parseObject throws
        // on text that is not valid JSON, and in that case no event is posted.
        if (!TextUtils.isEmpty(result.getPopupVO())) {
            event.setPopInfo(JSON.parseObject(result.getPopupVO(), WHCheckInPopupModel.class));
        }
        mEventBus.post(event);
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestCode() == getRequestType()) {
            // Only errors carrying this API's request code post an event, using the error event's
            // message as the error text.
            mEventBus.post(new LockerSaveResult(true, false).setErrorMessage(event.getMessage()));
        }
    }

    @Override
    protected int getRequestType() {
        // This code is both sent with the request and matched against incoming error events.
        return ECNMtopRequestType.API_NEW_CUPBOARD_DISPATCH_SAVE.ordinal();
    }
}
