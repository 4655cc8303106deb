/*
 * Requests the complaint list for given waybill codes and shows the result. getComplainInfo
 * forwards the query to a shared API, and the ComplainInfoResult handler passes its data straight
 * to the view. A separate handler turns any received MtopErrorEvent into a generic network-error
 * toast.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.widget.iview.ICommunityComplainInfoView;
import com.milavan.station.mtop.api.IQueryComplainInfoAPI;
import com.milavan.station.mtop.data.QueryComplainInfoAPI;

import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.bus.event.ComplainInfoResult;
import com.milavan.station.model.event.MtopErrorEvent;

/**
 * 投诉列表 presenter
 */
public class ComplainInfoPresenter extends BasePresenter {
    private ICommunityComplainInfoView mView;
    private IQueryComplainInfoAPI mQueryComplainInfoAPI;

    public ComplainInfoPresenter(){
        mQueryComplainInfoAPI = QueryComplainInfoAPI.getInstance();
    }

    /**
     *  获取投诉列表
     */
    public void getComplainInfo(String waybillCodes, long senderId, String queryType) {
        mQueryComplainInfoAPI.getComplainInfo(waybillCodes, senderId, queryType);
    }

    /**
     *  获取投诉列表 event
     */
    public void onEvent(@NonNull ComplainInfoResult complainEvent) {
        // The data is forwarded without a success or null check, so the view must accept whatever
        // the result holds.
        this.mView.showInfo(complainEvent.getData());
    }

    public void setView(ICommunityComplainInfoView view) {
        this.mView = view;
    }

    /**
     * Reacts to every MtopErrorEvent this presenter receives, not only ones caused by
     * getComplainInfo.
     */
    public void onEvent(MtopErrorEvent mtopErrorEvent) {
       this.mView.showToast("网络错误");
    }
}
