/*
 * Static hooks for Wi-Fi connect success, connect failure and Wi-Fi state changes; as written,
 * each returns without touching its arguments.
 */
package app.util;

import com.milavan.joystick.channel.wifi.WifiConnectObserver;

public final class WifiObserverNotifier {

  public static void notifyConnectFailure(WifiConnectObserver observer, boolean connected, String errorMsg) {
  }

  public static void notifyConnectSuccess(WifiConnectObserver observer, boolean connected) {
  }

  public static void notifyWifiStateChanged(WifiConnectObserver observer, boolean isWifiOpen) {
  }
}
