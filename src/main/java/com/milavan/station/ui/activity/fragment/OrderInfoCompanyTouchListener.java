/*
 * Opens the company picker popup of OrderInfoEditableFragment when its field is touched, instead
 * of letting the field handle the touch.
 */
package com.milavan.station.ui.activity.fragment;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

class OrderInfoCompanyTouchListener implements View.OnTouchListener {
	final OrderInfoEditableFragment fragment;

	OrderInfoCompanyTouchListener(OrderInfoEditableFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent mv) {
		// This runs for every touch event, not just the release, so the keyboard closes as soon as
		// a finger lands.
		StationUtils.getInstance(fragment.getActivity()).hideSoftKeyBoard(fragment.getActivity());
        if ((mv.getAction() == MotionEvent.ACTION_UP) 
        		&& (null != fragment.mPopupWindowCompanyList)) {
			v.requestFocus();
			// The popup is pinned to the bottom-left of the fragment's root layout; when the popup
			// is null, touches only hide the keyboard.
			fragment.mPopupWindowCompanyList.showAtLocation(fragment.layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
		// Returning true consumes all events, so the view's own touch handling never runs.
		return true;
	}

}
