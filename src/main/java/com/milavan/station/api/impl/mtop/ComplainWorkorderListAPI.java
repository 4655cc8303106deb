/*
 * Queries a station's complaint work orders, filtered by status and a begin/end time range and
 * paged, and reports the list as a ComplainWorkorderListEvent on mEventBus.
 * queryComplainWorkorderList only sends the request. The response handler posts the list of
 * MBStationComplainOrderDTO on success, and the error handler posts a failure for errors tagged
 * with this class's request type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IComplainWorkorderListAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.ComplainWorkorderListEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainOrderlistQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainOrderlistQueryResponse;

import java.util.List;

public class ComplainWorkorderListAPI extends BaseAPI implements IComplainWorkorderListAPI {
    @Nullable
    private static ComplainWorkorderListAPI instance = null;

    private ComplainWorkorderListAPI() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    @Nullable
    public static ComplainWorkorderListAPI getInstance() {
        if (instance == null) {
            instance = new ComplainWorkorderListAPI();
        }

        return instance;
    }

    /**
     * beginTime and endTime go unchanged into the request's start and end date fields, with no
     * parsing or checks here. The request is tagged with getRequestType() so the error handler can
     * match it.
     */
    @Override
    public void queryComplainWorkorderList(long stationId, long status, String beginTime, String endTime,
                                           int pageIndex, int pageSize) {
        MtopMilavanStationComplainOrderlistQueryRequest request = new MtopMilavanStationComplainOrderlistQueryRequest();
        request.setStationId(stationId);
        request.setStatus(status);
        request.setStartDate(beginTime);
        request.setEndDate(endTime);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);

        mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainOrderlistQueryResponse.class);
    }

    /**
     * A null Result or a false success flag gives a failure event with a null list. On success the
     * model list is passed along without a check, so it may itself be null.
     */
    public void onEvent(@NonNull MtopMilavanStationComplainOrderlistQueryResponse response) {
        Result<List<MBStationComplainOrderDTO>> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new ComplainWorkorderListEvent(true, result.getModel()));
        } else {
            mEventBus.post(new ComplainWorkorderListEvent(false, null));
        }
    }

    /**
     * Only errors tagged with API_COMPLAIN_WORKORDER_LIST are handled, and the system-error flag
     * is copied onto the event.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new ComplainWorkorderListEvent(false, null)
                    .setSystemError(event.isSystemError()));
        }
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_WORKORDER_LIST.ordinal();
    }
}
