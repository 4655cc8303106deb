/*
 * Callback contract through which registered listeners hear about connectivity status changes and
 * network speed changes.
 */
package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;

public interface INetworkStatusListener {

	public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status);
	
	public void onNetworkQualityChanged(NetworkSpeed newSpeed);
}
