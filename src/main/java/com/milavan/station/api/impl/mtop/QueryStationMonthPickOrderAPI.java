/*
 * Queries a station's pick-up orders for one calendar month and one mobile number, one page at a
 * time, and reports the result as a QueryMonthPickOrderEvent on mEventBus.
 * getOrderByMonthWithMobile copies its seven arguments into the request and sends it through
 * mMtopUtil, tagged with this class's request type. The response onEvent overload posts the
 * CNStationMonthOrderMtopData model. The MtopErrorEvent overload posts a failure, but only for
 * errors tagged with this same request type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryStationMonthPickOrderAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryMonthPickOrderEvent;
import com.milavan.station.mtop.business.datamodel.CNStationMonthOrderMtopData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileResponse;
import com.taobao.verify.Verifier;

public class QueryStationMonthPickOrderAPI extends BaseAPI implements IQueryStationMonthPickOrderAPI {

    @Nullable
    private static QueryStationMonthPickOrderAPI instance = null;

    private QueryStationMonthPickOrderAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, never
     * null.
     */
    @Nullable
    public static QueryStationMonthPickOrderAPI getInstance() {
        if(null == instance) {
            instance = new QueryStationMonthPickOrderAPI();
        }
        return instance;
    }

    /**
     * Each argument is copied into the request unchanged. Page size, page number, year and month
     * are not range-checked here, so callers must pass values the server accepts; moving to the
     * next page means calling again with currentPage increased.
     */
    @Override
    public void getOrderByMonthWithMobile(String userId, String stationId, int pageSize, int currentPage, int year, int month, String mobile) {
        MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileRequest request = new MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileRequest();

        request.setUserId(userId);
        request.setStationId(stationId);
        request.setPageSize(pageSize);
        request.setCurrentPage(currentPage);
        request.setYear(year);
        request.setMonth(month);
        request.setMobile(mobile);

        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileResponse.class);
    }

    /**
     * Returns the ordinal of API_QUERY_PICK_UP_ORDER_BY_MONTH. The same number appears on error
     * events for this request, which lets the error handler filter on it.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_PICK_UP_ORDER_BY_MONTH.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileResponse response) {
        Result<CNStationMonthOrderMtopData> data = response.getData();

        // Only the Result itself and its success flag are checked. A successful Result with a null
        // model therefore posts (true, null), and listeners must handle a null model on success.
        if(data!=null && data.getSuccess()) {
            mEventBus.post(new QueryMonthPickOrderEvent(true, data.getModel()));
        } else {
            mEventBus.post(new QueryMonthPickOrderEvent(false, null));
        }
    }

    /**
     * Ignores errors from other request types. For a match it posts a failure whose system-error
     * flag is copied from the error event.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if(event.getRequestType() == getRequestType()) {
            mEventBus.post(new QueryMonthPickOrderEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
