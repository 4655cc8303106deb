/*
 * Supplies the host and port for a tnet connection. The constructor sets a default host with type
 * 1, then parses the same key from MetaConfig and then from LocalConfig. Each valid host:port
 * value replaces the host and port and marks them custom, so a valid LocalConfig value wins.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public class TnetHostConfig {

    private boolean hasCustomHost = false;


    private TnetHostPort config = new TnetHostPort();

    public TnetHostConfig() {
        config.setHost("v6-adashx.ut.taobao.com");
        config.setType(1);
        try {
            Context context = AppGlobals.getInstance().getContext();


            String hostV6 = MetaConfig.getValue(context, "utanalytics_tnet_host_port_ipv6");
            // A non-numeric port throws NumberFormatException, which the catch below swallows; if
            // it comes from this first value, the LocalConfig value is never read.
            parseHostPort(hostV6);


            String h6p = LocalConfig.getValue(context, "utanalytics_tnet_host_port_ipv6");

            parseHostPort(h6p);


        } catch (Throwable throwable) {

        }

    }

    private synchronized void parseHostPort(String hostPortString) {
        if (!TextUtils.isEmpty(hostPortString)) {
            hostPortString = hostPortString.trim();
            // Splits at the first colon, so "h:8080" gives host "h" and port 8080. A value with no
            // colon, an empty host, or a port of 0 or less is ignored.
            int i = hostPortString.indexOf(":");

            if (i != -1) {
                String host = hostPortString.substring(0, i);
                String port = hostPortString.substring(i + 1, hostPortString.length());
                int portInt = Integer.parseInt(port);
                if (!TextUtils.isEmpty(host) && portInt > 0) {
                    config.setHost(host);
                    config.setPort(portInt);
                    hasCustomHost = true;
                }
            }
        }
    }

    public TnetHostPort getConfig() {

        if (hasCustomHost) {
            return config;
        }

        // Without a custom host, the config is withheld as null while TnetSwitch reports disabled.
        if (TnetSwitch.getInstance().isDisabled()) {
            return null;
        }
        return config;
    }
}
