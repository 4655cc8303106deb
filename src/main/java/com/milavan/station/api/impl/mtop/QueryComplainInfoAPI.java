/*
 * Looks up complaint information for a logistics order and posts it as a
 * CommunityComplainInfoEvent. The request mixes caller arguments with station and user ids read
 * from MilavanRuntime. Success posts the model, and error events of this request type post a
 * failure with the system-error flag. An unsuccessful response posts nothing.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.api.IQueryComplainInfoAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.CommunityComplainInfoEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainLgorderQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainLgorderQueryResponse;
import com.taobao.verify.Verifier;

/**
 * 获取投诉信息
 */
public class QueryComplainInfoAPI extends BaseAPI implements IQueryComplainInfoAPI {
    @Nullable
    private static QueryComplainInfoAPI instance = null;

    private QueryComplainInfoAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static QueryComplainInfoAPI getInstance() {
        if (null == instance) {
            instance = new QueryComplainInfoAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_INFO.ordinal();
    }

    @Override
    public void getComplainInfo(String stationId, long userId, String lgorderCode) {
        MtopMilavanStationComplainLgorderQueryRequest request = new MtopMilavanStationComplainLgorderQueryRequest();
        // The station id here and the user id below are both parsed from MilavanRuntime strings
        // with Long.parseLong, which throws NumberFormatException for non-numeric values.
        request.setStationId(Long.parseLong(MilavanRuntime.getInstance().getStationInfo().getStationId()));
        // The argument named stationId fills the order code field, userId fills the trade id, and
        // lgorderCode fills the mail number, so callers must pass values in that order.
        request.setLgOrderCode(stationId);
        request.setTradeId(userId);
        request.setMailNo(lgorderCode);
        request.setUserId(Long.parseLong(MilavanRuntime.getInstance().getUserId()));

        mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainLgorderQueryResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationComplainLgorderQueryResponse response) {
        Result<MBStationComplainLgOrderDTO> result = response.getData();
        // Success needs a true flag and a non-null model; any other response produces no event.
        if (null != result && result.getSuccess() && null != result.getModel()) {
            mEventBus.post(new CommunityComplainInfoEvent(true, result.getModel()));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // The request type is checked because error events from other APIs reach this handler too.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new CommunityComplainInfoEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
