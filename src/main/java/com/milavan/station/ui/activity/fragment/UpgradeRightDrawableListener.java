/*
 * Sends a right-drawable tap on the query field of MainUpgradeClientFragment to Nav, which opens a
 * fixed URI for a result.
 */
package com.milavan.station.ui.activity.fragment;

import com.milavan.station.navigation.Nav;
import com.milavan.wireless.uikit.view.StateEditText;
import com.taobao.verify.Verifier;

class UpgradeRightDrawableListener implements
		StateEditText.RightDrawableClickListener {
	final MainUpgradeClientFragment fragment;

	UpgradeRightDrawableListener(MainUpgradeClientFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onRightDrawableClick() {
		// Request code 1 matches the case in MainUpgradeClientFragment.onActivityResult that
		// copies a non-empty scan_result into the query field.
		Nav.from(fragment.getActivity()).forResult(1).toUri("http://station.example/huoyan");
	}
}
