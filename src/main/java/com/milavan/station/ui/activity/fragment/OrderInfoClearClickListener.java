/*
 * Clears both contact fields of OrderInfoEditableFragment with one tap and hides its phone search
 * list.
 */
package com.milavan.station.ui.activity.fragment;

import android.view.View;

import com.taobao.verify.Verifier;

class OrderInfoClearClickListener implements View.OnClickListener {
	final OrderInfoEditableFragment fragment;

	OrderInfoClearClickListener(OrderInfoEditableFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onClick(View v) {
		fragment.etPhoneNumber.setText("");
		fragment.etReceiver.setText("");
		
		// GONE also removes the list from the layout, so it takes up no space.
		fragment.searchPhoneListView.setVisibility(View.GONE);
	}
}
