package com.milavan.station.ui.activity;

import android.view.View;

import com.milavan.station.navigation.Nav;

/**
 * The message button with nothing unread: opens the message center for a result as well.
 */
class OpenMsgCenterAltClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenMsgCenterAltClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Nav.from(this.activity)
				.forResult(MainActivity.REQUEST_OK_MSG_LIST)
				.toUri("http://milavan.com/msgcenter_list");
	}
}
