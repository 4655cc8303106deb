/*
 * Watches for events that can interrupt a call and reports each one to a single
 * APInterruptListener as an ITRP_TYPE code. startMonitor subscribes to phone call state through
 * TelephonyManager. Only while debug is true, it also registers a receiver for alarm and reminder
 * broadcasts. stopMonitor undoes both and drops the listener. Every callback checks the listener
 * first, so events that arrive while none is set are ignored.
 */
package com.alipay.mobile.artvccore.biz.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.utils.ContextUtils;

public class InterruptMonitor implements Monitor {

	public interface APInterruptListener {
		public void onInterrupt(int interrptType);
	}
	
	private static final String TAG = "InterruptMonitor";
	private static final String ACTION_REMINDER = "android.intent.action.EVENT_REMINDER";
	
	/**
	 * Every entry ends in ALARM_ALERT, and onReceive relies on that suffix to classify a broadcast
	 * as an alarm.
	 */
	private static final String[] ACTIONS_ALARM = {
		"com.android.deskclock.ALARM_ALERT", 
		"com.android.alarmclock.ALARM_ALERT", 
		"com.lge.clock.alarmclock.ALARM_ALERT",
		"com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
		"com.sonyericsson.alarm.ALARM_ALERT",
		"com.htc.android.worldclock.ALARM_ALERT",
		"com.htc.worldclock.ALARM_ALERT",
		"com.lenovomobile.deskclock.ALARM_ALERT",
		"com.cn.google.AlertClock.ALARM_ALERT",
		"com.htc.android.worldclock.intent.action.ALARM_ALERT",
		"com.lenovo.deskclock.ALARM_ALERT",
		"com.oppo.alarmclock.alarmclock.ALARM_ALERT",
		"com.zdworks.android.zdclock.ACTION_ALARM_ALERT"
	};
	
	public static final int ITRP_TYPE_PHONE = 0;
	public static final int ITRP_TYPE_ALARM = 1;
	public static final int ITRP_TYPE_REMINDER = 2;
	
	private TelephonyManager mTelMgr = null;
	private APInterruptListener mListener = null;
	private BroadcastReceiver mReceiver;
	private PhoneStateListener mPhoneListener;
	private boolean debug = false;
	
	public void setListener(APInterruptListener mListener) {
		this.mListener = mListener;
	}
	
	public InterruptMonitor() {
		super();
	}
	
	@Override
	public void startMonitor() {
		startPhoneCallMonitor();
		startBroadcastMonitor();
	}

	@Override
	public void stopMonitor() {
		// Because the listener is dropped here, a later startMonitor reports nothing until
		// setListener is called again.
		if (mListener != null) {
			mListener = null;
		}
		// mTelMgr is always assigned before mPhoneListener, so it is non-null here; LISTEN_NONE
		// ends call-state callbacks.
		if (mPhoneListener != null) {
			mTelMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			mPhoneListener = null;
		}
		stopBroadcastMonitor();
	}
	
	private void startPhoneCallMonitor() {
    	if (mTelMgr == null) {
    		mTelMgr = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    	}
    	// This guard keeps repeated starts from subscribing a second listener.
    	if (mPhoneListener != null) {
    		return;
    	}
    	mPhoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Only the ringing state is reported; idle and off-hook transitions are ignored.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
						if (mListener !=null) {
							mListener.onInterrupt(ITRP_TYPE_PHONE);
						}
				}
			}
		};
    	mTelMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	private void startBroadcastMonitor() {
		// The receiver is built once, and only when debug is true, so by default only calls are
		// watched.
		if(this.mReceiver == null && debug) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_REMINDER);
			for (String action : ACTIONS_ALARM) {
				filter.addAction(action);
			}
			
			mReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					if (mListener != null) {
						Log.D(TAG, "onReceive action=" + intent.getAction());
						// The suffix test covers every ACTIONS_ALARM entry, including the one
						// ending in ACTION_ALARM_ALERT; the reminder action is matched ignoring
						// case.
						if (intent.getAction().endsWith("ALARM_ALERT")) {
							mListener.onInterrupt(ITRP_TYPE_ALARM);
						} else if (ACTION_REMINDER.equalsIgnoreCase(intent.getAction())) {
							mListener.onInterrupt(ITRP_TYPE_REMINDER);
						}
					}
				}
			};
			ContextUtils.getApplicationContext().registerReceiver(mReceiver, filter);
		}
	}
	
	private void stopBroadcastMonitor() {
		// This uses the same debug condition as registration, so it only unregisters a receiver
		// that was actually registered.
		if(debug && mReceiver != null) {
			ContextUtils.getApplicationContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
