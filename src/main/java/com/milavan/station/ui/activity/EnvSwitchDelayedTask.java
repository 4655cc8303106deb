package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.milavan.station.MilavanApplication;

/**
 * Runs after a new stage is saved: starts the app anew and ends this process, so every SDK starts
 * again for the new stage.
 */
class EnvSwitchDelayedTask implements Runnable {
	final MainActivity.EnvSwitchListener listener;

	EnvSwitchDelayedTask(final MainActivity.EnvSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Context context = MilavanApplication.getInstance();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
