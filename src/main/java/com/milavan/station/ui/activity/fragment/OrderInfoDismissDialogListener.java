/*
 * Dialog button handler that only closes the dialog; onClick does not use the fragment it holds.
 */
package com.milavan.station.ui.activity.fragment;

import android.content.DialogInterface;

import com.taobao.verify.Verifier;

class OrderInfoDismissDialogListener implements DialogInterface.OnClickListener {
	final OrderInfoEditableFragment fragment;
	OrderInfoDismissDialogListener(OrderInfoEditableFragment fragment) {
		this.fragment = fragment;
		// never runs; only references Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so any button tied to this listener just closes the
		// dialog.
		dialog.dismiss();
	}

}
