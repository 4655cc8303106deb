/*
 * Click handler that asks Nav, starting from the main activity, to open the message-center URI for
 * a result under request code 26758.
 */
package com.milavan.station.ui.activity;

import android.view.View;

import com.milavan.station.navigation.Nav;

class MsgCenterClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MsgCenterClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Nav.from(this.activity)
	    .forResult(26758)
	    .toUri("http://milavan.com/msgcenter_list");
	}
}
