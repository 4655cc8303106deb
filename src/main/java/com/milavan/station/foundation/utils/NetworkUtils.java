/*
 * Gathers network diagnostics and writes them to logs. getNetworkQuality reads the bandwidth and
 * signal strength of the active network, registers a default-network callback that logs lost
 * networks, and starts a NetPing task unless one is already running. NetPing probes a fixed static
 * URL with testCDN, then runs the system ping command through ping and hands the combined JSON to
 * its OnResult callback on the main thread. The static sIsPinging flag, set in onPreExecute and
 * cleared in onPostExecute, keeps overlapping getNetworkQuality calls from starting a second ping.
 * Separate helpers return the first non-loopback IPv4 address and the Wi-Fi gateway address as
 * dotted text.
 */
package com.milavan.station.foundation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteOrder;
import java.util.Enumeration;

import app.util.LogUtil;

public class NetworkUtils {

    /**
     * True from a NetPing's onPreExecute until its onPostExecute; public and static, so every
     * caller shares it.
     */
    public static boolean sIsPinging = false;

    /**
     * Set once the default-network callback has been registered, so later calls skip registering
     * again.
     */
    private static boolean sNetworkCallbackRegistered = false;

    public static void getNetworkQuality(Context context, final String pingDomain) {
        // -1 marks a value that was not read, for example below API 23 or when the active network
        // has no capabilities.
        int downloadBandwidth = -1;
        int uploadBandwidth = -1;
        int signalStrength = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // NetworkCapabilities 要求最小兼容 6.0
            try {

                //1.当前连接
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (networkCapabilities != null) {
                    downloadBandwidth = networkCapabilities.getLinkDownstreamBandwidthKbps();
                    uploadBandwidth = networkCapabilities.getLinkUpstreamBandwidthKbps();
                    // signalStrength 要求 10.0 及以上版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        signalStrength = networkCapabilities.getSignalStrength();
                    }
                    LogUtil.d("NetworkQuality", "downloadBandwidth: " + downloadBandwidth + " uploadBandwidth: " + uploadBandwidth);
                    // Signal strength is logged only when it was read on API 29 or above; the
                    // bandwidths go to the debug log only.
                    if (signalStrength != -1) {
                        TLogWrapper.loge("NetworkQuality", "", "signalStrength: " + signalStrength);
                    }
                }

                //2.网络变化
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !sNetworkCallbackRegistered) {
                    // The callback is registered only once per process.
                    cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                        // onAvailable does nothing; only lost networks are logged.
                        @Override
                        public void onAvailable(Network network) {
                        }

                        // By the time a network is lost its capabilities may be gone, in which
                        // case nc prints as null and getNetworkType reports "null".
                        @Override
                        public void onLost(Network network) {
                            try {
                                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                                TLogWrapper.loge("NetworkQuality", "-网络连接情况-","onLost: netId=" + network + ", type="
                                        + getNetworkType(cm, network) + ", nc=" + nc);
                            } catch (Exception e) {
                                TLogWrapper.loge("NetworkQuality", "-网络连接情况-", "onLost exception: " + e.getMessage());
                            }
                        }
                    });
                    // Registration needs API 24 or above; if registerDefaultNetworkCallback
                    // throws, this line is skipped and the next call tries again.
                    sNetworkCallbackRegistered = true;
                }
            } catch (Exception e) {
                // A failure in steps 1 and 2, such as a null ConnectivityManager, is only logged,
                // and the ping step below still runs.
                TLogWrapper.loge("NetworkQuality", "", "e: " + e.getMessage());
            }
        }

        //3.测试 ping 访问CDN 人群的网络质量
        if (!sIsPinging) {
            // A null or empty pingDomain makes NetPing ping two fixed hosts instead; the result is
            // only logged.
            new NetPing(pingDomain, new NetPing.OnResult() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    TLogWrapper.loge("NetworkQuality", "-ping-", jsonObject.toJSONString());
                }
            }).execute();
        }
    }

    /**
     * Runs testCDN and ping off the main thread and passes the JSON to OnResult in onPostExecute;
     * the String arguments to doInBackground are ignored, because the domain comes from the
     * constructor.
     */
    public static class NetPing extends AsyncTask<String, JSONObject, JSONObject> {

        private final String mPingDomain;
        private final OnResult mOnResult;

        public NetPing(String pingDomain, OnResult onResult) {
            mPingDomain = pingDomain;
            mOnResult = onResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Raised before doInBackground starts, so a getNetworkQuality call during the run
            // skips starting another task.
            sIsPinging = true;
        }

        @Override
        protected JSONObject doInBackground(String... voids) {
            // The CDN probe runs first, and its result rides along in the ping JSON under "cdn".
            boolean cdnOK = testCDN();
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(mPingDomain)) {
                // With a domain the result is one flat object for ten echo requests plus the "cdn"
                // flag.
                jsonObject = ping(mPingDomain, 10);
                jsonObject.put("cdn", cdnOK);
                return jsonObject;
            } else {
                // Without a domain two fixed hosts are pinged five times each, and the result
                // nests them as {"s1": {..., "cdn": ...}, "s2": {...}}; only s1 carries the cdn
                // flag.
                jsonObject = ping("acs-primary.example", 5);
                JSONObject object2 = ping("acs-secondary.example", 5);
                jsonObject.put("cdn", cdnOK);
                JSONObject object = new JSONObject();
                object.put("s1", jsonObject);
                object.put("s2", object2);
                return object;
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (mOnResult != null) {
                mOnResult.onResult(jsonObject);
            }
            // Cleared after the callback so that the next getNetworkQuality call may start a new
            // ping.
            sIsPinging = false;
        }

        public interface OnResult {
            void onResult(JSONObject jsonObject);
        }
    }

    /**
     * Returns "null" when the manager, the network or its capabilities are missing; otherwise the
     * first transport that matches in the order WIFI, CELLULAR, VPN, or else "OTHER".
     */
    private static String getNetworkType(ConnectivityManager connectivityManager, Network network) {
        if (connectivityManager == null || network == null) {
            return "null";
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            return "null";
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "CELLULAR";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return "VPN";
        } else {
            return "OTHER";
        }
    }


    /**
     * 测试 CDN 环境是否OK
     */
    private static boolean testCDN() {
        // Success means only an HTTP 200 reply; the body is never read, because the reader is
        // closed at once.
        boolean result = false;
        long startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://static.example/wireless_station/mobile_print/0.1.41/page/device_add.vue.js");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            int status = connection.getResponseCode();
            // Any other status, or an exception while connecting, leaves result false.
            if (status == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                reader.close();
                result = true;
            } else {
                LogUtil.d("NetworkQuality", "未连通");
            }
        } catch (Exception e) {
            LogUtil.d("NetworkQuality", "未连通，e: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on both success and failure.
                connection.disconnect();
            }
        }
        // The elapsed time covers the whole probe, failed attempts included, and goes to the debug
        // log only.
        long interval = System.currentTimeMillis() - startTime;
        LogUtil.d("NetworkQuality", "interval: " + interval);
        return result;
    }

    /**
     * 返回ping命令 获得的网络质量
     */
    public static JSONObject ping(String domain, int count) {
        // If an exception is thrown before the puts below, this object is returned empty.
        JSONObject obj = new JSONObject();
        Process process = null;
        BufferedReader reader = null;
        try {
            // 以参数数组执行，域名只作为单个参数传入
            process = Runtime.getRuntime().exec(
                    new String[]{"ping", "-c", String.valueOf(count), "-w", "10", domain});
            // waitFor blocks until ping ends; -c bounds the number of echo requests, -w 10 sets a
            // deadline, and status is the command's exit code.
            int status = process.waitFor();

            // 获取 ping 命令输出
            InputStream in = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));

            // 解析 ping 命令输出
            String line;
            int transmittedPackets = 0;
            int receivedPackets = 0;
            float timeSum = 0;
            // Each reply line adds the number between "time=" and "ms" to timeSum, so replies of
            // 40.1 and 44.7 ms sum to 84.8.
            while ((line = reader.readLine()) != null) {
                // A summary such as "4 packets transmitted, 3 received, ..." gives transmitted 4
                // from the first comma field and received 3 from the second, each taken as the
                // first word after trimming.
                if (line.contains(" packets transmitted,")) {
                    // 获取统计信息，例如 10 packets transmitted, 10 packets received, 0.0% packet loss
                    String[] stats = line.split(",");
                    transmittedPackets = Integer.parseInt(stats[0].trim().split(" ")[0]);
                    receivedPackets = Integer.parseInt(stats[1].trim().split(" ")[0]);
                } else if (line.contains("time=")) {
                    // 获取某次ping命令返回的时间time=42.4ms
                    timeSum += Float.parseFloat(line.substring(line.indexOf("time=") + 5, line.indexOf("ms")));
                }
            }

            // 将结果放入 JSONObject 中
            obj.put("domain", domain);
            obj.put("status", status);
            // With 10 sent and 8 received, lossRate is 2 / 10 * 100 = 20.0; the float cast keeps
            // the fraction.
            obj.put("lossRate", (float) (transmittedPackets - receivedPackets) / transmittedPackets * 100);
            // avgDelay divides the summed reply times by the received count, for example 336.0 / 8
            // = 42.0 ms.
            obj.put("avgDelay", timeSum / receivedPackets);

            // The finally block still closes the reader and destroys the process after this
            // return.
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return obj;
    }

    /**
     * 获取IP地址
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Interfaces and addresses are walked in enumeration order, and the first
                    // non-loopback IPv4 address wins; IPv6 addresses are skipped.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Null when no such address exists or when enumeration throws SocketException.
        return null;
    }

    /*
     * 获取 wifi 的 DHCP 信息
     */
    public static DhcpInfo getDhcpInfo(Context context) {
        DhcpInfo dhcpInfo = null;
        WifiManager wifiManager = getWifiManager(context);
        // The result stays null when the Wi-Fi service is unavailable.
        if (null != wifiManager) {
            dhcpInfo = wifiManager.getDhcpInfo();
        }

        return dhcpInfo;
    }

    /*
     * 获取网关的ip地址
     */
    public static String getGateWayIp(Context context) {
        String ip = null;
        DhcpInfo dhcpInfo = getDhcpInfo(context);
        if (null != dhcpInfo) {
            // DhcpInfo holds the gateway as an int, which Int2String renders as dotted text; null
            // when no DHCP info is available.
            ip = Int2String(dhcpInfo.gateway);
        }

        return ip;
    }

    public static WifiManager getWifiManager(Context context) {
        // The application context is used, so the service lookup is not bound to the caller's
        // context.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /*
     * 将int类型的ip值转成String类型的
     */
    public static String Int2String(int ip) {
        StringBuilder sb = new StringBuilder();
        // On little-endian hardware the lowest byte is the first octet: 0x0101A8C0 gives
        // 192.168.1.1.
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            sb.append(String.valueOf((ip & 0x000000FF)));
            sb.append(".");
            sb.append(String.valueOf((ip & 0x0000FF00) >> 8));
            sb.append(".");
            sb.append(String.valueOf((ip & 0x00FF0000) >> 16));
            sb.append(".");
            // The unsigned shift keeps the top byte positive; with >> the value 0xC0000000 would
            // give -64 instead of 192.
            sb.append(String.valueOf((ip & 0xFF000000) >>> 24));
        } else {
            // On big-endian hardware the order is reversed, with the highest byte first.
            sb.append(String.valueOf((ip & 0xFF000000) >>> 24));
            sb.append(".");
            sb.append(String.valueOf((ip & 0x00FF0000) >> 16));
            sb.append(".");
            sb.append(String.valueOf((ip & 0x0000FF00) >> 8));
            sb.append(".");
            sb.append(String.valueOf((ip & 0x000000FF)));
        }

        return sb.toString();
    }

}
