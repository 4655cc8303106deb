/*
 * Searches station orders by a set of filters and paging values, then posts the outcome as a
 * SearchOrderResult on the event bus. searchStationOrder copies the caller's StationOrderSearchReq
 * into a request tagged with this API's request type. The response handler posts the returned list
 * or a failure. The error handler reacts only to errors carrying that same type, and getInstance
 * creates one shared instance on first use.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.ISearchStationOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.param.StationOrderSearchReq;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceSearchStationOrderRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceSearchStationOrderResponse;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;
import app.util.SearchOrderResult;

public class SearchStationOrderAPI extends BaseAPI implements ISearchStationOrderAPI {

    @Nullable
    protected static SearchStationOrderAPI instance = null;

    protected SearchStationOrderAPI() {

    }

    @Nullable
    public static SearchStationOrderAPI getInstance() {
        if (instance == null) {
            instance = new SearchStationOrderAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_SEARCH_STATION_ORDER.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceSearchStationOrderResponse result) {
        // Success needs a non-null result with its success flag set, and the model list is then
        // forwarded without a null check.
        Result<List<CNStationSearchOrderData>> data = result.getData();
        if (data != null && data.getSuccess()) {
            mEventBus.post(new SearchOrderResult(true, data.getModel()));
        } else {
            // A failed or empty reply posts a failure with no list; only the error path below
            // calls setSystemError.
            mEventBus.post(new SearchOrderResult(false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        if (errorEvent.getRequestType() == getRequestType()) {
            mEventBus.post(new SearchOrderResult(false).setSystemError(errorEvent.isSystemError()));
        }
    }

    @Override
    public void searchStationOrder(@NonNull StationOrderSearchReq param) {
        MtopCnwirelessCNPostStationServiceSearchStationOrderRequest request = new MtopCnwirelessCNPostStationServiceSearchStationOrderRequest();
        request.setStationId(param.getStationId());
        request.setStationOrderCode(param.getStationOrderCode());
        request.setAuthCode(param.getAuthCode());
        request.setComapnyId(param.getComapnyId());
        request.setMailNo(param.getMailNo());
        request.setMobile(param.getMobile());
        request.setOrderCode(param.getOrderCode());
        request.setOrderId(param.getOrderId());
        request.setOrderType(param.getOrderType());
        request.setPageIndex(param.getPageIndex());
        request.setPageSize(param.getPageSize());
        request.setSortField(param.getSortField());
        request.setPhone(param.getPhone());
        request.setRackNo(param.getRackNo());
        request.setRecName(param.getRecName());
        request.setStatus(param.getStatus());

        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceSearchStationOrderResponse.class);
    }

}
