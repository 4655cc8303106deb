/*
 * Tracks orders whose message resend is in flight, keyed by station order code, and moves each
 * through status 1000 while pending to 1001 on success or 1002 on failure, refreshing the view
 * each time. onReSendMessage registers the order and calls the API, and result events arriving at
 * onEvent remove it again. setView must be called before either method, since both use mView
 * without a null check.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.Order;
import com.milavan.station.common_business.widget.iview.IReSendMessageView;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.IReSendMessageAPI;
import com.milavan.station.mtop.data.ReSendMessageAPI;

import java.util.HashMap;

import app.util.AccountManager;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanyInfoCache;
import com.milavan.station.bus.event.ReSendMessageResult;

public class ReSendMessagePresenter extends BasePresenter {

    IReSendMessageAPI mReSendMessageAPI = ReSendMessageAPI.getInstance();

    private IReSendMessageView mView;

    /**
     * Pending orders keyed by order code; resending an order whose code is already pending
     * replaces the earlier entry, so only one Order object per code is updated.
     */
    @NonNull
    private HashMap<String,Order> mReSendMessageOrders = new HashMap<>();


    /**
     * Success and plain failure look up one order by the code in event.getData(), while a system
     * error is not tied to one code here and so fails every pending order at once.
     */
    public void onEvent(@NonNull ReSendMessageResult event) {
        if (event.isSuccess()) {
            String orderCode = event.getData();
            // remove returns null for a code never registered or already handled, so a late or
            // repeated event returns early and leaves the view untouched.
            Order order = mReSendMessageOrders.remove(orderCode);
            if (order == null) {
                return;
            }
            order.setReSendMessageStatus(1001);
            mView.notifyDatasetChanged();
        } else if (event.isSystemError()) {
            for(String key:mReSendMessageOrders.keySet()) {
                mReSendMessageOrders.get(key).setReSendMessageStatus(1002);
            }
            // Clearing after the loop rather than removing inside it keeps the keySet iteration
            // from throwing ConcurrentModificationException.
            mReSendMessageOrders.clear();
            mView.notifyDatasetChanged();
            mView.showToast(R.string.network_error);
        } else {
            String orderCode = event.getData();
            Order order = mReSendMessageOrders.remove(orderCode);
            if (order == null) {
                return;
            }
            order.setReSendMessageStatus(1002);
            mView.notifyDatasetChanged();
            mView.showToast(R.string.resend_sms_failed);
        }
    }


    public void onReSendMessage(@NonNull Order order) {
        String orderCode = order.getStaOrderCode();
        // The order is stored before the API call so that a result event handled in onEvent can
        // find it by code.
        mReSendMessageOrders.put(orderCode, order);

        order.setReSendMessageStatus(1000);

        mView.notifyDatasetChanged();

        // Long.parseLong needs a numeric company id; a null or non-numeric value throws
        // NumberFormatException here.
        mReSendMessageAPI.reSendMessage(
                AccountManager.getAccountId(),
                Long.parseLong(CompanyInfoCache.getCompanyId()),
                orderCode,
                true);

    }

    public void setView(IReSendMessageView view){
        this.mView = view;
    }
}
