/*
 * Searches a station's orders on the server using the filters and paging in a
 * StationOrderSearchReq, and reports the matches as a SearchStationOrderEvent. searchStationOrder
 * copies each field of the request object into the wire request and sends it through mMtopUtil
 * with this API's request type. The response onEvent overload posts the result list. The
 * MtopErrorEvent overload turns call failures carrying the same request type into a failed event.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.ISearchStationOrderAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.api.impl.mtop.param.StationOrderSearchReq;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.SearchStationOrderEvent;
import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceSearchStationOrderRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceSearchStationOrderResponse;
import com.taobao.verify.Verifier;

import java.util.List;

public class SearchStationOrderAPI extends BaseAPI implements ISearchStationOrderAPI {

    @Nullable
    private static SearchStationOrderAPI instance = null;

    private SearchStationOrderAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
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

    @Override
    public void searchStationOrder(@NonNull StationOrderSearchReq req) {
        MtopCnwirelessCNPostStationServiceSearchStationOrderRequest request = new MtopCnwirelessCNPostStationServiceSearchStationOrderRequest();
        request.setStationId(req.getStationId());
        request.setStationOrderCode(req.getStationOrderCode());
        request.setAuthCode(req.getAuthCode());
        request.setComapnyId(req.getComapnyId());
        request.setMailNo(req.getMailNo());
        request.setMobile(req.getMobile());
        request.setOrderCode(req.getOrderCode());
        request.setOrderId(req.getOrderId());
        request.setOrderType(req.getOrderType());
        request.setPageIndex(req.getPageIndex());
        request.setPageSize(req.getPageSize());
        request.setSortField(req.getSortField());
        request.setPhone(req.getPhone());
        request.setRackNo(req.getRackNo());
        request.setRecName(req.getRecName());
        request.setStatus(req.getStatus());

        this.mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceSearchStationOrderResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceSearchStationOrderResponse response) {
        Result<List<CNStationSearchOrderData>> result = response.getData();
        // Unlike the phone search, success here does not require a non-null model, so a successful
        // event may carry a null list and listeners must handle that.
        if (result != null && result.getSuccess()) {
            this.mEventBus.post(new SearchStationOrderEvent(true, result.getModel()));
        } else {
            // On failure, neither a list nor the server's message is forwarded.
            this.mEventBus.post(new SearchStationOrderEvent(false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            this.mEventBus.post(new SearchStationOrderEvent(false).setSystemError(event.isSystemError()));
        }
    }

}
