/*
 * Fans out cloud setting changes to registered listeners, posting each dispatch through
 * CallbackUtils.runOnUiThread. Both onChanged overloads post a Runnable that holds the poster's
 * lock, sets isRunning, and walks the static listener list. registerListener and
 * unregisterListener take the same lock, and while a dispatch is flagged running they replace the
 * list with a copy before changing it. This leaves the loop's iterator undisturbed.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.CallbackUtils;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudSettingEventPoster {
	/**
	 * Static and reassigned whenever it is copied. Each dispatch therefore reads the field afresh,
	 * and every instance shares it.
	 */
	static List<CloudSettingListener> mSettingListeners = Collections
			.synchronizedList(new ArrayList<CloudSettingListener>());

	boolean isRunning = false;


	public static CloudSettingEventPoster getInstance() {
		return InstanceHolder.sInstance;
	}

	protected CloudSettingEventPoster() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public void onChanged(final CloudSetting setting) {
		if (setting == null) {
			return;
		}
		// A single setting is wrapped so that listeners always receive a list.
		final ArrayList<CloudSetting> list = wrapToList(setting);
		CallbackUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (CloudSettingEventPoster.this) {
					isRunning = true;
					for (CloudSettingListener listener : mSettingListeners) {
						listener.onChanged(list);
					}
					isRunning = false;
				}
			}
		});
	}

	public void onChanged(final ArrayList<CloudSetting> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		CallbackUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (CloudSettingEventPoster.this) {
					isRunning = true;
					for (CloudSettingListener listener : mSettingListeners) {
						listener.onChanged(list);
					}
					isRunning = false;
				}
			}
		});
	}

	private ArrayList<CloudSetting> wrapToList(CloudSetting setting) {
		ArrayList<CloudSetting> list = new ArrayList<CloudSetting>();
		list.add(setting);
		return list;
	}

	public synchronized void registerListener(CloudSettingListener listener) {
		if (listener != null) {
			// isRunning can be true here only when a listener registers from inside its own
			// onChanged, because dispatch holds the same lock. Copying first keeps the running
			// loop's list intact.
			if (isRunning) {
				mSettingListeners = new ArrayList<CloudSettingListener>(mSettingListeners);
			}			
			mSettingListeners.add(listener);
		}
	}

	public synchronized void unregisterListener(CloudSettingListener listener) {
		if (listener != null) {
			// Same copy-before-change rule as registerListener, for removal during a dispatch.
			if (isRunning) {
				mSettingListeners = new ArrayList<CloudSettingListener>(mSettingListeners);
			}
			mSettingListeners.remove(listener);
		}
	}

	/**
	 * The holder class creates the single instance only when getInstance first touches it.
	 */
	static class InstanceHolder {
		public static CloudSettingEventPoster sInstance = new CloudSettingEventPoster();

		private InstanceHolder() {
			if (Boolean.FALSE) {
				String.valueOf(Verifier.class);
			}
		}
	}
}
