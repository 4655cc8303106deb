// Stand-in for the player service's device helper (not served by any registry): the downstream
// bandwidth of the active network in kbps, as Android reports it (0 without a network).
package com.alipay.playerservice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class PlayerUtil {
    public static int getBandwidth(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
    }
}
