/*
 * Fetches one page of complaint work orders, filtered by status and date range, and delivers the
 * list as a ComplainOrderListEvent on the event bus. queryComplainWorkorderList only sends the
 * request. The outcome arrives later, either through the response handler or, on a request error,
 * through the ApiErrorEvent handler. Both handlers post the same event type. getInstance lazily
 * creates one shared instance that later calls reuse.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.bus.event.ComplainOrderListEvent;
import com.milavan.station.mtop.api.IComplainWorkorderListAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationComplainOrderlistQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainOrderlistQueryResponse;

import java.util.List;

/**
 * 投诉工单列表查询
 */
public class ComplainWorkorderListAPI extends BaseAPI implements IComplainWorkorderListAPI {

    @Nullable
    protected static ComplainWorkorderListAPI instance;

    @Nullable
    public static ComplainWorkorderListAPI getInstance() {
        if (null == instance) {
            instance = new ComplainWorkorderListAPI();
        }
        return instance;
    }

    protected ComplainWorkorderListAPI() {
    }

    @Override
    public void queryComplainWorkorderList(long complainStatus, String startDate, String endDate, int page_index, int page_size) {
        MtopMilavanStationPoststationComplainOrderlistQueryRequest mRequest =
                new MtopMilavanStationPoststationComplainOrderlistQueryRequest();
        mRequest.setStatus(complainStatus);
        mRequest.setStartDate(startDate);
        mRequest.setEndDate(endDate);
        mRequest.setPageIndex(page_index);
        mRequest.setPageSize(page_size);

        // The response class given to mMtopUtil is the parameter type of the first onEvent. The
        // request type is the tag the error handler filters on.
        mMtopUtil.request(mRequest, getRequestType(), MtopMilavanStationComplainOrderlistQueryResponse.class);
    }

    /**
     * On success the model may be null or an empty list. A reply with success false or no data
     * posts a failure event with a null list.
     */
    public void onEvent(@NonNull MtopMilavanStationComplainOrderlistQueryResponse response) {
        Result<List<MBStationComplainOrderDTO>> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new ComplainOrderListEvent(true, result.getModel()));
        } else {
            mEventBus.post(new ComplainOrderListEvent(false, null));
        }
    }

    public void onEvent(@NonNull ApiErrorEvent errorEvent) {
        // Matching on request type keeps errors from other APIs from producing a list failure
        // here. For example, an error tagged API_COMPLAIN_DETAIL.ordinal() is ignored by this
        // handler.
        if (errorEvent.getRequestType() == this.getRequestType()) {
            mEventBus.post(new ComplainOrderListEvent(false, null).setErrorMessage(errorEvent.getErrorMessage()));
        }
    }

    @Override
    protected int getRequestType() {
        // Each enum constant has its own ordinal, so this value tells this API's requests apart
        // from those of the other APIs when errors are filtered.
        return ECNMtopRequestType.API_COMPLAIN_WORKORDER_LIST.ordinal();
    }
}
