/*
 * Dialog button handler that dials the number it was built with through PhoneDialer, using the
 * fragment's activity.
 */
package com.milavan.station.ui.activity.fragment;

import android.content.DialogInterface;

import com.milavan.station.utils.PhoneDialer;
import com.taobao.verify.Verifier;

class OrderInfoCopyDialogListener implements DialogInterface.OnClickListener {
	final OrderInfoEditableFragment fragment;
	final String text;
	OrderInfoCopyDialogListener(OrderInfoEditableFragment fragment, String aText) {
		this.fragment = fragment;
		text = aText;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The pressed button is ignored: any button wired to this listener dials, then closes the
		// dialog.
		PhoneDialer.dialPhone(fragment.getActivity(), text);
        dialog.dismiss();
	}

}
