/*
 * Tracks Wi-Fi connection changes from system broadcasts and forwards them to listeners. The
 * constructor fetches the Wi-Fi and connectivity services and a Handler. stateReceiver classifies
 * each broadcast and acts only on network-state changes, telling the single listener first and
 * then the per-SSID listeners. A connection counts only once its WifiInfo carries a non-empty
 * BSSID. Nothing is forwarded while listener is null.
 */
package com.milavan.iot.edge.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class WiFiHelper {

  public static final String TYPE_OPEN = "OPEN";
  public static final String TYPE_WEP = "WEP";
  public static final String TYPE_WPA = "WPA";

  private final int apStateDisabled = 11;
  private final int apStateEnabled = 13;
  private final int apStateFailed = 14;
  private final String apStateAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";


  private Context context;
  private WifiManager wifiManager;
  private ConnectivityManager connectivityManager;
  private Handler handler;


  /**
   * Connect events go only to the entry whose key exactly equals WifiInfo.getSSID(), while
   * disconnect events go to every entry; the concurrent map lets iteration run while other threads
   * change entries.
   */
  private ConcurrentHashMap<String, ConnectionListener> ssidListeners = new ConcurrentHashMap<String, ConnectionListener>();

  /**
   * 监听网络连接是否成功
   */
  public interface ConnectionListener {

    void onConnected(WifiInfo wifiInfo, NetworkInfo networkInfo);

    void onDisconnected(NetworkInfo networkInfo);
  }



  /**
   * 返回扫描的热点
   */
  public static interface  ScanCallback2 {}

  /**
   * 返回监听热点状态
   */
  public static interface ApStateCallback {}

  /**
   * 返回监听wifi状态
   */
  public static interface StateCallback  {}



  public WiFiHelper(Context context) {
    this.context = context;
    wifiManager = (WifiManager) context
            .getSystemService(Context.WIFI_SERVICE);
    connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    // new Handler() binds to the calling thread's Looper, so the helper must be constructed on a
    // thread that has one.
    handler = new Handler();
  }

  /**
   * While this is null, stateReceiver ignores network-state broadcasts entirely, so per-SSID
   * listeners hear nothing either.
   */
  private ConnectionListener listener;

  private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      int action_type = -1;
      // The action is first mapped to a small code for the second switch. Scan, supplicant and
      // connectivity actions get codes 2, 4 and 5 but have no branch below, so they end without
      // effect.
      switch (action) {
        case apStateAction:
          action_type = 0;
          break;
        case WifiManager.WIFI_STATE_CHANGED_ACTION:
          action_type = 1;
          break;
        case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
          action_type = 2;
          break;
        case WifiManager.NETWORK_STATE_CHANGED_ACTION:
          action_type = 3;
          break;
        case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
          action_type = 4;
          break;
        case ConnectivityManager.CONNECTIVITY_ACTION:
          action_type = 5;
          break;
      }
      switch (action_type) {
        case 0:
          // 热点状态未使用
          intent.getIntExtra("wifi_state", -1);
          break;
        case 1:
          // wifi状态未使用
          intent.getIntExtra("wifi_state", -1);
          break;
        case 3:
          NetworkInfo network = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
          if (listener != null) { // 连接断开
            if (network.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
              listener.onDisconnected(network);
              // With no per-SSID listeners the method returns once the single listener has been
              // told; the CONNECTED check below cannot match a disconnected state anyway.
              if (ssidListeners.size() == 0) {
                return;
              }
              notifyListenerDisconnected(network);
            }
            // DetailedState.CONNECTED
            if (network.getState() == NetworkInfo.State.CONNECTED) {
              // 当检测到NetworkInfo.State.CONNECTED ，并且WifiInfo的bssid信息不为空的时候,才是真正的连接
              WifiInfo info = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
              if (info.getBSSID() == null || info.getBSSID().isEmpty()) {
                return;
              }
              // 网络连接成功
              listener.onConnected(info, network);
              // The single listener is called before the SSID-specific one, and both receive the
              // same WifiInfo and NetworkInfo.
              notifyListenerConnected(info, network);
            }
          }
          break;
      }
    }
  };

  private void notifyListenerConnected(WifiInfo info, NetworkInfo network) {
    if (ssidListeners == null || ssidListeners.size() == 0) {
      return;
    }
    String ssid = info.getSSID();
    // An empty SSID cannot match any key, so no per-SSID listener is called.
    if (TextUtils.isEmpty(ssid)) {
      return;
    }
    ConnectionListener connectionListener = ssidListeners.get(ssid);
    if (connectionListener != null) {
      connectionListener.onConnected(info, network);
    }
  }

  // WIFI连接断开
  private void notifyListenerDisconnected(NetworkInfo network) {
    if (ssidListeners == null || ssidListeners.size() == 0) {
      return;
    }
    // Every registered listener is told, because the NetworkInfo is not matched against the SSID
    // keys.
    Collection<ConnectionListener> values = ssidListeners.values();
    for (ConnectionListener listener : values) {
      if (listener != null) {
        listener.onDisconnected(network);
      }
    }
  }

}
