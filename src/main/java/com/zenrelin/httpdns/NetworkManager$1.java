/*
 * Connectivity broadcast receiver bound to one NetworkManager. On each connectivity broadcast with
 * an available active network, it compares the current type with the stored one. When the type
 * differs, it records the new type, tells the settings the network changed and sends a
 * NETWORKCHANGE request.
 */
package com.zenrelin.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.verify.Verifier;

class NetworkManager$1 extends BroadcastReceiver {

	/**
	 * Owner whose networkType field this receiver reads and updates under the owner's monitor.
	 */
	final NetworkManager manager;

	NetworkManager$1 (final NetworkManager manager) {
		super();
		this.manager = manager;
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/*
	 * 网络状态发生变化
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		HttpDnsLog.warn("httpdns", "context onreceive :" + context);

		if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();

			// An unavailable or missing network is ignored and the stored type is kept, so going
			// from WIFI to no network and back to WIFI triggers no request.
			if (networkInfo != null && networkInfo.isAvailable()) {
				NetworkType tmpType = manager.getNetworkType();

				boolean isChange = false;
				// The compare-and-set is done under the owner's monitor, so concurrent updates
				// can't both record the same change.
				synchronized (manager) {
					if (tmpType != manager.networkType) {
						manager.networkType = tmpType;
						isChange = true;
					}
				}

				// The notification and the request run outside the monitor.
				if (isChange) {
					HttpDnsLog.info("httpdns", "httpdns network change");

					HttpDnsSettings.getInstance().onNetworkChanged();

					// Request again after a network change
					HttpDnsManager.getInstance().sendRequest(
							ThreadType.HTTPDNSREQUEST_NETWORKCHANGE);
				}
			}
		}
	}
}
