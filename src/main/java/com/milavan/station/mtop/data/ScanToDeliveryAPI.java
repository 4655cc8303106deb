/*
 * Sends the scan-delivery request and turns its outcomes into ScanDeliveryEvent posts on the
 * shared event bus. requestScanDelivery builds the request and tags it with this class's
 * request-type ordinal. The response handler then posts exactly one event per response. The error
 * handler uses that same ordinal to ignore failures of other requests. Callers reach the code
 * through the lazily created single instance.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.c.a.ScanDeliveryEvent;
import com.milavan.station.mtop.api.IScanToDeliveryAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationScanDeliveryQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationScanDeliveryGetResponse;

/**
 * Desc 扫一扫快递单，立即派送
 */
public class ScanToDeliveryAPI extends BaseAPI implements IScanToDeliveryAPI {
    @Nullable
    private static ScanToDeliveryAPI instance;

    private ScanToDeliveryAPI() {
    }

    @Nullable
    public static ScanToDeliveryAPI getInstance() {
        if (instance == null) {
            instance = new ScanToDeliveryAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_SCAN_DELIVERY.ordinal();
    }

    @Override
    public void requestScanDelivery(String mailNo, String collectInformation, String operationSource) {
        MtopMilavanStationPoststationScanDeliveryQueryRequest request = new MtopMilavanStationPoststationScanDeliveryQueryRequest();
        request.setMailNo(mailNo);
        request.setCollectInformation(collectInformation);
        request.setOperationSource(operationSource);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationScanDeliveryGetResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationScanDeliveryGetResponse response) {
        Result<ScanDeliveryDTO> result = response.getData();
        // Three outcomes. A successful result with a model posts an event whose flag is true only
        // when the model's success string equals "true" exactly, so "false" or null still posts
        // false but keeps the model and its message. A result without success or model posts its
        // own message, or a fallback when that is empty, with no model. A null result gets the
        // unstable-network text.
        if (result != null) {
            if (result.getSuccess() && result.getModel() != null) {
                mEventBus.post(new ScanDeliveryEvent("true".equals(result.getModel().getSuccess()), result.getModel(), result.getModel().getMessage()));
            } else {
                String message = !TextUtils.isEmpty(result.getMsgInfo()) ? result.getMsgInfo() : "网络出错~";
                mEventBus.post(new ScanDeliveryEvent(false, null, message));
            }
        } else {
            mEventBus.post(new ScanDeliveryEvent(false, null, "网络不稳定，请检查网络后重试~"));
        }
    }

    /**
     * Uses the error message unless it is null or empty. In that case the fixed "network error"
     * text is used instead.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        // Only errors tagged with this class's request-type ordinal are handled, matching the tag
        // attached in requestScanDelivery.
        if (event.getRequestType() != getRequestType()) return;
        Log.e("errorMsg", "message: " + event.getErrorMessage());
        mEventBus.post(new ScanDeliveryEvent(false, null, (!TextUtils.isEmpty(event.getErrorMessage())) ? event.getErrorMessage() : "网络出错!"));
    }
}
