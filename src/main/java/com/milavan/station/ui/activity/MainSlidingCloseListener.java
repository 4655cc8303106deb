package com.milavan.station.ui.activity;

import android.view.View;

/**
 * A tap on the layer over the main content while the menu is open closes the pane.
 */
class MainSlidingCloseListener implements View.OnClickListener {
	final MainActivity activity;

	MainSlidingCloseListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.mSlidingPaneLayout.closePane();
	}
}
