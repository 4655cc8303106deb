/*
 * Requests complaint information for a logistics order and turns the reply into a
 * ComplainInfoResult posted on the event bus. getComplainInfo builds the request and sends it
 * tagged with this API's request type. The matching response, or an error event carrying that same
 * type, later reaches one of the onEvent handlers. One shared instance is created lazily by
 * getInstance.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IQueryComplainInfoAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationComplainLgorderQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainLgorderQueryResponse;

import com.milavan.station.bus.event.ComplainInfoResult;
import com.milavan.station.model.event.MtopErrorEvent;

public class QueryComplainInfoAPI extends BaseAPI implements IQueryComplainInfoAPI{

    @Nullable
    protected static QueryComplainInfoAPI instance = null;

    protected QueryComplainInfoAPI() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    @Nullable
    public static QueryComplainInfoAPI getInstance() {
        if (instance == null) {
            instance = new QueryComplainInfoAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_INFO.ordinal();
    }

    @Override
    public void getComplainInfo(String lgOrderCode, long tradeId, String mailNo) {
        MtopMilavanStationPoststationComplainLgorderQueryRequest request = new MtopMilavanStationPoststationComplainLgorderQueryRequest();
        request.setLgOrderCode(lgOrderCode);
        request.setTradeId(tradeId);
        request.setMailNo(mailNo);
        // The runtime user id must be a decimal number string, because Long.parseLong throws
        // NumberFormatException otherwise and the request is then never sent.
        request.setUserId(Long.parseLong(MilavanRuntime.getInstance().getUserId()));
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainLgorderQueryResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationComplainLgorderQueryResponse data) {
        Result<MBStationComplainLgOrderDTO> result = data.getData();
        // A result is posted only when the reply is non-null, has its success flag set and carries
        // a model; any other reply posts nothing from here.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new ComplainInfoResult(true, result.getModel()));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        // Error events are matched by request type ordinal, so errors belonging to other requests
        // are ignored here.
        if (errorEvent.getRequestType() == getRequestType()) {
            mEventBus.post(new ComplainInfoResult(false, null).setSystemError(errorEvent.isSystemError()));
        }
    }
}
