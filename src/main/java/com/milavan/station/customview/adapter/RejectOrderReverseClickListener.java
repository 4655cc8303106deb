/*
 * Click handler for the status-reverse button on a rejected-order row. It hands that row's search
 * data to the adapter's button listener.
 */
package com.milavan.station.customview.adapter;

import android.view.View;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.taobao.verify.Verifier;

class RejectOrderReverseClickListener implements View.OnClickListener {
    final CNStationSearchOrderData data;
    final MyRejectOrderListAdapter adapter;

    RejectOrderReverseClickListener(final MyRejectOrderListAdapter adapter, final CNStationSearchOrderData data) {
        this.adapter = adapter;
        this.data = data;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void onClick(final View v) {
        // The click is ignored while the adapter has no button listener set.
        if (adapter.mOnButtonClickListener != null) {
            adapter.mOnButtonClickListener.onOrderStatusReverseButtonClick(data);
        }
    }
}
