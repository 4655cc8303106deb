/*
 * Click handler for an order-editing fragment that empties its phone number and receiver fields
 * and hides the phone search list, writing straight to the fragment's views.
 */
package com.milavan.station.ui.activity.fragment;

import android.view.View;

import com.taobao.verify.Verifier;

class ClearInputClickListener implements View.OnClickListener {

    final OrderInfoEditableFragment fragment;

    ClearInputClickListener(OrderInfoEditableFragment orderInfoEditableFragment) {
        this.fragment = orderInfoEditableFragment;
        // Never runs; only references Verifier.
        if (Boolean.FALSE.booleanValue()) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onClick(View view) {
        this.fragment.etPhoneNumber.setText("");
        this.fragment.etReceiver.setText("");
        // 8 is View.GONE, so the list also stops taking layout space.
        this.fragment.searchPhoneListView.setVisibility(8);
    }
}
