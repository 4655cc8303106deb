/*
 * Fetches a complaint detail by order id and hands it to the view. getComplainDetail only forwards
 * the request to the API singleton, and the two onEvent overloads deliver either the detail or an
 * error toast.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;

import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.bus.event.ComplainDetailEvent;
import com.milavan.station.mtop.api.IQueryComplainDetailAPI;
import com.milavan.station.mtop.data.QueryComplainDetailAPI;
import com.milavan.station.ui.iview.ICommunityComplainDetailView;

public class ComplainDetailPresenter extends BasePresenter {

    private ICommunityComplainDetailView mView;
    private IQueryComplainDetailAPI mQueryComplainDetailAPI = QueryComplainDetailAPI.getInstance();

    public void setView(ICommunityComplainDetailView view) {
        mView = view;
    }

    public void getComplainDetail(long orderId, boolean flag){
        mQueryComplainDetailAPI.getComplainDetail(orderId, flag);
    }

    public void onEvent(@NonNull ComplainDetailEvent event) {
        mView.showDetail(event.getDetail());
    }

    /**
     * Any ApiErrorEvent that reaches this presenter produces the same fixed toast, without
     * checking which request failed.
     */
    public void onEvent(ApiErrorEvent event){
        mView.showToast("网络错误");
    }
}
