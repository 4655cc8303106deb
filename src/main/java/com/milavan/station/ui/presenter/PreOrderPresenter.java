/*
 * Runs the pre-order flow through one API singleton. It looks up orders by auth code, checks out
 * by company code, and checks in by device code and task number. The answers go to the view set by
 * setPreOrderView.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;
import com.milavan.station.common_business.widget.iview.IPreOrderView;
import com.milavan.station.mtop.api.IPreOrderAPI;
import com.milavan.station.mtop.data.PreOrderAPI;

import java.util.List;

import app.util.PreOrderErrorEvent;
import com.milavan.station.bus.event.WmsListResult;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.SuccessResult;
import com.milavan.station.bus.event.CheckOutResult;
import app.util.EmptyResult;

public class PreOrderPresenter extends BasePresenter {
    private IPreOrderView mPreOrderView;
    private IPreOrderAPI preOrderAPI = PreOrderAPI.getInstance();

    public void getOrderInfoList(String authCode) {
        preOrderAPI.getOrderInfo(authCode);
    }

    public void preOrderCheckOut(String cpCode) {
        preOrderAPI.preOrderCheckOut(cpCode);
    }

    public void preOrderCheckIn(String deviceCode, String useTaskNo) {
        preOrderAPI.preOrderCheckIn(deviceCode, useTaskNo);
    }

    public void setPreOrderView(IPreOrderView view) {
        this.mPreOrderView = view;
    }

    public void onEvent(@NonNull PreOrderErrorEvent event) {
        throw null;
    }

    /**
     * Only the first order is shown; a null or empty list gives the view null.
     */
    public void onEvent(@NonNull WmsListResult event) {
        List<PreOrderInfoDTO> orderInfoList = event.getData();
        if (orderInfoList == null || orderInfoList.isEmpty()) {
            mPreOrderView.onQueryOrderInfo(null);
        } else {
            mPreOrderView.onQueryOrderInfo(orderInfoList.get(0));
        }
    }

    /**
     * Check-in and check-out results call the view without a null check, so setPreOrderView must
     * run first.
     */
    public void onEvent(@NonNull SuccessResult event) {
        mPreOrderView.onPreOrderCheckIn(event.isSuccess());
    }

    public void onEvent(@NonNull CheckOutResult event) {
        mPreOrderView.onPreOrderCheckOut(event.isSuccess());
    }

    /**
     * Unlike the other handlers, this one drops the event when no view is set.
     */
    public void onEvent(@NonNull EmptyResult event) {
        if (mPreOrderView != null) {
            mPreOrderView.onError();
        }
    }

}
