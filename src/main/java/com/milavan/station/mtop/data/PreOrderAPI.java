/*
 * Handles the pre-shelving workflow: listing pending orders for an lbx value, checking a parcel in
 * to a shelf, and checking it out. Each request carries the runtime's source-from value and is
 * sent under the same API_PRE_ORDER request type. Each reply type has its own onEvent overload,
 * which posts a SuccessResult, CheckOutResult or WmsListResult. Because all three requests share
 * one request type, the error handler cannot tell them apart: any matching error posts an
 * EmptyResult and shows a toast with the server's message or a default network text.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.api.IPreOrderAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectWmsCheckInRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectWmsCheckOutRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectWmsListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectWmsCheckInResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectWmsCheckOutResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectWmsListResponse;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;
import app.util.SuccessResult;
import com.milavan.station.bus.event.WmsListResult;
import com.milavan.station.bus.event.CheckOutResult;
import app.util.EmptyResult;

/**
 *  提前上架业务API
 */
public class PreOrderAPI extends BaseAPI implements IPreOrderAPI {

    protected static PreOrderAPI instance;

    /**
     * The instance is created on the first call and shared after that.
     */
    @Nullable
    public static PreOrderAPI getInstance() {
        if (instance == null) {
            instance = new PreOrderAPI();
        }
        return instance;
    }

    @Override
    public void getOrderInfo(String lbx) {
        MtopMilavanStationPoststationCollectWmsListRequest params = new MtopMilavanStationPoststationCollectWmsListRequest();
        params.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
        // Always asks for the first page of 20 entries. With no paging parameter, later pages are
        // never requested from here.
        params.setPageIndex("1");
        params.setPageSize("20");
        params.setLbx(lbx);
        mMtopUtil.sendRequest(params, getRequestType(), MtopMilavanStationPoststationCollectWmsListResponse.class);
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_PRE_ORDER.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectWmsCheckInResponse response) {
        // Success depends only on the result's success flag; the model is not read.
        if (response.getData() != null && response.getData().getSuccess()) {
            mEventBus.post(new SuccessResult(true));
        } else {
            mEventBus.post(new SuccessResult(false));
        }
    }

    @Override
    public void preOrderCheckIn(String mailNo, String shelfCode) {
        MtopMilavanStationPoststationCollectWmsCheckInRequest request = new MtopMilavanStationPoststationCollectWmsCheckInRequest();
        request.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
        request.setMailNo(mailNo);
        request.setShelfCode(shelfCode);
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationPoststationCollectWmsCheckInResponse.class);
    }

    @Override
    public void preOrderCheckOut(String mailNo) {
        MtopMilavanStationPoststationCollectWmsCheckOutRequest request = new MtopMilavanStationPoststationCollectWmsCheckOutRequest();
        // The source-from value is read from the runtime on each call, so it reflects whatever the
        // runtime holds at that moment.
        request.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
        request.setMailNo(mailNo);
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationPoststationCollectWmsCheckOutResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectWmsCheckOutResponse response) {
        if (response.getData() != null && response.getData().getSuccess()) {
            // CheckOutResult carries only the success flag; no model is passed on.
            mEventBus.post(new CheckOutResult(true));
        } else {
            mEventBus.post(new CheckOutResult(false));
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectWmsListResponse response) {
        // A failed or empty reply posts nothing here, so subscribers waiting for a WmsListResult
        // learn of a failure only through the error path.
        if (response.getData() != null && response.getData().getSuccess()) {
            List<PreOrderInfoDTO> data = response.getData().getModel();
            mEventBus.post(new WmsListResult(true, data));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        if (errorEvent.getRequestType() == getRequestType()) {
            // The EmptyResult is posted first, and the toast then uses the application instance as
            // its context.
            mEventBus.post(new EmptyResult(true));
            ToastUtil.show(MilavanApplication.getInstance(), TextUtils.isEmpty(errorEvent.getMessage()) ? "网络异常，请稍后再试" : errorEvent.getMessage());
        }
    }

}
