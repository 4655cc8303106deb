// Stand-in for the ANet SDK's settings: getHttpProxy() gives the HTTP proxy a mobile connection
// goes through (the platform's default proxy host and port), or null when there is none.
package anetwork.channel.http;

import android.net.Proxy;
import android.text.TextUtils;

import anet.channel.util.k;

public class NetworkSdkSetting {

    @SuppressWarnings("deprecation")
    public static k<String, Integer> getHttpProxy() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        return k.a(host, port);
    }
}
