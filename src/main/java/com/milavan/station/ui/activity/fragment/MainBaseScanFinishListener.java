/*
 * Passes each finished scan from a ScanClearEditText straight to the presenter of
 * MainBaseClientFragment for an order lookup.
 */
package com.milavan.station.ui.activity.fragment;

import com.milavan.station.customview.view.ScanClearEditText;
import com.taobao.verify.Verifier;

class MainBaseScanFinishListener implements ScanClearEditText.ScanFinishListener {
	final MainBaseClientFragment fragment;

	MainBaseScanFinishListener(MainBaseClientFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void afterScan(String text) {
		// The text goes on unchecked, so an empty scan still reaches getOrderInfo.
		fragment.mPresenter.getOrderInfo(text);
	}
}
