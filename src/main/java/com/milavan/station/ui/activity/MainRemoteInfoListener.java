package com.milavan.station.ui.activity;

import android.content.DialogInterface;

/**
 * "Retry" of the station-info retry dialog: closes it and asks for the station info again.
 */
class MainRemoteInfoListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainRemoteInfoListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.getRemoteStationInfo();
	}
}
