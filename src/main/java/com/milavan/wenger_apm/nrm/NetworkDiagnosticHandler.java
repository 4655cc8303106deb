/*
 * Diagnoses device network health by running a fixed series of probes and mapping the first
 * failure to an error-code string. The probes check the connection, DNS, ping, WiFi signal, WiFi
 * link speed, an MTOP heartbeat request, and HTTP GETs to configured OSS and CDN addresses. Each
 * probe returns a fresh NetworkDiagnostic, and thresholds and addresses are re-read from
 * NRMConfigHelper on every call. The public fast methods run on the caller's thread and stop at
 * the first failing probe. startNetworkDiagnostic first gathers labelled device and network info,
 * then runs every probe, reports both results through NRMReporter and hands them to the listener.
 */
package com.milavan.wenger_apm.nrm;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.nrm.config.DiagnosticConfig;
import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.milavan.wenger_apm.nrm.domain.NetworkDiagnostic;
import com.milavan.wenger_apm.nrm.domain.NetworkInfo;
import com.milavan.wenger_apm.nrm.domain.NetworkStatusInfo;
import com.milavan.wenger_apm.nrm.listener.NetworkDiagnosticListener;
import com.milavan.wenger_apm.nrm.reporter.NRMReporter;
import com.milavan.wenger_apm.nrm.utils.DeviceUtils;
import com.milavan.wenger_apm.nrm.utils.NetworkUtils;
import com.milavan.wenger_apm.nrm.utils.ThreadUtils;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.time.HeartbeatRequest;
import com.milavan.wenger_base.time.HeartbeatResponse;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Has only static members and keeps no fields besides TAG, so every call builds its own probe
 * results and passes them by return value or callback.
 */
public class NetworkDiagnosticHandler {
    /**
     * Log tag used by every WLog call in this class.
     */
    public static final String TAG = "NRM|NetworkDiagnosticHandler";

    /**
     * NRM 快速诊断处理器
     */
    public static String fastNetworkDiagnostic() {
        // Starts as success and is replaced only by the first failing check, so a device that
        // passes every probe gets NETWORK_SUCCESS. The probes make blocking network calls on the
        // caller's thread.
        String networkErrorCode = "NETWORK_SUCCESS";

        //设备初始网络错误
        NetworkDiagnostic connect = isAvailableByConnected();
        // Without a connection no further probe runs and the method returns at once.
        if (!connect.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_NO_CONNECT";
            return networkErrorCode;
        }

        //网络不可用
        NetworkDiagnostic netDnsResult = isAvailableByDNS();
        // Both DNS and ping run before any decision, because their two results together choose
        // between a full outage and a DNS-only failure.
        NetworkDiagnostic netPingResult = isAvailableByPing();
        // Both failing gives NO_NETWORK. Ping passing while DNS fails gives DNS, in the check
        // below. DNS passing while ping fails gives neither code, and the checks go on.
        if (!netDnsResult.isAvailable() && !netPingResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_NO_NETWORK";
            return networkErrorCode;
        }

        //网络DNS服务不可用
        if (netPingResult.isAvailable() & !netDnsResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_DNS";
            return networkErrorCode;
        }

        //网络wifi信号弱
        NetworkDiagnostic wifiSignalResult = isAvailableBySignal();
        // On a non-WiFi network the signal probe always reports available, so this check only
        // stops WiFi devices.
        if (!wifiSignalResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_WEAK_SIGNAL";
            return networkErrorCode;
        }

        //网络带宽低
        NetworkDiagnostic wifiLinkSpeedResult = isAvailableByLinkSpeed();
        // Like the signal check, this can only fail on WiFi, where the link speed is at or below
        // the configured threshold.
        if (!wifiLinkSpeedResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_LOW_BANDWIDTH";
            return networkErrorCode;
        }


        //网络不可用(mtop)
        NetworkDiagnostic mtopResult = isAvailableByMTOP();
        // Availability is tested before latency, so a request that both failed and ran long is
        // reported as NETWORK_ERROR_MTOP.
        if (!mtopResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_MTOP";
            return networkErrorCode;
        }

        //网络高延迟(mtop)
        if (mtopResult.isHighLatency()) {
            networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_MTOP";
            return networkErrorCode;
        }


        //网络不可用(oss)
        NetworkDiagnostic ossResult = isAvailableByOSS();
        // OSS is probed only after MTOP passed both its availability and latency checks.
        if (!ossResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_OSS";
            return networkErrorCode;
        }

        //网络高延迟(oss)
        if (ossResult.isHighLatency()) {
            networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_OSS";
            return networkErrorCode;
        }

        //网络不可用(cdn)
        NetworkDiagnostic cdnResult = isAvailableByCDN();
        // CDN is the last service probed; its latency flag is the final test before success.
        if (!cdnResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_CDN";
            return networkErrorCode;
        }

        //网络高延迟(cdn)
        if (cdnResult.isHighLatency()) {
            networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_CDN";
            return networkErrorCode;
        }

        // Reached only when every probe passed, including the CDN latency check.
        return networkErrorCode;
    }

