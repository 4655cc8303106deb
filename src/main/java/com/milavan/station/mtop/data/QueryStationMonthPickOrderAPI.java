/*
 * Queries one page of a station's pickup orders for a given calendar month and mobile number and
 * delivers the result as a MonthPickOrderEvent. getOrderByMonthWithMobile copies its arguments
 * into the request and sends it tagged with this API's request type. The response handler and the
 * ApiErrorEvent handler both post MonthPickOrderEvent. A success event carries the model and a
 * failure event carries a null model. getInstance creates the shared instance on first use.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.bus.event.MonthPickOrderEvent;
import com.milavan.station.mtop.api.IQueryStationMonthPickOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.CNStationMonthOrderMtopData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileResponse;

/**
 * 根据月份查询订单信息
 */
public class QueryStationMonthPickOrderAPI extends BaseAPI implements IQueryStationMonthPickOrderAPI {

    @Nullable
    protected static QueryStationMonthPickOrderAPI instance;

    @Nullable
    public static QueryStationMonthPickOrderAPI getInstance() {
        if (null == instance) {
            instance = new QueryStationMonthPickOrderAPI();
        }
        return instance;
    }

    protected QueryStationMonthPickOrderAPI() {
    }

    @Override
    public void getOrderByMonthWithMobile(String ID, String stationId, int pageSize, int currentPage, int year, int month,String mobile) {
        MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileRequest mRequest =
                new MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileRequest();
        mRequest.setUserId(ID);
        mRequest.setStationId(stationId);
        mRequest.setPageSize(pageSize);
        mRequest.setCurrentPage(currentPage);
        mRequest.setYear(year);
        mRequest.setMonth(month);
        mRequest.setMobile(mobile);
        mMtopUtil.request(mRequest, getRequestType(), MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileResponse.class);
    }

    @Override
    protected int getRequestType() {
        // This tag links both the outgoing request and any matching ApiErrorEvent to this API.
        return ECNMtopRequestType.API_QUERY_PICK_UP_ORDER_BY_MONTH.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileResponse response) {
        Result<CNStationMonthOrderMtopData> result = response.getData();
        // The success flag alone decides the outcome. A successful reply with a null model still
        // posts a success event carrying that null model, so listeners have to check the model.
        if (null != result && result.getSuccess()) {
            mEventBus.post(new MonthPickOrderEvent(true, result.getModel()));
        } else {
            mEventBus.post(new MonthPickOrderEvent(false, null));
        }
    }

    public void onEvent(@NonNull ApiErrorEvent errorEvent) {
        // Only errors tagged with this API's request type produce a failure event, and that event
        // carries the error message.
        if (errorEvent.getRequestType() == this.getRequestType()) {
            mEventBus.post(new MonthPickOrderEvent(false, null).setErrorMessage(errorEvent.getErrorMessage()));
        }
    }
}
