/*
 * Click handler for the resend button on a query result row. It passes that row's order to the
 * adapter's operation-button listener, which must be set before any click because the call does
 * not check it for null.
 */
package com.milavan.station.customview.adapter;

import android.view.View;

import com.milavan.station.common_business.model.Order;
import com.taobao.verify.Verifier;

class QueryResultResendClickListener implements View.OnClickListener {
    final Order order;
    final MyQueryResultListAdapter adapter;

    QueryResultResendClickListener(final MyQueryResultListAdapter adapter, final Order order) {
        this.adapter = adapter;
        this.order = order;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void onClick(final View v) {
        adapter.mOnOperaionButtonClickListener.onResendSmsClick(order);
    }
}