    /**
     * Maps a "TYPE-ERROR" string to an error code, probing the network only in the last branch.
     * For example, "MTOP-FAILURE" gives NETWORK_ERROR_MTOP, "OSS-PERFORMANCE" gives
     * NETWORK_ERROR_HIGH_LATENCY_OSS, and "CDN-TIMEOUT" runs
     * fastNetworkDiagnosticByNetworkType("CDN").
     */
    public static String fastNetworkDiagnosticByAggregateInfo(String aggregateInfo) {
        WLog.i(TAG, "fastNetworkDiagnosticByAggregateInfo, aggregateInfo: " + aggregateInfo);

        // Only the first two dash-separated parts are read. For example, "CDN-FAILURE-X" gives
        // type CDN and error FAILURE, and the trailing part is ignored.
        String[] aggregateInfoArray = aggregateInfo.split("-"); //TYPE-ERROR

        String type = aggregateInfoArray[0];
        String error = aggregateInfoArray[1];

        if (StringUtil.equals("FAILURE", error)) {
            if (StringUtil.equals("MTOP", type)) {
                return "NETWORK_ERROR_MTOP";
            } else if (StringUtil.equals("OSS", type)) {
                return "NETWORK_ERROR_OSS";
            } else if (StringUtil.equals("CDN", type)) {
                return "NETWORK_ERROR_CDN";
            } else {
                // A FAILURE with a type other than MTOP, OSS or CDN falls back to the
                // no-connection code without probing anything.
                return "NETWORK_ERROR_NO_CONNECT";
            }
        } else if (StringUtil.equals("PERFORMANCE", error)) {
            if (StringUtil.equals("MTOP", type)) {
                return "NETWORK_ERROR_HIGH_LATENCY_MTOP";
            } else if (StringUtil.equals("OSS", type)) {
                return "NETWORK_ERROR_HIGH_LATENCY_OSS";
            } else if (StringUtil.equals("CDN", type)) {
                return "NETWORK_ERROR_HIGH_LATENCY_CDN";
            } else {
                // A PERFORMANCE error with an unrecognised type maps to the low-bandwidth code,
                // again without probing.
                return "NETWORK_ERROR_LOW_BANDWIDTH";
            }
        } else {
            // Any error part other than FAILURE or PERFORMANCE triggers a live diagnosis limited
            // to the named service.
            return fastNetworkDiagnosticByNetworkType(type);
        }
    }

