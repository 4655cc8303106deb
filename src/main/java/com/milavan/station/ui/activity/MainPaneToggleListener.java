/*
 * Click handler that toggles the main activity's sliding pane, checking isOpen on each click and
 * closing the pane when it is open or opening it otherwise.
 */
package com.milavan.station.ui.activity;

import android.view.View;

class MainPaneToggleListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainPaneToggleListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (this.activity.mSlidingPaneLayout.isOpen()) {
			this.activity.mSlidingPaneLayout.closePane();
		} else {
			this.activity.mSlidingPaneLayout.openPane();
		}
	}
}
