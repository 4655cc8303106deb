/*
 * Tracks the current network kind and bandwidth in one shared NetworkStatus object and copies the
 * kind into Configuration.networkType. The status is computed once in the constructor and again on
 * every connectivity broadcast. The registered listener is called only when the kind changes. One
 * instance is created lazily and stays registered until destroy.
 */
package com.taobao.downloader.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.util.Log;
import com.taobao.verify.Verifier;

import java.io.Serializable;

/**
 * 网络相关状况加载, 如网络类型/是否收费等, 同时会注册广播接收者来监听网络正在的状况，然后进行 Callback
 */
public class NetworkManager {

    private static NetworkManager instance = null;
    private Context context;
    private TaskManager.NetworkStatus networkStatus;
    private BroadcastReceiver broadcastReceiver;
    private NetChangeListener netChangeListener;

    public static NetworkManager getInstance(Context context) {
        // The first non-null context creates the instance and later contexts are ignored. A null
        // context before that returns null.
        if (instance == null && context != null) {
            instance = new NetworkManager(context);
        }

        return instance;
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.netChangeListener = listener;
    }

    public TaskManager.NetworkStatus getNetworkStatus() {
        // Returns the live object that calNetwork overwrites in place, not a snapshot.
        return this.networkStatus;
    }

    private NetworkManager(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
        this.networkStatus = new TaskManager.NetworkStatus();
        this.calNetwork();

        Configuration.networkType = this.networkStatus.netType;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.broadcastReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // The previous kind is captured before calNetwork overwrites the shared object.
                int preNetType = networkStatus.netType;

                calNetwork();

                Configuration.networkType = networkStatus.netType;

                // net type 不变时不回调
                if (preNetType == networkStatus.netType) {
                    // Bandwidth may still have changed, but only the kind is compared.
                    Log.debug("network", " network status is not changed {}", preNetType);
                    return;
                }

                if (netChangeListener != null) {
                    netChangeListener.onChange(networkStatus);
                }
            }
        };

        context.registerReceiver(this.broadcastReceiver, filter);
    }

    public void destroy() {
        // Only the receiver is unregistered. The static instance remains, so getInstance keeps
        // returning this object afterwards.
        if (this.broadcastReceiver != null) {
            this.context.unregisterReceiver(this.broadcastReceiver);
        }
    }

    /**
     * Sets netType to 0 when there is no connectivity service or active network. It uses 1 or 4
     * for metered or unmetered Wi-Fi, and 2 for any other active type. Bandwidth is the Wi-Fi link
     * speed or the TelephonyManager network type. Any exception is swallowed, leaving the fields
     * already written, e.g. a new netType with the previous bandwidth.
     */
    private void calNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connMgr) {
            this.setNoNetwork();
            return;
        }

        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        if (null == activeInfo) {
            this.setNoNetwork();
            return;
        }

        try {
            if (android.net.ConnectivityManager.TYPE_WIFI == activeInfo.getType()) {
                boolean isFee = this.isActiveNetworkMetered(connMgr);
                if (isFee) {
                    this.networkStatus.netType = 1; // wifi 收费网络
                } else {
                    this.networkStatus.netType = 4; // wifi 免费网络
                }

                WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                // WifiManager reports link speed in Mbps.
                this.networkStatus.bandWidth = wifiManager.getConnectionInfo().getLinkSpeed();
            } else {
                this.networkStatus.netType = 2; // 收费网络

                TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                // This stores a network-type code rather than a speed, and getBandWidthStep
                // applies the same thresholds to it.
                this.networkStatus.bandWidth = tm.getNetworkType();
            }
        } catch (Throwable e) {

        }
    }

    // 为支持低版本而进行的封装
    private boolean isActiveNetworkMetered(ConnectivityManager connectivityManager) {
        boolean result = false;

        try {
            // API 16 and above call the platform method directly, while older versions go through
            // the support library. Any failure reports unmetered, which classifies Wi-Fi as
            // netType 4.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 16) {
                result = connectivityManager.isActiveNetworkMetered();
            } else {
                result = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager);
            }
        } catch (Throwable e) {

        }

        return result;
    }

    private void setNoNetwork() {
        this.networkStatus.netType = 0;
        this.networkStatus.bandWidth = 0;
    }

    public interface NetChangeListener extends Serializable {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        void onChange(TaskManager.NetworkStatus networkStatus);
    }

}
