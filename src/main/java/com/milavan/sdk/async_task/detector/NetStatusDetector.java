/*
 * Tracks the device's network type and signal strength and pushes each change to listeners. A
 * single instance, built from the application context, keeps one mutable NetStatusModel that
 * updateNetStatus refills in place. After start, connectivity and Wi-Fi broadcasts and cellular
 * signal-strength callbacks each refresh the model. notifyObservers then sends it as a local
 * broadcast and to every registered observer, and stop undoes both registrations.
 */
package com.milavan.sdk.async_task.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.milavan.sdk.async_task.constants.NetworkType;
import com.milavan.sdk.async_task.model.NetStatusModel;
import com.milavan.sdk.async_task.obervers.NetStatusObserver;
import com.milavan.sdk.async_task.utils.NetStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStatusDetector {
    private static volatile NetStatusDetector INSTANCE = null;

    public static String ACTION_NET_STATUS_CHANGE = "ACTION_NET_STATUS_CHANGE";

    /**
     * Double-checked locking on the volatile INSTANCE builds the detector once; later calls ignore
     * their context argument.
     */
    public static NetStatusDetector getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (NetStatusDetector.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetStatusDetector(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }


    private final List<NetStatusObserver> mObservers;
    private final NetWorkBroadCastReceiver mNetWorkBroadCastReceiver;
    private final PhoneStatListener mListener;
    private final TelephonyManager mTelephonyManager;
    private final NetStatusModel mNetStatusModel;
    /**
     * Last cellular strength read in the signal callback; it stays 0 until the first callback, so
     * before then a non-Wi-Fi status reports strength 0.
     */
    private int mGsmSignalStrength;

    private final Context mContext;

    private NetStatusDetector(Context context) {
        this.mContext = context;
        this.mObservers = new CopyOnWriteArrayList<>();
        this.mTelephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.mListener = new PhoneStatListener();
        this.mNetWorkBroadCastReceiver = new NetWorkBroadCastReceiver();
        this.mNetStatusModel = new NetStatusModel();
        // Fills the model once so getNetStatus has a value before start is called.
        updateNetStatus();
    }

    public void addObserver(NetStatusObserver observer) {
        if (observer == null) {
            return;
        }
        // Equal observers are not added twice; the copy-on-write list lets notifyObservers iterate
        // while others add or remove.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(NetStatusObserver observer) {
        if (observer == null) {
            return;
        }
        mObservers.remove(observer);
    }

    public void removeAllObservers() {
        mObservers.clear();
    }

    /**
     * Nothing is reported until this runs; any of the four actions below, and each cellular signal
     * change, triggers a refresh and notification.
     */
    public void start() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 监听wifi的连接状态即是否连上了一个有效无线路由
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mContext.registerReceiver(mNetWorkBroadCastReceiver, intentFilter);
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Each step is wrapped separately so stop can run before start or twice: unregistering a
     * receiver that is not registered throws, and that must not skip removing the phone listener.
     */
    public void stop() {
        try {
            if (mContext != null) {
                mContext.unregisterReceiver(mNetWorkBroadCastReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the shared model itself, which later updates overwrite in place.
     */
    public NetStatusModel getNetStatus() {
        return mNetStatusModel;
    }

    private void updateNetStatus() {
        this.mNetStatusModel.type = NetStatus.getNetType(this.mContext);
        // On Wi-Fi the strength is read fresh from NetStatus; on any other type the cached
        // cellular value is used.
        this.mNetStatusModel.strength = NetworkType.NETWORK_WIFI.equals(this.mNetStatusModel.type) ? NetStatus.getWifiStrength(mContext)
                :this.mGsmSignalStrength;
    }

    private void notifyObservers() {
        Intent intent = new Intent(ACTION_NET_STATUS_CHANGE);
        intent.putExtra("netStatus", getNetStatus());
        // The local broadcast is sent synchronously, so its receivers run before the observer loop
        // starts.
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
        for (NetStatusObserver mObserver : mObservers) {
            mObserver.onNetStatusChange(getNetStatus());
        }
    }

    private class NetWorkBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is not inspected: every registered broadcast recomputes the whole model.
            updateNetStatus();
            notifyObservers();
        }
    }

    private class PhoneStatListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The SignalStrength argument is not used; the value comes from NetStatus and is
            // stored before updateNetStatus so the refresh reads it.
            mGsmSignalStrength = NetStatus.getMobileDbm(mContext);
            updateNetStatus();
            notifyObservers();
        }
    }
}