    /**
     * Runs the same shared checks as fastNetworkDiagnostic (connection, DNS/ping, signal, link
     * speed), then probes only the service named by networkType.
     */
    public static String fastNetworkDiagnosticByNetworkType(String networkType) {
        WLog.i(TAG, "fastNetworkDiagnosticByNetworkType, networkType: " + networkType);

        // Stays NETWORK_SUCCESS unless one of the checks below fails.
        String networkErrorCode = "NETWORK_SUCCESS";

        //设备初始网络错误
        NetworkDiagnostic connect = isAvailableByConnected();
        if (!connect.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_NO_CONNECT";
            return networkErrorCode;
        }

        //网络不可用
        NetworkDiagnostic netDnsResult = isAvailableByDNS();
        NetworkDiagnostic netPingResult = isAvailableByPing();
        if (!netDnsResult.isAvailable() && !netPingResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_NO_NETWORK";
            return networkErrorCode;
        }

        //网络DNS服务不可用
        if (netPingResult.isAvailable() & !netDnsResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_DNS";
            return networkErrorCode;
        }

        //网络wifi信号弱
        NetworkDiagnostic wifiSignalResult = isAvailableBySignal();
        if (!wifiSignalResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_WEAK_SIGNAL";
            return networkErrorCode;
        }

        //网络带宽低
        NetworkDiagnostic wifiLinkSpeedResult = isAvailableByLinkSpeed();
        if (!wifiLinkSpeedResult.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_LOW_BANDWIDTH";
            return networkErrorCode;
        }

        // The service blocks are independent. With "OSS", the MTOP and CDN blocks are skipped and
        // only the OSS probe runs.
        if (StringUtil.equals("MTOP", networkType)) {
            //网络不可用(mtop)
            NetworkDiagnostic mtopResult = isAvailableByMTOP();
            if (!mtopResult.isAvailable()) {
                networkErrorCode = "NETWORK_ERROR_MTOP";
                return networkErrorCode;
            }
            //网络高延迟(mtop)
            if (mtopResult.isHighLatency()) {
                networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_MTOP";
                return networkErrorCode;
            }
        }


        // Runs the OSS probe only when networkType is "OSS"; availability is checked before
        // latency.
        if (StringUtil.equals("OSS", networkType)) {
            //网络不可用(oss)
            NetworkDiagnostic ossResult = isAvailableByOSS();
            if (!ossResult.isAvailable()) {
                networkErrorCode = "NETWORK_ERROR_OSS";
                return networkErrorCode;
            }
            //网络高延迟(oss)
            if (ossResult.isHighLatency()) {
                networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_OSS";
                return networkErrorCode;
            }
        }

        // Runs the CDN probe only when networkType is "CDN"; availability is checked before
        // latency.
        if (StringUtil.equals("CDN", networkType)) {
            //网络不可用(cdn)
            NetworkDiagnostic cdnResult = isAvailableByCDN();
            if (!cdnResult.isAvailable()) {
                networkErrorCode = "NETWORK_ERROR_CDN";
                return networkErrorCode;
            }

            //网络高延迟(cdn)
            if (cdnResult.isHighLatency()) {
                networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_CDN";
                return networkErrorCode;
            }
        }

        // An unrecognised networkType reaches here after the shared checks, so it returns success
        // without any service probe.
        return networkErrorCode;
    }

