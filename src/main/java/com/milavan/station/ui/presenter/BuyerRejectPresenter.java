/*
 * Records a buyer rejection for a station order. commitBuyerRejectReason shows a progress mask and
 * sends a modify request; onEvent hides the mask and reports the outcome to the view. setView must
 * be called first, since both methods use mView directly.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;

import com.milavan.station.eventbus.event.ModifyStationOrderEvent;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.IModifyStationOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.param.ModifyOrderReq;
import com.milavan.station.mtop.data.ModifyStationOrderAPI;
import com.milavan.station.ui.iview.IBuyerRejectView;
import com.milavan.station.utils.StationUtils;

public class BuyerRejectPresenter extends BasePresenter {

    private IModifyStationOrderAPI mModifyStationOrderAPI = ModifyStationOrderAPI.getInstance();
    private IBuyerRejectView mView;

    public void setView(IBuyerRejectView view) {
        mView = view;
    }

    public void commitBuyerRejectReason(String milavanOrderCode, String buyerRejectReason){
        mView.showProgressMask(true);

        ModifyOrderReq req = new ModifyOrderReq();
        req.setStationId(StationUtils.getStationId());
        req.setUserId(mStationUtils.getUserId());
        req.setStationOrderCode(milavanOrderCode);
        req.setNeedSendMessage(false);
        // Status -4 is the value RejectListPresenter filters on for buyer_reject orders, and the
        // request asks for no message to be sent.
        req.setStatus(-4);
        req.setCusRejectReason(buyerRejectReason);

        mModifyStationOrderAPI.modifyStationOrder(req);
    }

    public void onEvent(@NonNull ModifyStationOrderEvent event) {
        mView.showProgressMask(false);

        // On failure the event picks network_error or server_error; in both cases the mask has
        // already been hidden above.
        if (event.isSuccess()) {
            mView.onBuyerRejectSuccess();
        } else {
            mView.showToast(event.isNetworkError() ? R.string.network_error
                    : R.string.server_error);
        }
    }

}
