/*
 * Timer task that sets the main activity's mIsQuit flag back to false when the timer fires.
 */
package com.milavan.station.ui.activity;

import java.util.TimerTask;

class QuitResetTask extends TimerTask {
	final MainActivity activity;
	
	QuitResetTask(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.mIsQuit = false;
	}
}
