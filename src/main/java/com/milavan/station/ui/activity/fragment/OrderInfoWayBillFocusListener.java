/*
 * Queries the order by waybill number when that field loses focus, once each time the fragment
 * sets its needQueryWhenChangeFocus flag.
 */
package com.milavan.station.ui.activity.fragment;

import android.view.View;

import com.taobao.verify.Verifier;

import mtopsdk.common.util.StringUtils;

class OrderInfoWayBillFocusListener implements View.OnFocusChangeListener {
	final OrderInfoEditableFragment fragment;

	OrderInfoWayBillFocusListener(OrderInfoEditableFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// All three must hold: the text is not blank, the flag is set, and focus was lost.
		if (!StringUtils.isBlank(fragment.etWayBillNumber.getText().toString())
				&& fragment.needQueryWhenChangeFocus && !hasFocus) {
			// The flag is cleared before the query, so later focus changes do nothing until the
			// fragment sets it again.
			fragment.needQueryWhenChangeFocus = false;
			fragment.queryOrderInfoByMailNo(fragment.etWayBillNumber.getText().toString());
		}
	}
}
