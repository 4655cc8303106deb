/*
 * A request is sent under this class's request code, and the typed reply arrives at the response
 * onEvent overload. A usable result yields a success event carrying the count model as a String.
 * Missing data, a false success flag, a null model, or an error event whose code matches all yield
 * a failure event. Error events for other codes are ignored.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.api.IQueryMultiOrderCountByStatusAPI;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusResponse;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryMultiOrderCountEvent;

/**
 * Queries order counts by status for a station and posts a QueryMultiOrderCountEvent.
 */
public class QueryMultiOrderCountByStatusAPI extends BaseAPI implements IQueryMultiOrderCountByStatusAPI {

    /**
     * Created lazily on the first getInstance call and reused after that, without locking.
     */
    @Nullable
    protected static QueryMultiOrderCountByStatusAPI instance;

    @Nullable
    public static QueryMultiOrderCountByStatusAPI getInstance(){
        if(instance == null){
            instance = new QueryMultiOrderCountByStatusAPI();
        }
        return instance;
    }

    protected QueryMultiOrderCountByStatusAPI(){}

    @Override
    protected int getRequestType(){
        // Ordinal of the enum constant; it must match the code carried by error events for this
        // request.
        return ECNMtopRequestType.API_QUERY_MULTI_ORDER_COUNT.ordinal();
    }

    @Override
    public void queryMultiOrderCountByStatus(String stationId, String status){
        MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusRequest request = new MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusRequest();
        request.setStationId(stationId);
        request.setStatus(status);
        mMtopUtil.sendRequest(request,
                getRequestType(),
                MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusResponse result){
        // The response itself is not null-checked, only its data.
        Result<String> r = result.getData();
        // Three distinct problems end in one failure event; for example, success true with a null
        // model posts QueryMultiOrderCountEvent(false).
        if (r == null || !r.getSuccess() || r.getModel() == null) {
            mEventBus.post(new QueryMultiOrderCountEvent(false));
            return;
        }
        // The String model is passed on as is; it is not parsed here.
        mEventBus.post(new QueryMultiOrderCountEvent(true, r.getModel()));
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        int requestCode = event.getRequestCode();
        if (requestCode == getRequestType()) {
            // Only the system error is attached; the error message is not copied.
            mEventBus.post(new QueryMultiOrderCountEvent(false).setSystemError(event.getSystemError()));
        }
    }

}
