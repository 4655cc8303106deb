/*
 * Supports a station-side rejection in two steps: it looks up an order by mail number, then
 * modifies that order to a rejected status with a reason. Each step sends through its own API
 * singleton and reports back through its own onEvent overload. Both outcomes are passed to the
 * view, with a toast on failure.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;

import com.milavan.station.eventbus.event.ModifyStationOrderEvent;
import com.milavan.station.eventbus.event.QueryOrderByMailFinishEvent;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.IModifyStationOrderAPI;
import com.milavan.station.api.IQueryOrderByMailAPI;
import com.milavan.station.mtop.api.impl.mtop.param.ModifyOrderReq;
import com.milavan.station.mtop.data.ModifyStationOrderAPI;
import com.milavan.station.api.impl.mtop.QueryOrderByMailNoAPI;
import com.milavan.station.ui.iview.IStationRejectView;
import com.milavan.station.utils.StationUtils;

public class StationRejectPresenter extends BasePresenter {
    private IStationRejectView mView;
    private IQueryOrderByMailAPI mQueryOrderByMailNoAPI = QueryOrderByMailNoAPI.getInstance();
    private IModifyStationOrderAPI mModifyStationOrderAPI = ModifyStationOrderAPI.getInstance();
    
    /**
     * Prevents overlapping lookups. It is set when a query is sent and cleared only when its
     * QueryOrderByMailFinishEvent arrives.
     */
    private boolean isQuery = false;

    public void setView(IStationRejectView view) {
        mView = view;
    }

    /**
     * A call made while a lookup is still pending is dropped, not queued; if the finish event
     * never arrives, every later lookup is dropped too.
     */
    public void doQueryOrderInfoByMailNo(String mailNo) {
        if (!isQuery) {
            isQuery = true;
            mQueryOrderByMailNoAPI.getOrderInfo(mStationUtils.getUserId(),
                    StationUtils.getStationId(), mailNo);
        }
    }

    public void doStationReject(String stationOrderCode, String rejectReason){
        ModifyOrderReq req = new ModifyOrderReq();
        req.setStationId(StationUtils.getStationId());
        req.setUserId(mStationUtils.getUserId());
        req.setStationOrderCode(stationOrderCode);
        req.setNeedSendMessage(false);
        // Status -3 is the value RejectListPresenter lists as sta_reject; this call has no overlap
        // guard and shows no progress indicator.
        req.setStatus(-3);
        req.setStaRejectReason(rejectReason);
        mModifyStationOrderAPI.modifyStationOrder(req);
    }

    public void onEvent(@NonNull QueryOrderByMailFinishEvent event) {
        // The flag is cleared before the result is checked, so a failed lookup can be retried at
        // once.
        isQuery = false;

        if (event.isSuccess()) {
            mView.onQueryOrderInfoSuccess(event.getResult());
        } else {
            mView.showToast(event.isNetworkError() ? R.string.network_error
                    : R.string.server_error);
            mView.onQueryOrderInfoFail();
        }
    }

    public void onEvent(@NonNull ModifyStationOrderEvent event){
        if (event.isSuccess()) {
            mView.onStationRejectSuccess();
        } else {
            mView.showToast(event.isNetworkError() ? R.string.network_error
                    : R.string.server_error);
            mView.onStationRejectFail();
        }

    }

}
