package com.milavan.station.ui.activity;

import android.content.DialogInterface;

import com.milavan.station.MilavanRuntime;

/**
 * The only button of the invalid-login dialog: closes it and ends the session.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LogoutConfirmListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MilavanRuntime.getInstance().logout(this.activity);
	}
}
