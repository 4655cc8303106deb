/*
 * Tracks connectivity changes and passes each new state to an optional APNetChangeListener.
 * startMonitor reads the current state and registers connectionChangeReceiver on the constructor
 * context, at most once. Each connectivity broadcast re-reads the state and notifies the listener
 * only when it differs from netWorkState. stopMonitor unregisters the receiver and resets the
 * stored state to -1.
 */
package com.alipay.mobile.artvccore.biz.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.utils.AppRTVCUtils;
import com.alipay.mobile.artvccore.biz.utils.ContextUtils;

public class NetMonitor implements Monitor {
	
	public interface APNetChangeListener {
		public void onNetWorkChanged(int newState);
	}
	
	private static final String TAG = "NetMonitor";
	private Context context;
	private boolean isReceiverEffective;
	private APNetChangeListener listener;
	/**
	 * Last reported state; 1 is the starting value and needs no initial callback.
	 */
	private int netWorkState = 1;

	public NetMonitor(Context cxt) {
		this(cxt, null);
	}
	
	public NetMonitor(Context cxt, APNetChangeListener listener) {
		this.context = cxt;
		this.listener = listener;
	}
	
	public void setNetworkChangeListener(APNetChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void startMonitor() {
		netWorkState = AppRTVCUtils.getCurrentState(ContextUtils.getApplicationContext());
		if (!isReceiverEffective) {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(connectionChangeReceiver, filter);
			isReceiverEffective = true;
		}
		// A start in any state other than 1 is reported at once; for example, reading 2 calls the
		// listener with 2.
		if (netWorkState != 1) {
			onNetWorkChanged(netWorkState);
		}
		Log.D(TAG, "startMonitor state=" + netWorkState);
	}

	@Override
	public void stopMonitor() {
		if (isReceiverEffective) {
			context.unregisterReceiver(connectionChangeReceiver);
			isReceiverEffective = false;
			netWorkState = -1;
		}
	}

	public BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int state = AppRTVCUtils.getCurrentState(ContextUtils.getApplicationContext());
			// Example: with 2 stored, a broadcast that reads 2 causes no callback; one that reads
			// 1 notifies the listener and stores 1.
			if (state != netWorkState) {
				onNetWorkChanged(state);
			}
			// This is logged after onNetWorkChanged, so after a change laststate already equals
			// state.
			Log.D(TAG, "onReceive state=" + state + ";laststate=" + netWorkState);
		}
	};
	
	private void onNetWorkChanged(int state) {
		netWorkState = state;
		if (listener != null) {
			listener.onNetWorkChanged(state);
		}
	}
}
