/*
 * Asks for the count of logistics orders in a given status for a multi-station id and posts the
 * outcome as a QueryMultiOrderCountEvent. The id and status are sent as strings. On success the
 * String model is posted as it comes. An unsuccessful response and an error event of this request
 * type both post a failure, and only the error event sets the system-error flag.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryMultiOrderCountByStatusAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryMultiOrderCountEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusResponse;
import com.taobao.verify.Verifier;

/**
 * 根据状态查询多网点团长的所有物流订单数量
 */
public class QueryMultiOrderCountByStatusAPI extends BaseAPI implements IQueryMultiOrderCountByStatusAPI {
    @Nullable
    private static QueryMultiOrderCountByStatusAPI instance = null;

    private QueryMultiOrderCountByStatusAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static QueryMultiOrderCountByStatusAPI getInstance() {
        if (null == instance) {
            instance = new QueryMultiOrderCountByStatusAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_MULTI_ORDER_COUNT.ordinal();
    }

    @Override
    public void queryMultiOrderCountByStatus(String multiStationId, String status) {
        MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusRequest request
                = new MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusRequest();
        // multiStationId goes into the ordinary station id field, and status is sent as given
        // without checks.
        request.setStationId(multiStationId);
        request.setStatus(status);

        mMtopUtil.request(request, getRequestType(),
                MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusResponse response) {
        Result<String> result = response.getData();
        // The count stays the server's String and is not parsed here.
        if (null != result && result.getSuccess() && null != result.getModel()) {
            mEventBus.post(new QueryMultiOrderCountEvent(true,result.getModel()));
        } else {
            // A null result, a false success flag and a null model all lead here alike.
            mEventBus.post(new QueryMultiOrderCountEvent(false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Error events of other request types are ignored.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new QueryMultiOrderCountEvent(false).setSystemError(event.isSystemError()));
        }
    }
}
