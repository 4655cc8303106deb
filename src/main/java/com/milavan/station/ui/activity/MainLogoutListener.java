package com.milavan.station.ui.activity;

import android.content.DialogInterface;

import com.milavan.station.MilavanRuntime;

/**
 * "Log out" of the station-info retry dialog: closes it and ends the session.
 */
class MainLogoutListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainLogoutListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MilavanRuntime.getInstance().logout(this.activity);
	}
}
