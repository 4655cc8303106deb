/*
 * Click handler for the feedback screen that first hides the soft keyboard through the activity's
 * utility object and then finishes that activity.
 */
package com.milavan.station.ui.activity;

import android.view.View;

class AbnormalFeedbackClickListener implements View.OnClickListener {
	final AbnormalFeedbackActivity activity;

	AbnormalFeedbackClickListener(final AbnormalFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 收起键盘
		this.activity.mStationUtils.hideKeyboard(this.activity);
		this.activity.finish();
	}
}
