/*
 * Asks the server for an order's sensitive contact details and publishes the outcome on the event
 * bus as a MobileLookupResult. getFindMobileData copies the order code and the three verification
 * fields (session id, sig, token) into a request and sends it under the API_FIND_MOBILE_MESSAGE
 * request type. The reply comes back later through one of the two onEvent handlers, not as a
 * return value. A successful data result posts true with its model. A missing or unsuccessful
 * result, or an error event tagged with this request type, posts false with a null model.
 */
package com.milavan.station.mtop.findmobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IFindMobileDataAPI;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryOrderSensitiveInfoRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse;

import app.util.MobileLookupResult;
import com.milavan.station.model.event.MtopErrorEvent;

/**
 * 手机查询
 */
public class FindMobileDataAPI extends BaseAPI implements IFindMobileDataAPI {

    @Nullable
    private static FindMobileDataAPI instance;

    private FindMobileDataAPI() {
    }

    @Nullable
    public static FindMobileDataAPI getInstance() {
        // Lazy creation without synchronization, so two threads calling this at once could each
        // build an instance.
        if (instance == null) {
            instance = new FindMobileDataAPI();
        }
        return instance;
    }

    @Override
    public void getFindMobileData(QueryOrderSensitiveInfoReq req) {
        MtopMilavanStationPoststationQueryOrderSensitiveInfoRequest apiRequest =
                new MtopMilavanStationPoststationQueryOrderSensitiveInfoRequest();
        apiRequest.setStationOrderCode(req.getStationOrderCode());
        apiRequest.setNcSessionId(req.getNcSessionId());
        apiRequest.setNcSig(req.getNcSig());
        apiRequest.setNcToken(req.getNcToken());
        // The source tag tells the server which client form made the call: "PAD" when the runtime
        // reports the Baqiang version, otherwise "mobile".
        apiRequest.setSourceFrom(MilavanRuntime.getInstance().isBaqiangVersion() ? "PAD" : "mobile");
        mMtopUtil.sendRequest(apiRequest, getRequestType(),
                MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse.class);
    }

    @Override
    protected int getRequestType() {
        // This ordinal is what onEvent(MtopErrorEvent) compares against, so sending and error
        // matching both depend on this one constant.
        return ECNMtopRequestType.API_FIND_MOBILE_MESSAGE.ordinal();
    }

    public void onEvent(MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse apiResponse) {
        // A null data result and a result whose getSuccess() is false both fall to the failure
        // branch.
        if (apiResponse.getData() != null && apiResponse.getData().getSuccess()) {
            Result<GetFindMobileDTO> result = apiResponse.getData();
            mEventBus.post(new MobileLookupResult(true, result.getModel()));
        } else {
            mEventBus.post(new MobileLookupResult(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Error events from every request type reach this handler, so only those tagged with this
        // API's type produce a failed lookup result.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new MobileLookupResult(false, null));
        }
    }
}
