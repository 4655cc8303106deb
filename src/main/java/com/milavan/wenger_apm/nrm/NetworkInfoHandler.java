/*
 * Builds a snapshot of the current connection from NetworkUtils: type name, SSID, BSSID, signal
 * strength with a dBm suffix, link speed with an Mbps suffix, and operator name. If any getter
 * throws, the error is logged and the object is returned holding only the fields set before the
 * failure.
 */
package com.milavan.wenger_apm.nrm;

import com.milavan.wenger_apm.nrm.utils.NetworkUtils;
import com.milavan.wenger_base.log.WLog;

public class NetworkInfoHandler {

    public static final String TAG = "NRM|NetworkInfoHandler";

    public static NetworkInfoData getNetworkInfoData() {

        NetworkInfoData networkInfoData = new NetworkInfoData();

        try {

            networkInfoData.setNetworkType(NetworkUtils.getNetworkType().name());

            networkInfoData.setSsid(NetworkUtils.getSSID());

            networkInfoData.setBssid(NetworkUtils.getBSSID());

            networkInfoData.setRssi(NetworkUtils.getRSSI() + "dBm");

            networkInfoData.setLinkSpeed(NetworkUtils.getLinkSpeed() + "Mbps");

            networkInfoData.setOperatorName(NetworkUtils.getNetworkOperatorName());

        } catch (Exception e) {
            WLog.e(TAG, "getNetworkInfoData error: " + e.getMessage());
        }
        return networkInfoData;
    }
}