    /**
     * Unlike the fast methods, this runs all eight probes before deciding, so the listener and
     * reporter always receive a full result list, even when the first probe failed. The error code
     * follows the same priority order as fastNetworkDiagnostic.
     */
    private static void detailNetworkDiagnostic(Activity activity,
                                                NetworkDiagnosticListener networkDiagnosticListener) {
        // Entries are added in probe order: CONNECT, DNS, PING, SIGNAL, LINK_SPEED, HTTPS (the
        // MTOP probe), OSS, CDN.
        List<NetworkDiagnostic> networkDiagnostics = new ArrayList<>();
        NetworkDiagnostic connect = isAvailableByConnected();
        networkDiagnostics.add(connect);
        NetworkDiagnostic dns = isAvailableByDNS();
        networkDiagnostics.add(dns);
        NetworkDiagnostic ping = isAvailableByPing();
        networkDiagnostics.add(ping);
        NetworkDiagnostic signal = isAvailableBySignal();
        networkDiagnostics.add(signal);
        NetworkDiagnostic linkSpeed = isAvailableByLinkSpeed();
        networkDiagnostics.add(linkSpeed);
        NetworkDiagnostic mtop = isAvailableByMTOP();
        networkDiagnostics.add(mtop);
        NetworkDiagnostic oss = isAvailableByOSS();
        networkDiagnostics.add(oss);
        NetworkDiagnostic cdn = isAvailableByCDN();
        networkDiagnostics.add(cdn);

        // Each branch below reports the first matching code together with the same complete list,
        // then returns, so onNetworkResult runs exactly once per call.
        String networkErrorCode = "NETWORK_SUCCESS";
        //网络未连接
        if (!connect.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_NO_CONNECT";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络不可用
        if (!dns.isAvailable() && !ping.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_NO_NETWORK";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络DNS服务不可用
        if (ping.isAvailable() & !dns.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_DNS";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络wifi信号弱
        if (!signal.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_WEAK_SIGNAL";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络带宽低
        if (!linkSpeed.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_LOW_BANDWIDTH";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }


        //网络不可用(mtop)
        if (!mtop.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_MTOP";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络高延迟(mtop)
        if (mtop.isHighLatency()) {
            networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_MTOP";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }


        //网络不可用(oss)
        if (!oss.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_OSS";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络高延迟(oss)
        if (oss.isHighLatency()) {
            networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_OSS";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络不可用(cdn)
        if (!cdn.isAvailable()) {
            networkErrorCode = "NETWORK_ERROR_CDN";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        //网络高延迟(cdn)
        if (cdn.isHighLatency()) {
            networkErrorCode = "NETWORK_ERROR_HIGH_LATENCY_CDN";
            onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
            return;
        }

        // All checks passed, so NETWORK_SUCCESS is reported with the full list.
        onNetworkResult(activity, networkDiagnosticListener, networkErrorCode, networkDiagnostics);
        return;
    }

    /**
     * Collects labelled device and network facts for display and reporting, in a fixed order.
     */
    private static void detailNetworkInfo(Activity activity,
                                                NetworkDiagnosticListener networkDiagnosticListener) {
        // The list order below is the order passed to the reporter and the listener.
        List<NetworkInfo> networkInfos = new ArrayList<>();

        //设备ID
        try {
            // Each entry has its own try, so a getter that throws drops only its own entry, and
            // the rest are still collected.
            NetworkInfo deviceIdInfo = new NetworkInfo(
                    "\u8bbe\u5907ID",
                    WBasic.getUniqueId()
            );
            networkInfos.add(deviceIdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设备供应商
        try {
            NetworkInfo deviceManufacturerInfo = new NetworkInfo(
                    "\u8bbe\u5907\u4f9b\u5e94\u5546",
                    DeviceUtils.getManufacturer()
            );
            networkInfos.add(deviceManufacturerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //设备型号
        try {
            NetworkInfo deviceModelInfo = new NetworkInfo(
                    "\u8bbe\u5907\u578b\u53f7",
                    DeviceUtils.getModel()
            );
            networkInfos.add(deviceModelInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //App版本
        try {
            NetworkInfo appVersionInfo = new NetworkInfo(
                    "App\u7248\u672c",
                    IOTAppConfig.getVersionName()
            );
            networkInfos.add(appVersionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Android版本
        try {
            NetworkInfo androidVersionInfo = new NetworkInfo(
                    "Android\u7248\u672c",
                    DeviceUtils.getSDKVersionName()
            );
            networkInfos.add(androidVersionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //网络类型
        try {
            // Stores the enum constant name of the network type, the same name isWiFi compares
            // against.
            NetworkInfo networkTypeInfo = new NetworkInfo(
                    "\u7f51\u7edc\u7c7b\u578b",
                    NetworkUtils.getNetworkType().name()
            );
            networkInfos.add(networkTypeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //网络供应商
        try {
            NetworkInfo networkOperatorName = new NetworkInfo(
                    "\u7f51\u7edc\u4f9b\u5e94\u5546",
                    NetworkUtils.getNetworkOperatorName()
            );
            networkInfos.add(networkOperatorName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WiFi信号
        try {
            // The RSSI value is turned into a string with a "dBm" suffix; no range check is
            // applied here.
            NetworkInfo rssiInfo = new NetworkInfo(
                    "WiFi RSSI",
                    NetworkUtils.getRSSI() + "dBm"
            );
            networkInfos.add(rssiInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WiFi带宽
        try {
            // The link speed is suffixed with "Mbps" for display; isAvailableByLinkSpeed compares
            // the raw number against its threshold.
            NetworkInfo linkSpeedInfo = new NetworkInfo(
                    "WiFi\u5e26\u5bbd",
                    NetworkUtils.getLinkSpeed() + "Mbps"
            );
            networkInfos.add(linkSpeedInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WiFi SSID
        try {
            NetworkInfo ssidInfo = new NetworkInfo(
                    "WiFi SSID",
                    NetworkUtils.getSSID()
            );
            networkInfos.add(ssidInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WiFi BSSID
        try {
            NetworkInfo bssidInfo = new NetworkInfo(
                    "WiFi BSSID",
                    NetworkUtils.getBSSID()
            );
            networkInfos.add(bssidInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WiFi网关
        try {
            NetworkInfo gatewayInfo = new NetworkInfo(
                    "WiFi\u7f51\u5173\u5730\u5740",
                    NetworkUtils.getGatewayByWifi()
            );
            networkInfos.add(gatewayInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WiFi地址
        try {
            NetworkInfo ipInfo = new NetworkInfo(
                    "WiFi\u5730\u5740",
                    NetworkUtils.getIpAddressByWifi()
            );
            networkInfos.add(ipInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onNetworkInfo returns a boolean for whether it reported, but that result is not used
        // here.
        onNetworkInfo(activity, networkDiagnosticListener, networkInfos);
        return;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableByConnected() {
        // Type is set before the try, so the result always names its probe even if the timing or
        // connectivity call throws.
        NetworkDiagnostic networkDiagnostic = new NetworkDiagnostic();
        networkDiagnostic.setType("CONNECT");

        try {

            // The string form records when the probe started. The long form is only used to
            // compute takeTime as end minus start.
            String beginTime = DateUtils.getCurrentDateStr();
            networkDiagnostic.setBeginTime(beginTime);
            long beginTime1 = DateUtils.getCurrentDateToLong();

            boolean isAvailable = NetworkUtils.isConnected();
            networkDiagnostic.setAvailable(isAvailable);

            long endTime = DateUtils.getCurrentDateToLong();
            networkDiagnostic.setTakeTime(endTime - beginTime1);

        } catch (Exception e) {
            // On an exception the result keeps only the fields set before the failure, and is
            // still returned and logged.
            e.printStackTrace();
        }

        // Logging happens after the catch, so partial results are logged too.
        WLog.d(TAG, "isAvailableByConnected data: " + JSON.toJSONString(networkDiagnostic));

        return networkDiagnostic;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableByDNS() {
        NetworkDiagnostic networkDiagnostic = new NetworkDiagnostic();
        networkDiagnostic.setType("DNS");

        try {
            String beginTime = DateUtils.getCurrentDateStr();
            networkDiagnostic.setBeginTime(beginTime);
            // Config is fetched on each probe, so a changed DNS address is used by the next run.
            DiagnosticConfig config = NRMConfigHelper.getInstance().getDiagnosticConfig();
            String address = config.getDnsDiagnosticAddress();
            long beginTime1 = DateUtils.getCurrentDateToLong();


            // The lookup target comes from getDnsDiagnosticAddress; the ping probe uses a separate
            // IP address from the config.
            boolean isAvailable = NetworkUtils.isAvailableByDns(address);

            // Address and availability are set only after the lookup returns, so if it throws,
            // neither field is filled.
            networkDiagnostic.setAddress(address);
            networkDiagnostic.setAvailable(isAvailable);
            long endTime = DateUtils.getCurrentDateToLong();
            networkDiagnostic.setTakeTime(endTime - beginTime1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        WLog.d(TAG, "isAvailableByDNS data: " + JSON.toJSONString(networkDiagnostic));

        return networkDiagnostic;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableByPing() {
        NetworkDiagnostic networkDiagnostic = new NetworkDiagnostic();
        networkDiagnostic.setType("PING");

        try {

            String beginTime = DateUtils.getCurrentDateStr();
            networkDiagnostic.setBeginTime(beginTime);
            DiagnosticConfig config = NRMConfigHelper.getInstance().getDiagnosticConfig();
            // Uses the configured IP address; comparing it with the DNS result lets callers tell a
            // DNS-only failure from a full outage.
            String address = config.getIpDiagnosticAddress();
            long beginTime1 = DateUtils.getCurrentDateToLong();

            // Address, availability and duration are only recorded if this call returns normally.
            boolean isAvailable = NetworkUtils.isAvailableByPing(address);

            networkDiagnostic.setAddress(address);
            networkDiagnostic.setAvailable(isAvailable);
            long endTime = DateUtils.getCurrentDateToLong();
            networkDiagnostic.setTakeTime(endTime - beginTime1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        WLog.d(TAG, "isAvailableByPing data: " + JSON.toJSONString(networkDiagnostic));

        return networkDiagnostic;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableBySignal() {
        NetworkDiagnostic networkDiagnostic = new NetworkDiagnostic();
        networkDiagnostic.setType("SIGNAL");

        try {
            String beginTime = DateUtils.getCurrentDateStr();
            networkDiagnostic.setBeginTime(beginTime);

            // Non-WiFi networks skip the check and count as available with no RSSI recorded. If
            // isWiFi fails, it returns false, so this branch is skipped too.
            if (isWiFi()) {
                int RSSI = NetworkUtils.getRSSI();
                DiagnosticConfig config = NRMConfigHelper.getInstance().getDiagnosticConfig();
                // A value equal to the threshold counts as weak. For example, with a threshold of
                // -80, an RSSI of -80 or -85 is unavailable and -70 is available.
                boolean isAvailable = RSSI <= config.getNetworkWeakSignalThreshold() ? false : true;
                networkDiagnostic.setAvailable(isAvailable);
                // 信号强度记录在 errorCode 中
                networkDiagnostic.setErrorCode(String.valueOf(RSSI));
            } else {
                networkDiagnostic.setAvailable(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        WLog.d(TAG, "isAvailableBySignal data: " + JSON.toJSONString(networkDiagnostic));

        return networkDiagnostic;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableByLinkSpeed() {
        NetworkDiagnostic networkDiagnostic = new NetworkDiagnostic();
        networkDiagnostic.setType("LINK_SPEED");

        try {
            String beginTime = DateUtils.getCurrentDateStr();
            networkDiagnostic.setBeginTime(beginTime);

            // The initial true is overwritten in the WiFi branch. The non-WiFi branch sets
            // availability directly.
            boolean isAvailable = true;

            if (isWiFi()) {
                int linkSpeed = NetworkUtils.getLinkSpeed();

                DiagnosticConfig config = NRMConfigHelper.getInstance().getDiagnosticConfig();

                // A speed equal to the threshold counts as low. For example, with a threshold of
                // 10, speeds of 10 or 5 fail and 11 passes.
                isAvailable = linkSpeed <= config.getNetworkLowBandWidthThreshold() ? false : true;

                networkDiagnostic.setAvailable(isAvailable);
                // 带宽记录在 takeTime 中
                networkDiagnostic.setTakeTime(linkSpeed);

            } else {
                // Non-WiFi networks are not rated for link speed and count as available.
                networkDiagnostic.setAvailable(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        WLog.d(TAG, "isAvailableByLinkSpeed data: " + JSON.toJSONString(networkDiagnostic));

        return networkDiagnostic;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableByMTOP() {
        NetworkDiagnostic networkDiagnostic = new NetworkDiagnostic();
        // Records this probe as type HTTPS, although the fast methods report its failures as MTOP
        // codes.
        networkDiagnostic.setType("HTTPS");

        try {
            String beginTime = DateUtils.getCurrentDateStr();
            networkDiagnostic.setBeginTime(beginTime);
            long beginTime1 = DateUtils.getCurrentDateToLong();

            HeartbeatRequest tioHttpRequest = new HeartbeatRequest();

            // A synchronous request, so the measured time covers the full round trip of the
            // heartbeat call.
            HttpResponse response = HttpHelperTio.syncRequest(tioHttpRequest,HeartbeatResponse.class);

            boolean isAvailable = response.isSuccess;

            // The address is a fixed API name string, not a configured URL like the OSS and CDN
            // probes use.
            networkDiagnostic.setAddress("mtop.milavan.terminal.iot.maintenance.tio.device.heartbeat");
            networkDiagnostic.setAvailable(isAvailable);
            if (!isAvailable) {
                // The response message is kept as the error code only on failure.
                networkDiagnostic.setErrorCode(response.msg);
            }
            long endTime = DateUtils.getCurrentDateToLong();
            networkDiagnostic.setTakeTime(endTime - beginTime1);

            long takeTime = networkDiagnostic.getTakeTime();

            DiagnosticConfig config = NRMConfigHelper.getInstance().getDiagnosticConfig();
            // The comparison is strict: with a threshold of 1000, a takeTime of 1000 is normal and
            // 1001 is high latency. The flag is set even when the request failed, but callers
            // check availability first.
            if (config.getNetworkHTTPHighLatencyThreshold() < takeTime) {
                networkDiagnostic.setHighLatency(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        WLog.d(TAG, "isAvailableByMTOP data: " + JSON.toJSONString(networkDiagnostic));

        return networkDiagnostic;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableByOSS() {

        // Replaced either by the probe result or by the fallback in the catch block, so the method
        // never returns null.
        NetworkDiagnostic networkDiagnostic = null;
        try {

            DiagnosticConfig config = NRMConfigHelper.getInstance().getDiagnosticConfig();
            String address = config.getOssDiagnosticAddress();

            // The OSS address from the config is fetched with a plain GET.
            NetworkDiagnostic networkDiagnostic1 = isAvailableByGet("OSS", address);
            networkDiagnostic = networkDiagnostic1;

            long takeTime = networkDiagnostic1.getTakeTime();

            // Strict comparison, so a takeTime exactly equal to the OSS threshold is not high
            // latency.
            if (config.getNetworkOSSHighLatencyThreshold() < takeTime) {
                networkDiagnostic1.setHighLatency(true);
            }

            WLog.d(TAG, "isAvailableByOSS data: " + JSON.toJSONString(networkDiagnostic));

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback carries only the OSS type; its availability and other fields stay at
            // whatever NetworkDiagnostic sets by default.
            networkDiagnostic = new NetworkDiagnostic();
            networkDiagnostic.setType("OSS");
        }

        return networkDiagnostic;
    }

    /**
     * 网络诊断
     */
    private static NetworkDiagnostic isAvailableByCDN() {

        NetworkDiagnostic networkDiagnostic = null;
        try {

            DiagnosticConfig config = NRMConfigHelper.getInstance().getDiagnosticConfig();
            String address = config.getCdnDiagnosticAddress();

            // Uses the same GET probe as OSS, but with the CDN address and, below, the CDN latency
            // threshold.
            NetworkDiagnostic networkDiagnostic1 = isAvailableByGet("CDN", address);
            networkDiagnostic = networkDiagnostic1;

            long takeTime = networkDiagnostic1.getTakeTime();

            // Strict comparison, so a takeTime exactly equal to the CDN threshold is not high
            // latency.
            if (config.getNetworkCDNHighLatencyThreshold() < takeTime) {
                networkDiagnostic1.setHighLatency(true);
            }

            WLog.d(TAG, "isAvailableByCDN data: " + JSON.toJSONString(networkDiagnostic));

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback carries only the CDN type, so callers still get a non-null result when
            // the config lookup or the probe throws.
            networkDiagnostic = new NetworkDiagnostic();
            networkDiagnostic.setType("CDN");
        }
        return networkDiagnostic;
    }

    /**
     * get 方式网络诊断
     */
    private static NetworkDiagnostic isAvailableByGet(String type, String address) {

        // Timing starts before the client is built, so takeTime includes setup as well as the
        // request. Each of the connect, read and write phases may take up to 3 seconds.
        long beginTime1 = DateUtils.getCurrentDateToLong();
        NetworkDiagnostic networkDiagnostic = new NetworkDiagnostic();
        networkDiagnostic.setType(type);

        boolean isAvailable;
        networkDiagnostic.setAddress(address);
        String beginTime = DateUtils.getCurrentDateStr();
        networkDiagnostic.setBeginTime(beginTime);
        // A new client is built for every probe, so no connections are reused between the OSS and
        // CDN checks.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .build();

        Request.Builder requestBuilder = new Request.Builder();
        // URL parsing happens here, outside the try block. A malformed or null address throws out
        // of this method and is caught by the OSS or CDN caller, which then returns its bare
        // fallback.
        requestBuilder.url(address);
        Request request = requestBuilder.build();
        // try-with-resources closes the response, which releases its body and connection whether
        // or not the status was successful.
        try (Response response = client.newCall(request).execute()) {
            WLog.d(TAG, "isAvailableByHTTPGet response: " + JSON.toJSONString(response));
            // OkHttp treats only 2xx codes as successful. For example, a 404 response counts as
            // unavailable, with no error code set.
            isAvailable = response.isSuccessful();
            networkDiagnostic.setAvailable(isAvailable);
        } catch (Exception e) {
            // A timeout or connection failure records the exception message as the error code.
            isAvailable = false;
            networkDiagnostic.setAvailable(isAvailable);
            networkDiagnostic.setErrorCode(e.getMessage());
            e.printStackTrace();
        }

        // Runs after both the success and failure paths, so failed requests also report how long
        // they took.
        long endTime = DateUtils.getCurrentDateToLong();
        networkDiagnostic.setTakeTime(endTime - beginTime1);
        return networkDiagnostic;
    }

    /**
     * Returns true only when NetworkUtils reports a type named NETWORK_WIFI; any exception yields
     * false.
     */
    private static boolean isWiFi() {
        boolean isWiFi = false;
        try {
            isWiFi = StringUtil.equals("NETWORK_WIFI", NetworkUtils.getNetworkType().name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWiFi;
    }

    /**
     * The activity must be non-null, because its state is read directly. If it is finishing or
     * destroyed, the method returns before reporting, so neither the reporter nor the listener
     * sees the result.
     */
    private static void onNetworkResult(final Activity activity,
                                           final NetworkDiagnosticListener listener, final String errorType,
                                           final List<NetworkDiagnostic> networkDiagnostics) {

        // Both the error code and the full diagnostic list are logged before the activity check,
        // so results are logged even when they are discarded.
        WLog.i(TAG, "onNetworkResult: " + errorType);
        WLog.i(TAG, "onNetworkResult: " + JSON.toJSONString(networkDiagnostics));
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Reporting happens on the calling thread before the callback is posted, and it happens
        // even when the listener is null.
        NRMReporter.getInstance().reportNetworkDiagnostic(networkDiagnostics);

        // The listener check sits inside the Runnable, so a null listener skips only the callback.
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onNetworkResult(errorType, networkDiagnostics);
                }
            }
        });
    }

    /**
     * Returns false when the activity is finishing or destroyed, in which case nothing is reported
     * or delivered; otherwise it returns true.
     */
    private static boolean onNetworkInfo(final Activity activity,
                                           final NetworkDiagnosticListener listener,
                                           final List<NetworkInfo> networkInfos) {

        WLog.i(TAG, "onNetworkInfo: " + JSON.toJSONString(networkInfos));

        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        // The info list is wrapped in NetworkStatusInfo for the reporter, while the listener
        // receives the bare list.
        NetworkStatusInfo networkStatusInfo = new NetworkStatusInfo(networkInfos);
        NRMReporter.getInstance().reportNetworkStatusInfo(networkStatusInfo);

        // Like onNetworkResult, the callback is posted through ThreadUtils.runOnUiThread, and a
        // null listener is skipped there.
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onNetworkInfo(networkInfos);
                }
            }
        });
        return true;
    }

    /**
     * Public entry point for the full diagnosis. The listener gets onNetworkInfo first and then
     * onNetworkResult, each only if the activity is still alive when that step ends.
     */
    public static void startNetworkDiagnostic(final Activity activity,
                                              final NetworkDiagnosticListener listener) {
            // Both steps run inside one Runnable passed to ThreadUtils.runOnTaskThread, so the
            // blocking probes are not run directly by this method.
            ThreadUtils.runOnTaskThread(new Runnable() {
                public void run() {
                    try {
                        // Info gathering comes first, and its own try keeps a failure here from
                        // preventing the diagnosis below.
                        detailNetworkInfo(activity,  listener);
                    } catch (Exception e) {
                        WLog.e(TAG, "detailNetworkInfo error: " + e.getMessage());
                    }
                    try {
                        // Runs all the probes. An exception is logged with its message only, and
                        // no listener callback follows it.
                        detailNetworkDiagnostic(activity,  listener);
                    } catch (Exception e) {
                        WLog.e(TAG, "detailNetworkDiagnostic error: " + e.getMessage());
                    }
                }
            });
    }

}
