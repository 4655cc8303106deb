/*
 * Singleton that joins a Wi-Fi network by SSID and reports the outcome. connectWifi picks the path
 * by API level. On Android 10 and later it requests a network with a specifier, then binds the
 * whole process to it once available and records it in sActiveWifiNetwork; earlier versions add
 * and enable a WifiConfiguration. Every outcome goes through notifyResult, which delivers it on
 * the main thread to the one callback and to a snapshot of the observers. A context must be set
 * first (setContext or scanWifi), since every system-service lookup yields null without one;
 * disconnectWifiDelayed undoes the binding and the request.
 */
package com.milavan.joystick.channel.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.joystick.log.JoystickLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the vehicle's Wi-Fi network and keeps it bound for the remote control. On Android 10 and
 * later the network is requested with a network specifier; before that a configuration is added
 * and enabled. The outcome goes to the callback; observers hear about scans and detection.
 */
public class WifiConnector {

    /** Told whether joining the network worked. */
    public interface WifiConnectCallback {
        void onSuccess(String message);

        void onFailure(String errorMessage);
    }

    private static final WifiConnector INSTANCE = new WifiConnector();
    /**
     * Static and volatile, so getActiveWifiNetwork reads it from any thread. It is written by the
     * network callback and by the delayed disconnect task.
     */
    private static volatile Network sActiveWifiNetwork;

    /**
     * Main-looper handler: result callbacks, observer result notifications and the delayed
     * disconnect all run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the instance lock and only iterated through snapshot copies, so an observer may
     * unregister while being notified.
     */
    private final List<WifiConnectObserver> observers = new ArrayList<>();
    private Context context;
    private WifiConnectCallback callback;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * SSID of the attempt in progress. connectWifi sets it and notifyResult clears it on failure;
     * getCurrentSsid falls back to it when the system withholds the real SSID.
     */
    private String currentSsid = "";

    private WifiConnector() {
    }

    public static WifiConnector getInstance() {
        return INSTANCE;
    }

    /** The vehicle network this app is bound to, or null. */
    public static Network getActiveWifiNetwork() {
        return sActiveWifiNetwork;
    }

    public void setContext(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no Activity.
        // Passing null disables every operation that needs a system service.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized void setWifiConnectCallback(WifiConnectCallback callback) {
        this.callback = callback;
    }

    public synchronized void registerObserver(WifiConnectObserver observer) {
        // Null and duplicates are ignored, so registering the same observer twice still yields one
        // notification per event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(WifiConnectObserver observer) {
        observers.remove(observer);
    }

