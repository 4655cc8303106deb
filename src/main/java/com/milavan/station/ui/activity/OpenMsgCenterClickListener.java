package com.milavan.station.ui.activity;

import android.view.View;

import com.milavan.station.navigation.Nav;

/**
 * The message button while there are unread messages: opens the message center for a result, so
 * the button is refreshed when it comes back.
 */
class OpenMsgCenterClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenMsgCenterClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Nav.from(this.activity)
				.forResult(MainActivity.REQUEST_OK_MSG_LIST)
				.toUri("http://milavan.com/msgcenter_list");
	}
}
