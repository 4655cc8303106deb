/*
 * Looks up phone-number records for a station from a full mobile number and/or its last four
 * digits, and reports the resulting SearchPhoneDTO list as a SearchPhoneEvent. searchPhoenByString
 * sends the four caller values through mMtopUtil tagged with this API's request type. The response
 * onEvent overload turns the reply into an event. The MtopErrorEvent overload reports call
 * failures carrying the same tag.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.ISearchPhoneListAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.SearchPhoneEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationHisreceiverqueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationHisreceiverqueryResponse;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 *
 * 搜索手机号API
 *
 */
public class SearchPhoneListAPI extends BaseAPI implements ISearchPhoneListAPI {

    @Nullable
    private static SearchPhoneListAPI instance = null;

    private SearchPhoneListAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static SearchPhoneListAPI getInstance() {
        if (instance == null) {
            instance = new SearchPhoneListAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_SEARCH_PHONE_LIST.ordinal();
    }

    @Override
    public void searchPhoenByString(long stationId,
                                    String operateSource, String mobile, String last4Mobile) {
        MtopMilavanStationPoststationHisreceiverqueryRequest request = new MtopMilavanStationPoststationHisreceiverqueryRequest();

        request.setStationId(stationId);
        request.setOperateSource(operateSource);
        request.setMobile(mobile);
        request.setLast4Mobile(last4Mobile);


        this.mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationHisreceiverqueryResponse.class);

    }

    public void onEvent(@NonNull MtopMilavanStationPoststationHisreceiverqueryResponse response) {
        final Result<List<SearchPhoneDTO>> result = response.getData();
        // A reply counts as success only when data exists, the success flag is set and the list is
        // non-null, and an empty list still counts. Every other reply posts a failure with a null
        // list, so listeners need not null-check the list on success.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            this.mEventBus.post(new SearchPhoneEvent(true, result.getModel()));
        } else {
            this.mEventBus.post(new SearchPhoneEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            // Only the system-error flag is carried over from the error event, and the list is
            // null as for any other failure.
            this.mEventBus.post(new SearchPhoneEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