    private WifiManager wifiManager() {
        return context == null ? null : (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private ConnectivityManager connectivityManager() {
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static String unquote(String ssid) {
        // Strips one pair of surrounding quotes, as WifiInfo reports SSIDs: a quoted Car becomes
        // Car. A single quote character alone is returned unchanged, and null becomes "".
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid == null ? "" : ssid;
    }

    /** SSID of the Wi-Fi the device is on now, "" when unknown. */
    public String getCurrentSsid() {
        WifiManager wm = wifiManager();
        if (wm == null) {
            return currentSsid;
        }
        WifiInfo info = wm.getConnectionInfo();
        String ssid = info == null ? "" : unquote(info.getSSID());
        // "<unknown ssid>" is the placeholder the system reports when it does not reveal the SSID;
        // the remembered target SSID is returned instead.
        return "<unknown ssid>".equals(ssid) ? currentSsid : ssid;
    }

    public boolean isWifiConnected(String ssid) {
        // An empty SSID never counts as connected, even when the current SSID is also "".
        return !TextUtils.isEmpty(ssid) && ssid.equals(getCurrentSsid());
    }

    /** True when Wi-Fi is on, turning it on where the system allows. */
    public boolean requestWifi() {
        WifiManager wm = wifiManager();
        if (wm == null) {
            return false;
        }
        // From Android 10 on, apps may not switch Wi-Fi on, so there the method only reports the
        // current state.
        if (!wm.isWifiEnabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wm.setWifiEnabled(true);
        }
        return wm.isWifiEnabled();
    }

    public void scanWifi(Context context) {
        // The argument is used only when no context is set yet. The scan completes asynchronously,
        // and checkWifiExist later reads its cached results.
        if (this.context == null) {
            setContext(context);
        }
        WifiManager wm = wifiManager();
        if (wm != null) {
            wm.startScan();
        }
    }

    /** Whether the last scan saw the SSID; observers hear the answer. */
    @SuppressLint("MissingPermission")
    public boolean checkWifiExist(String ssid) {
        boolean has = false;
        WifiManager wm = wifiManager();
        // Exact match against the results of the last completed scan; a null SSID or missing
        // service counts as not found.
        if (wm != null && ssid != null) {
            List<ScanResult> results = wm.getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    if (ssid.equals(r.SSID)) {
                        has = true;
                        break;
                    }
                }
            }
        }
        // Unlike connect results, scan results reach observers synchronously on the caller's
        // thread.
        for (WifiConnectObserver o : snapshot()) {
            o.onWifiScanResult(has);
        }
        return has;
    }

    private synchronized List<WifiConnectObserver> snapshot() {
        return new ArrayList<>(observers);
    }

    public void connectWifi(final String ssid, String password) {
        // A missing context or SSID still fails through notifyResult, so the callback and
        // observers always hear an outcome.
        if (context == null || TextUtils.isEmpty(ssid)) {
            notifyResult(false, "no_context_or_ssid");
            return;
        }
        // Recorded before the attempt, so getCurrentSsid can report it while the system withholds
        // the SSID.
        currentSsid = ssid;
        JoystickLogger.i("connectWifi ssid=%s", ssid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectBySpecifier(ssid, password);
        } else {
            connectByConfiguration(ssid, password);
        }
    }

    private void connectBySpecifier(String ssid, String password) {
        WifiNetworkSpecifier.Builder spec = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // With no password the specifier describes an open network.
        if (!TextUtils.isEmpty(password)) {
            spec.setWpa2Passphrase(password);
        }
        // Removing INTERNET lets a network without internet access satisfy the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(spec.build())
                .build();
        final ConnectivityManager cm = connectivityManager();
        if (cm == null) {
            notifyResult(false, "no_connectivity_service");
            return;
        }
        // Drops any earlier request so only one callback is registered. release works through the
        // stored context, not its argument.
        release(context);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                sActiveWifiNetwork = network;
                // Binding the process routes this app's sockets over the joined network, even
                // those opened without naming a Network.
                cm.bindProcessToNetwork(network);
                notifyResult(true, "connected");
            }

            @Override
            public void onUnavailable() {
                notifyResult(false, "unavailable");
            }

            @Override
            public void onLost(Network network) {
                // The record is cleared only for the network it holds; the process binding and the
                // registered request stay until release or disconnectWifiDelayed.
                if (network.equals(sActiveWifiNetwork)) {
                    sActiveWifiNetwork = null;
                }
            }
        };
        cm.requestNetwork(request, networkCallback);
    }

    @SuppressWarnings("deprecation")
    private void connectByConfiguration(String ssid, String password) {
        WifiManager wm = wifiManager();
        if (wm == null) {
            notifyResult(false, "no_wifi_service");
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects SSID and pre-shared key in double quotes: Car becomes "Car"
        // with the quotes included.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            // Key management NONE marks the configuration as an open network.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int id = wm.addNetwork(config);
        // addNetwork returns -1 on failure. enableNetwork with true also disables other networks.
        // Success here means the system accepted and enabled the configuration.
        boolean ok = id != -1 && wm.enableNetwork(id, true);
        notifyResult(ok, ok ? "connected" : "enable_network_failed");
    }

    private void notifyResult(final boolean success, final String message) {
        // Clearing on failure stops getCurrentSsid from falling back to a network that was never
        // joined.
        if (!success) {
            currentSsid = "";
        }
        // Delivery is posted because results can arrive on a system callback thread. The callback
        // is read under the lock when the post runs, so a callback replaced in between gets the
        // result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WifiConnectCallback cb;
                synchronized (WifiConnector.this) {
                    cb = callback;
                }
                if (cb != null) {
                    if (success) {
                        cb.onSuccess(message);
                    } else {
                        cb.onFailure(message);
                    }
                }
                for (WifiConnectObserver o : snapshot()) {
                    o.onWifiConnectResult(success, message);
                }
            }
        });
    }

    /** Forgets the configuration added for the SSID (Android 9 and earlier). */
    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public void removeWifiConfig(String ssid, String password) {
        WifiManager wm = wifiManager();
        // From Android 10 on, connections go through a specifier and add no configuration, so
        // there is nothing to remove. The password is not used.
        if (wm == null || ssid == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        List<WifiConfiguration> configs = wm.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration c : configs) {
            // Removes every saved configuration whose quoted SSID matches, not only one added
            // here.
            if (("\"" + ssid + "\"").equals(c.SSID)) {
                wm.removeNetwork(c.networkId);
            }
        }
    }

    /** Stops keeping the requested network (the binding of the process stays until disconnect). */
    public void release(Context context) {
        ConnectivityManager cm = connectivityManager();
        if (cm != null && networkCallback != null) {
            try {
                // Unregistering a callback the system no longer holds throws
                // IllegalArgumentException, which is ignored so release can be called repeatedly.
                cm.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        networkCallback = null;
    }

    /** Leaves the vehicle network after delayMillis. */
    public void disconnectWifiDelayed(long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = connectivityManager();
                if (cm != null) {
                    // Binding to null returns the process to the default network. release then
                    // drops the request, so the system may leave the joined network.
                    cm.bindProcessToNetwork(null);
                }
                sActiveWifiNetwork = null;
                release(context);
            }
        }, delayMillis);
    }
}
