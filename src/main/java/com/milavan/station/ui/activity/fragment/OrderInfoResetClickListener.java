/*
 * Turns a tap into a call to the fragment's resetAll and leaves the reset steps to
 * OrderInfoEditableFragment.
 */
package com.milavan.station.ui.activity.fragment;

import android.view.View;

import com.taobao.verify.Verifier;

class OrderInfoResetClickListener implements View.OnClickListener {
	final OrderInfoEditableFragment fragment;

	OrderInfoResetClickListener(OrderInfoEditableFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onClick(View v) {
		// The tapped view is not used.
		fragment.resetAll();		
	}
}
