/*
 * Sends a right-drawable tap in OrderInfoEditableFragment to Nav, which opens a fixed URI for a
 * result from the fragment's activity.
 */
package com.milavan.station.ui.activity.fragment;

import com.milavan.station.navigation.Nav;
import com.milavan.wireless.uikit.view.StateEditText;
import com.taobao.verify.Verifier;

class OrderInfoRightDrawableListener implements
		StateEditText.RightDrawableClickListener {
	final OrderInfoEditableFragment fragment;

	OrderInfoRightDrawableListener(OrderInfoEditableFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onRightDrawableClick() {
		// Request code 1 is the same code that MainUpgradeClientFragment reads a scan_result extra
		// for.
		Nav.from(fragment.getActivity()).forResult(1).toUri("http://station.example/huoyan");
	}
}
