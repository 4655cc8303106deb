/*
 * Tracks the device's current connectivity in static fields, refreshed by checkNetworkStatus,
 * which reads the active NetworkInfo from ConnectivityManager, maps the mobile subtype to a
 * NetworkStatus, and picks a carrier access label from the extra info. startListener registers a
 * receiver for connectivity broadcasts, runs a first check and keeps the context that the other
 * static queries use. Each broadcast queues a new check, and a check that changes the status
 * queues a task that notifies Monitor. Proxy and IP-request decisions combine the cached status,
 * the label, the wifi proxy settings and NetworkSdkSetting.getHttpProxy().
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anet.channel.util.k;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.NetworkClassEnum;
import mtopsdk.xstate.a;
import mtopsdk.xstate.b;

public class NetworkStatusHelper {
  private static final String TAG = "ANet.NetworkStatusHelper";

  /**
   * NONE is the starting value before any check and the fallback for unmapped mobile classes,
   * while NO means not connected or a mobile class reported as NET_NO.
   */
  public enum NetworkStatus {
    NONE,
    NO,
    GPRS,
    CDMA,
    EDGE,
    G3,
    G4,
    WIFI;
    public boolean is2G() {
      return this == GPRS || this == CDMA || this == EDGE;
    }

    public boolean isMobile() {
      return is2G() || this == G3 || this == G4;
    }

    /**
     * Example: EDGE gives "2G" and G4 gives "4G", while WIFI, NO and NONE return their enum names.
     */
    public String getType() {
      if (is2G()) {
        return "2G";
      } else if (this == G3) {
        return "3G";
      } else if (this == G4) {
        return "4G";
      } else {
        return this.toString();
      }
    }
  }

  /**
   * Set by startListener after its first check has run; isNetworkConnected returns false while it
   * is still null.
   */
  static Context context = null;
  /**
   * Carrier access label such as "cmwap" or "ctnet" taken from mobile extra info, "" on wifi, or
   * "other" when nothing matches; it is left as it was when the status becomes NO or the extra
   * info is empty.
   */
  private static String type = "other";
  /**
   * volatile so that reads on other threads see writes made by checks that run from the receiver's
   * queued tasks.
   */
  static volatile NetworkStatus status = NetworkStatus.NONE;
  private static boolean isRegistered = false;

  /**
   * Indicates if cmwap use ip request
   */
  public static boolean isCMWapIpRequest = true;

  private static BroadcastReceiver receiver = new NetworkStatusReceiver();

  /**
   * 启动监听器
   */
  public static synchronized void startListener(Context context) {
    // The flag makes repeated calls register only once, and the immediate check gives queries a
    // value before the first broadcast arrives.
    if (!isRegistered && context != null) {
      isRegistered = true;
      NetworkStatusHelper.registerNetworkReceiver(context);
      NetworkStatusHelper.checkNetworkStatus(context);
      NetworkStatusHelper.context = context;
    }
  }

  /**
   * Clearing the flag lets a later startListener register again; unregistering locks the same
   * context object that registerNetworkReceiver locks.
   */
  public void stopListener(Context context) {
    if (isRegistered && context != null) {
      isRegistered = false;
      synchronized (context) {
        context.unregisterReceiver(receiver);
      }
    }
  }

  public static NetworkStatus getStatus() {
    return status;
  }

  /**
   * When b.f() is true, the answer comes straight from ConnectivityManager. Otherwise a cached NO
   * or NONE is rechecked: if the system reports a connection, the cache is refreshed and true is
   * returned, so a stale status does not block requests. Any other cached status returns true with
   * no query.
   */
  public static boolean isNetworkAvailable() {
    if (b.f()) {
      return isNetworkConnected();
    } else {
      if (status == NetworkStatus.NO || status == NetworkStatus.NONE) {
        if (isNetworkConnected()) {
          checkNetworkStatus(context);
          return true;
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false when there is no context or active network, or when the query throws.
   */
  public static boolean isNetworkConnected() {
    if (context != null) {
      try {
          ConnectivityManager cm = (ConnectivityManager) context
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo info = cm.getActiveNetworkInfo();
          if (info != null) {
              return info.isConnected();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }
      return false;
  }

  public static String getNetType() {
    return type;
  }

  /**
   * Example: status G3 with type "cmwap" counts as a proxy from the "wap" substring alone. On
   * wifi, a proxy counts only when getWifiProxy finds a host.
   */
  public static boolean isProxy() {
    return status == NetworkStatus.WIFI && getWifiProxy() != null
            || (status.isMobile() && (NetworkSdkSetting.getHttpProxy() != null || type.contains("wap")));

  }

  /**
   * The ternary binds after the &&, so for mobile "cmwap" the flag decides, and in every other
   * case IP requests are used only when no proxy is detected.
   */
  public static boolean isIpRequest() {
    return status.isMobile() && type.equals("cmwap") ? isCMWapIpRequest : !isProxy();
  }
    /**
     * @return proxy type -- "proxy", "wap", "auth" or ""
     */
  public static String getProxyType() {
    // Checked in order: a wifi proxy gives "proxy", then a mobile wap label gives "wap" even if an
    // HTTP proxy is also set, then a mobile HTTP proxy gives "auth".
    return status == NetworkStatus.WIFI && getWifiProxy() != null ? "proxy"
            : status.isMobile() && type.contains("wap") ?
              "wap"
              : status.isMobile()
                && NetworkSdkSetting.getHttpProxy() != null ? "auth" : "";
  }

  private static void registerNetworkReceiver(Context context) {
    if (context != null) {
      synchronized (context) {
        IntentFilter filter = new IntentFilter();
        // Only connectivity change broadcasts reach the receiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            context.registerReceiver(receiver,    //Receiver
                filter);        //Filter
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void checkNetworkStatus(Context context) {
    try {
      // Kept for the final comparison, so a notification goes out only on a real transition.
      NetworkStatus oldStatus = status;
      if (context != null) {
        NetworkInfo networkInfo = null;
        synchronized (context) {
          ConnectivityManager manager = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
          if (manager != null) {
            try {
              //any network security problem, will throw an exception
              networkInfo = manager.getActiveNetworkInfo();
            } catch (Throwable e) {

            }
          }
        }

        // A null networkInfo, including after the query threw, takes the else branch and sets NO.
        if (networkInfo != null && networkInfo.isConnected()) {
          if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // This local int shadows the static type field, so the label writes below name the
            // class to reach the field.
            int type = networkInfo.getSubtype();
            NetworkClassEnum netClass = a.a(type);
            switch (netClass) {
              case NET_NO:
                status = NetworkStatus.NO;
                break;
              case NET_2G:
                // Within the 2G class, CDMA and EDGE subtypes get their own values and any other
                // subtype becomes GPRS.
                if (type == TelephonyManager.NETWORK_TYPE_CDMA) {
                  status = NetworkStatus.CDMA;
                } else if (type == TelephonyManager.NETWORK_TYPE_EDGE) {
                  status = NetworkStatus.EDGE;
                } else {
                  status = NetworkStatus.GPRS;
                }
                break;
              case NET_3G:
                status = NetworkStatus.G3;
                break;
              case NET_4G:
                status = NetworkStatus.G4;
                break;
              default:
                status = NetworkStatus.NONE;
                break;

            }

            String sub = networkInfo.getExtraInfo();
            // Matching is by substring on the lowercased text, and the first match wins; for
            // example, extra info "CMNET" becomes "cmnet".
            if(!TextUtils.isEmpty(sub)){
              sub = sub.toLowerCase();
              if(sub.contains("cmwap")){
                NetworkStatusHelper.type = "cmwap";
              }else if(sub.contains("uniwap")){
                NetworkStatusHelper.type = "uniwap";
              }else if(sub.contains("3gwap")){
                NetworkStatusHelper.type = "3gwap";
              }else if(sub.contains("ctwap")){
                NetworkStatusHelper.type = "ctwap";
              }else if(sub.contains("cmnet")){
                NetworkStatusHelper.type = "cmnet";
              }else if(sub.contains("uninet")){
                NetworkStatusHelper.type = "uninet";
              }else if(sub.contains("3gnet")){
                NetworkStatusHelper.type = "3gnet";
              }else if(sub.contains("ctnet")){
                NetworkStatusHelper.type = "ctnet";
              }else{
                NetworkStatusHelper.type = "other";
              }
            }
          } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            status = NetworkStatus.WIFI;
            type = "";
          }
        } else {
          status = NetworkStatus.NO;
        }
      }

      // Only the enum value is compared, so a change of label alone sends no notification.
      if (oldStatus != status) {
        notifyStatusChange(status);
      }
    } catch (Exception e) {
      TBSdkLog.e(TAG, "checkNetworkStatus failed", e);
    }
  }

  private static void notifyStatusChange(final NetworkStatus status) {
    // Runs as a queued task, and any error thrown by Monitor is swallowed there.
    DelayTaskMgr.sendTask(new Task(new Runnable() {

      @Override
      public void run() {
        try {

          Monitor.NotifyNetworkStatusChanged(status);

        } catch (Throwable e) {
        }

      }
    }));
  }

  /**
   * @return proxy key:host value:port
   */
  public static k<String, Integer> getWifiProxy() {
    k<String, Integer> proxy = null;
    if (status == NetworkStatus.WIFI) {
      // Before Honeycomb, the proxy comes from the android.net.Proxy defaults; later versions read
      // the http.proxyHost and http.proxyPort system properties.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (host != null) {
          proxy = k.a(host, port);
        }
      } else {
        try {
          String host = System.getProperty("http.proxyHost");
          if (!StringUtils.isEmpty(host)) {
            String portStr = System.getProperty("http.proxyPort");
            // A missing or non-numeric port throws NumberFormatException, which is caught below,
            // so null is returned.
            int port = Integer.parseInt(portStr);
            proxy = k.a(host, port);
          }
        } catch (NumberFormatException e) {
        }
      }
    }
    return proxy;
  }

  public static String getWifiBSSID() {
    // Returns null unless the cached status is WIFI and the manager and connection info are
    // available.
    if (status == NetworkStatus.WIFI) {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
          return wifiInfo.getBSSID();
        }
      }
    }
    return null;
  }

  public static String getWifiSSID() {
    if (status == NetworkStatus.WIFI) {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
          return wifiInfo.getSSID();
        }
      }
    }
    return null;
  }

  /**
   * BSSID and SSID appear only on wifi, and proxy host and port only when getWifiProxy returns a
   * value; null is returned if building the text throws.
   */
  public static String getNetworkDetail() {
    try {
      StringBuilder sb = new StringBuilder(" Network detail: ");
      sb.append(" status=").append(getStatus())
        .append(" type=").append(getNetType());
      if (status == NetworkStatus.WIFI) {
        sb.append(" BSSID=").append(getWifiBSSID());
        sb.append(" SSID=").append(getWifiSSID());
      }
      if (isProxy()) {
        sb.append(" proxy=").append(getProxyType());
        k<String, Integer> proxy = getWifiProxy();
        if (proxy != null) {
          sb.append(" proxyHost=").append(proxy.a);
          sb.append(" proxyPort=").append(proxy.b);
        }
      }
      sb.append(" ");
      return sb.toString();
    } catch (Exception e) {

    }
    return null;
  }
}
