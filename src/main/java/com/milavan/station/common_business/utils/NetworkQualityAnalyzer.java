/*
 * Measures the quality of the current network connection on a background queue and delivers one
 * QualityReport to a ResultCallback on the main thread. The run first records the network type,
 * link bandwidth and signal. If there is no network it stops there. Otherwise it times DNS lookups
 * and TCP connects to the test hosts, sends one heartbeat MTOP request, and pings the first host.
 * The measurements are then weighted into a 0–100 score and a quality level. A static
 * AtomicBoolean allows only one run at a time; a second call gets an immediate busy report instead
 * of starting a new run.
 */
package com.milavan.station.common_business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.request.component.HeaderImpl;
import com.milavan.station.common_business.utils.operation.StationDeviceManagerUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.MtopRequest;

/**
 * 基于实际业务接口的网络质量分析器
 *
 * 测试项目（对应报文字段）：
 * 1. DNS解析时延  → dnsResolveTimeMs
 * 2. TCP连接时延  → tcpConnectTimeMs
 * 3. MTOP请求时延 → mtopLatencyMs / mtopSuccess
 * 4. Ping平均时延 → pingAvgDelayMs
 * 5. Ping丢包率   → pingPacketLossRate
 * 6. 链路带宽/信号 → downloadBandwidthKbps / uploadBandwidthKbps / signalStrength
 * 7. 综合评级     → totalScore / qualityLevel
 *
 * MTOP请求复用 {@link #buildHeartbeatRequest()} 中的心跳接口。
 */
public class NetworkQualityAnalyzer {

    // ==================== 错误码 ====================

    public static final int ERROR_CODE_NONE = 0;
    /**
     * These codes go into QualityReport.errorCode. Each step writes its own code when it fails, so
     * the value left at the end is the code of the last step that failed. errorMessages keeps a
     * text entry for every failure.
     */
    public static final int ERROR_CODE_BASE_INFO_FAILED = 1001;
    public static final int ERROR_CODE_NO_NETWORK = 1002;
    public static final int ERROR_CODE_DNS_FAILED = 2001;
    public static final int ERROR_CODE_TCP_FAILED = 3001;
    public static final int ERROR_CODE_MTOP_FAILED = 4001;
    public static final int ERROR_CODE_PING_FAILED = 5001;
    /**
     * analyzeHosts puts this same value, -1, into the busy report when a run is already in
     * progress.
     */
    public static final int ERROR_CODE_ANALYZING = -1;

    // ==================== 网络质量等级 ====================

    public enum NetworkQualityLevel {
        /**
         * Only the no-network path in runAnalysis sets DISCONNECTED; the other three levels come
         * from toQualityLevel after scoring.
         */
        DISCONNECTED("断网"),
        POOR("差"),
        MODERATE("中等"),
        GOOD("优");

        /**
         * This text is exported in toJson under qualityDescription, next to the enum name under
         * qualityLevel.
         */
        private final String description;

        NetworkQualityLevel(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    // ==================== 报文模型 ====================

    /**
     * 网络质量报文
     */
    public static class QualityReport {
        /** 网络类型: WIFI / CELLULAR / ETHERNET / NONE / OTHER */
        public String networkType = "UNKNOWN";

        /** DNS解析时延(ms), -1表示失败 */
        public long dnsResolveTimeMs = -1;

        /** TCP连接时延(ms), -1表示失败 */
        public long tcpConnectTimeMs = -1;

        /** MTOP接口请求时延(ms), -1表示失败 */
        public long mtopLatencyMs = -1;

        /** MTOP请求是否成功 */
        public boolean mtopSuccess = false;

        /** Ping平均时延(ms), -1表示失败 */
        public float pingAvgDelayMs = -1;

        /** Ping丢包率(%), -1表示失败 */
        public float pingPacketLossRate = -1;

        /** 下行带宽(Kbps), -1表示不可用 */
        public int downloadBandwidthKbps = -1;

        /** 上行带宽(Kbps), -1表示不可用 */
        public int uploadBandwidthKbps = -1;

        /** 信号强度, Integer.MIN_VALUE表示不可用 */
        public int signalStrength = Integer.MIN_VALUE;

        /** 综合质量评分(0-100) */
        public int totalScore = 0;

        /** 网络质量等级 */
        public NetworkQualityLevel qualityLevel = NetworkQualityLevel.DISCONNECTED;

        /** 分析时间戳 */
        public long analysisTimestamp = 0;

        /** 错误码: 0=无错误 */
        public int errorCode = ERROR_CODE_NONE;

        /** 错误信息列表 */
        public List<String> errorMessages = new ArrayList<>();

        /**
         * Copies every field under its own name. The level is written twice: as the enum name and
         * as its description. errorMessages is added only when it holds at least one entry, so a
         * run with no failures has no errorMessages key.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("networkType", networkType);
            json.put("dnsResolveTimeMs", dnsResolveTimeMs);
            json.put("tcpConnectTimeMs", tcpConnectTimeMs);
            json.put("mtopLatencyMs", mtopLatencyMs);
            json.put("mtopSuccess", mtopSuccess);
            json.put("pingAvgDelayMs", pingAvgDelayMs);
            json.put("pingPacketLossRate", pingPacketLossRate);
            json.put("downloadBandwidthKbps", downloadBandwidthKbps);
            json.put("uploadBandwidthKbps", uploadBandwidthKbps);
            json.put("signalStrength", signalStrength);
            json.put("totalScore", totalScore);
            json.put("qualityLevel", qualityLevel.name());
            json.put("qualityDescription", qualityLevel.getDescription());
            json.put("analysisTimestamp", analysisTimestamp);
            json.put("errorCode", errorCode);
            if (!errorMessages.isEmpty()) {
                json.put("errorMessages", errorMessages);
            }
            return json;
        }

        /**
         * Serialises through toJson, so the string has the same keys and the same rule for
         * omitting errorMessages.
         */
        @Override
        public String toString() {
            return toJson().toJSONString();
        }
    }

    /**
     * 分析结果回调接口
     */
    public interface ResultCallback {
        /**
         * Every report is posted through a main-looper Handler, including the busy and no-network
         * reports, so this runs on the main thread.
         */
        void onResult(QualityReport report);
    }

    // ==================== 内部状态 ====================

    private static final AtomicBoolean isAnalyzing = new AtomicBoolean(false);

    /** 内置默认测试Host */
    private static final List<String> defaultHosts = Arrays.asList(
            "cn-acs.m.example",
            "station-acs.m.example"
    );

    /** Host合法性校验正则 */
    private static final Pattern hostPattern = Pattern.compile(
            "^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}$"
    );

    /** IP地址合法性校验正则 */
    private static final Pattern ipPattern = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)\\.){3}"
                    + "(25[0-5]|2[0-4]\\d|[01]?\\d\\d?)$"
    );

    // ==================== 主入口 ====================

    /**
     * 执行网络质量分析。使用内置业务域名作为默认测试Host。
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public static void analyze(Context context, ResultCallback callback) {
        // Runs the analysis with the built-in hosts; the same as calling analyzeHosts with a null
        // list.
        analyzeHosts(context, defaultHosts, callback);
    }

    /**
     * 执行网络质量分析，指定自定义测试Host列表。
     * <p>测试Host用于DNS解析、Ping、TCP连接前置探测（MTOP请求复用内置heartbeat接口）。</p>
     *
     * @param context   上下文
     * @param testHosts 测试Host域名/IP列表，null或空表示使用内置默认域名
     * @param callback  结果回调
     */
    public static void analyzeHosts(Context context, List<String> testHosts, ResultCallback callback) {
        // With a null context or callback the call returns without starting a run and without
        // reporting anything.
        if (context == null || callback == null) {
            return;
        }

        // Only the caller that flips the flag from false to true runs the analysis. The flag is
        // cleared in runAnalysis's finally block, so a later call can start once the background
        // work returns, even if the previous callback has not yet run.
        if (!isAnalyzing.compareAndSet(false, true)) {
            QualityReport busyReport = new QualityReport();
            busyReport.analysisTimestamp = System.currentTimeMillis();
            busyReport.errorCode = -1;
            busyReport.errorMessages.add("正在检测中，请稍等");
            // The busy report is posted rather than delivered inline, so the callback reaches the
            // main thread just as it does for a normal result.
            new Handler(Looper.getMainLooper()).post(() -> reportBusy(callback, busyReport));
            return;
        }

        // 兜底：testHosts为空时使用内置默认域名
        List<String> effectiveHosts = (testHosts == null || testHosts.isEmpty())
                ? defaultHosts : testHosts;

        // The application context is used for the ConnectivityManager lookup. The original context
        // is still passed along for the MTOP step.
        Context appContext = context.getApplicationContext();
        // The hosts are copied into a new list, so changes the caller makes to its own list after
        // this call do not affect the background run.
        final List<String> hosts = new ArrayList<>(effectiveHosts);
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        // Every measurement blocks (DNS, sockets, a ping process, a 10-second latch wait), so the
        // work runs on the global dispatch queue and not on the caller's thread.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(() -> {
            runAnalysis(appContext, mainHandler, callback, hosts, context);
        });
    }

    /**
     * Runs the steps in a fixed order: base info, then DNS, TCP, MTOP and ping, then score. Each
     * step fills fields of the one shared report. The scorer reads those fields and treats -1 as a
     * failed measurement worth 0 points.
     */
    private static void runAnalysis(
            Context appContext,
            Handler mainHandler,
            ResultCallback callback,
            List<String> testHosts,
            Context context
    ) {
        try {
            QualityReport report = new QualityReport();
            // The timestamp marks when the run started, not when it finished.
            report.analysisTimestamp = System.currentTimeMillis();

            // 1. 采集网络基础信息（类型、带宽、信号）
            collectNetworkBaseInfo(appContext, report);

            // 2. 断网时直接返回
            if ("NONE".equals(report.networkType)) {
                // Stops early only when networkType is exactly NONE. If base-info collection
                // threw, the type stays UNKNOWN and all the remaining tests still run.
                report.qualityLevel = NetworkQualityLevel.DISCONNECTED;
                report.totalScore = 0;
                report.errorCode = ERROR_CODE_NO_NETWORK;
                report.errorMessages.add("无网络连接");
                mainHandler.post(() -> reportNoNetwork(callback, report));
                return;
            }

            // 3. DNS解析时延
            measureDnsLatency(testHosts, report);

            // 4. TCP连接时延
            measureTcpLatency(testHosts, report);

            // 5. MTOP请求时延（复用heartbeat接口）
            measureMtopLatency(context, report);

            // 6. Ping丢包和时延
            measurePingQuality(testHosts, report);

            // 7. 计算综合评分和质量等级
            computeScore(report);
            // The level is derived only from totalScore, so it must follow computeScore.
            report.qualityLevel = toQualityLevel(report.totalScore);

            // The report is handed to the main thread only after all steps have written to it. The
            // MTOP listener no longer writes to it once its result or timeout has been recorded.
            mainHandler.post(() -> reportResult(callback, report));
        } finally {
            // Runs on both the early-return and the normal path, so the busy flag is cleared after
            // every completed run.
            isAnalyzing.set(false);
        }
    }

    // ==================== 质量评级 ====================

    private static NetworkQualityLevel toQualityLevel(int score) {
        // For example, a score of 55 gives MODERATE, 70 gives GOOD and 39 gives POOR. DISCONNECTED
        // is never returned here.
        if (score >= 70) {
            return NetworkQualityLevel.GOOD;
        } else if (score >= 40) {
            return NetworkQualityLevel.MODERATE;
        } else {
            return NetworkQualityLevel.POOR;
        }
    }

    // ==================== 辅助方法 ====================

    private static void reportBusy(ResultCallback callback, QualityReport report) {
        // Each of the three report helpers just invokes the callback. They are separate only so
        // the busy, no-network and normal paths are posted through distinct methods.
        callback.onResult(report);
    }

    private static void reportNoNetwork(ResultCallback callback, QualityReport report) {
        callback.onResult(report);
    }

    private static void reportResult(ResultCallback callback, QualityReport report) {
        callback.onResult(report);
    }

    /**
     * 校验Host合法性，防止命令注入
     */
    private static boolean isValidHost(String host) {
        // A host must be non-empty and at most 253 characters before either pattern is tried.
        if (host == null || host.isEmpty() || host.length() > 253) {
            return false;
        }
        // hostPattern accepts dotted names whose labels are 1–63 letters, digits or hyphens, with
        // no hyphen at either end of a label, and which end in at least two letters. ipPattern
        // accepts dotted-quad IPv4 with each part from 0 to 255. Anything else, such as an IPv6
        // literal, is rejected.
        return hostPattern.matcher(host).matches()
                || ipPattern.matcher(host).matches();
    }

    @NonNull
    private static MtopRequest buildHeartbeatRequest() {
        // Builds the heartbeat request as an anonymous MtopRequest subclass whose overrides fix
        // the API name and version. The encoding and session flags are both set to true.
        MtopRequest mtopRequest1 = new MtopRequest(true, new HeaderImpl()) {
            @Override
            protected String getApiName() {
                return "mtop.milavan.terminal.iot.maintenance.tio.device.heartbeat.cn";
            }

            @Override
            protected String getApiVersion() {
                return "1.0";
            }

            @Override
            protected Class<?> getResponseClazz() {
                // No response class and an empty JSON type are given. measureMtopLatency reads
                // only the timing statistics from the MtopResponse, so no parsed body is needed.
                return null;
            }

            @Override
            protected String getJsonType() {
                return "";
            }

            @Override
            protected boolean getNeedEcode() {
                return true;
            }

            @Override
            protected boolean getNeedSession() {
                return true;
            }
        };
        // The domain is chosen through BaseRequest::setCustomDomain, the same hook used for the
        // request's host selection.
        mtopRequest1.setICustomDomainSetting(BaseRequest::setCustomDomain);
        return mtopRequest1;
    }

    // ==================== 具体测试实现 ====================

    /**
     * 采集网络基础信息：网络类型、带宽、信号强度
     */
    private static void collectNetworkBaseInfo(Context context, QualityReport report) {
        try {
            // A missing ConnectivityManager is treated as no network, which makes runAnalysis stop
            // with ERROR_CODE_NO_NETWORK.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
            );
            if (cm == null) {
                report.networkType = "NONE";
                return;
            }

            // On API 23 and above, the type comes from the active network's transports. Older
            // releases use the deprecated NetworkInfo path, which reports no bandwidth or signal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                if (network == null) {
                    report.networkType = "NONE";
                    return;
                }
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities == null) {
                    report.networkType = "NONE";
                    return;
                }

                // Transports are checked in the order Wi-Fi, cellular, Ethernet. A network that
                // reports more than one of them is labelled with the first match.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    report.networkType = "WIFI";
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    report.networkType = "CELLULAR";
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    report.networkType = "ETHERNET";
                } else {
                    report.networkType = "OTHER";
                }

                // 带宽
                report.downloadBandwidthKbps = capabilities.getLinkDownstreamBandwidthKbps();
                // Both bandwidth figures are the system's link estimates for the active network,
                // in Kbps. They are not measured by this class.
                report.uploadBandwidthKbps = capabilities.getLinkUpstreamBandwidthKbps();

                // 信号强度（API 29+）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Below API 29 the signal strength stays Integer.MIN_VALUE, the report's "not
                    // available" value.
                    report.signalStrength = capabilities.getSignalStrength();
                }
            } else {
                // Here a network that exists but is not connected also counts as NONE.
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo == null || !netInfo.isConnected()) {
                    report.networkType = "NONE";
                    return;
                }
                int type = netInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    report.networkType = "WIFI";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    report.networkType = "CELLULAR";
                } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                    report.networkType = "ETHERNET";
                } else {
                    report.networkType = "OTHER";
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("collectNetworkBaseInfo error: ").append(e.getMessage());
            // Only the code and a message are recorded. networkType keeps whatever was set before
            // the exception, usually UNKNOWN, so runAnalysis carries on with the tests.
            report.errorCode = ERROR_CODE_BASE_INFO_FAILED;
            report.errorMessages.add("基础信息采集失败: " + e.getMessage());
        }
    }

    /**
     * 测试1: DNS解析时间
     * 取多个Host的平均值
     */
    private static void measureDnsLatency(List<String> effectiveHosts, QualityReport report) {
        // Times each host's lookup separately and averages only the successful ones. Failed hosts
        // add a message but do not pull the average down.
        long totalDns = 0;
        int successCount = 0;

        for (String host : effectiveHosts) {
            try {
                long dnsStart = System.currentTimeMillis();
                // getAllByName throws for names it cannot resolve, so failures land in the catch
                // block. The timing includes any result the resolver already has cached.
                InetAddress[] addresses = InetAddress.getAllByName(host);
                long dnsTime = System.currentTimeMillis() - dnsStart;

                if (addresses != null && addresses.length > 0) {
                    totalDns += dnsTime;
                    successCount++;
                    new StringBuilder().append("DNS resolve ").append(host).append(": ")
                            .append(dnsTime).append("ms, addresses: ").append(addresses.length);
                }
            } catch (Exception e) {
                new StringBuilder().append("DNS resolve failed for ").append(host).append(": ")
                        .append(e.getMessage());
                report.errorMessages.add("DNS解析失败[" + host + "]: " + e.getMessage());
            }
        }

        if (successCount > 0) {
            // Integer division: lookups of 30 ms and 45 ms give 75 / 2 = 37 ms.
            // ERROR_CODE_DNS_FAILED is set only when every host failed.
            report.dnsResolveTimeMs = totalDns / successCount;
        } else {
            report.dnsResolveTimeMs = -1;
            report.errorCode = ERROR_CODE_DNS_FAILED;
        }
    }

    /**
     * 测试2: TCP连接时间
     * 取连接成功的Host的平均值
     */
    private static void measureTcpLatency(List<String> effectiveHosts, QualityReport report) {
        // Opens a plain socket to port 80 on each host and averages the connect times of those
        // that succeed. The result is -1 and the error code is set only when all of them fail.
        long totalTcp = 0;
        int successCount = 0;

        for (String host : effectiveHosts) {
            Socket socket = null;
            try {
                socket = new Socket();
                long tcpStart = System.currentTimeMillis();
                // The timer starts before the InetSocketAddress is built, so the measured time
                // also includes that constructor's address lookup. The connect gives up after 5000
                // ms and then falls into the catch block.
                socket.connect(new InetSocketAddress(host, 80), 5000);
                long tcpTime = System.currentTimeMillis() - tcpStart;

                totalTcp += tcpTime;
                successCount++;
                new StringBuilder().append("TCP connect ").append(host).append(":80 : ")
                        .append(tcpTime).append("ms");
            } catch (Exception e) {
                new StringBuilder().append("TCP connect failed for ").append(host).append(": ")
                        .append(e.getMessage());
                report.errorMessages.add("TCP连接失败[" + host + "]: " + e.getMessage());
            } finally {
                if (socket != null) {
                    try {
                        // The socket is closed whether or not the connect succeeded. Close errors
                        // are ignored so they cannot hide the measurement.
                        socket.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (successCount > 0) {
            // For example, connects of 80 ms and 121 ms average to 201 / 2 = 100 ms, which
            // scoreTcp rates at 75.
            report.tcpConnectTimeMs = totalTcp / successCount;
        } else {
            report.tcpConnectTimeMs = -1;
            report.errorCode = ERROR_CODE_TCP_FAILED;
        }
    }

    /**
     * 测试3: MTOP请求时延
     * 复用 {@link #buildHeartbeatRequest()} 中的心跳接口，超时时间10秒。
     */
    private static void measureMtopLatency(Context context, QualityReport report) {
        // The latch lets this background thread block until one of the three listener methods
        // fires, or until the 10-second wait ends.
        CountDownLatch mtopLatch = new CountDownLatch(1);
        // Set by whichever side writes the MTOP result first; guarded by its own monitor.
        final AtomicBoolean mtopDone = new AtomicBoolean(false);

        try {
            MtopRequest mtopRequest = buildHeartbeatRequest();

            Map<String, String> data = new HashMap<>();
            data.put("msg", "HELLO");
            data.put("sign", "YOUR_HEARTBEAT_SIGN");
            data.put("deviceId", StationAndDeviceInfoUtils.getDeviceToken());
            data.put("productCode", StationDeviceManagerUtil.getProductCode(context));

            // The listener may run on another thread. Each of its branches writes the report only
            // if mtopDone was still false, then counts the latch down.
            mtopRequest.request(MethodEnum.POST, data, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    long mtopTime = 0;
                    try {
                        // Latency is the response's total time from its statistics, not measured
                        // locally. If the statistics are missing it stays 0, and a success with 0
                        // ms scores full marks.
                        if (mtopResponse.getMtopStat() != null) {
                            mtopTime = mtopResponse.getMtopStat().getTotalTime();
                        }
                    } catch (Exception ignored) {
                    }
                    // getAndSet inside the lock means only the first result is kept. A success
                    // arriving after a timeout has been recorded is therefore ignored.
                    synchronized (mtopDone) {
                        if (!mtopDone.getAndSet(true)) {
                            report.mtopLatencyMs = mtopTime;
                            report.mtopSuccess = true;
                        }
                    }
                    // The latch is counted down even when the write was skipped, so a waiting
                    // thread is released either way.
                    mtopLatch.countDown();
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // Business errors and system errors are recorded the same way: latency from
                    // the statistics, mtopSuccess false and ERROR_CODE_MTOP_FAILED. Any exception
                    // while reading the response is swallowed, but the latch is still released.
                    try {
                        long mtopTime = 0;
                        if (mtopResponse.getMtopStat() != null) {
                            mtopTime = mtopResponse.getMtopStat().getTotalTime();
                        }
                        synchronized (mtopDone) {
                            if (!mtopDone.getAndSet(true)) {
                                report.mtopLatencyMs = mtopTime;
                                report.mtopSuccess = false;
                                report.errorCode = ERROR_CODE_MTOP_FAILED;
                                report.errorMessages.add("MTOP请求失败: " + mtopResponse.getRetMsg());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    mtopLatch.countDown();
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    try {
                        long mtopTime = 0;
                        if (mtopResponse.getMtopStat() != null) {
                            mtopTime = mtopResponse.getMtopStat().getTotalTime();
                        }
                        synchronized (mtopDone) {
                            if (!mtopDone.getAndSet(true)) {
                                report.mtopLatencyMs = mtopTime;
                                report.mtopSuccess = false;
                                report.errorCode = ERROR_CODE_MTOP_FAILED;
                                report.errorMessages.add("MTOP请求失败: " + mtopResponse.getRetMsg());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    mtopLatch.countDown();
                }
            });

            // A false result means no listener method fired within 10000 ms.
            boolean mtopCompleted = mtopLatch.await(10000, TimeUnit.MILLISECONDS);
            if (!mtopCompleted) {
                // Marking the result done here stops a late listener call from changing the report
                // after it has been recorded as a timeout.
                synchronized (mtopDone) {
                    if (!mtopDone.getAndSet(true)) {
                        report.mtopLatencyMs = -1;
                        report.mtopSuccess = false;
                        report.errorCode = ERROR_CODE_MTOP_FAILED;
                        report.errorMessages.add("MTOP请求超时");
                    }
                }
            }
        } catch (InterruptedException e) {
            // If this thread is interrupted while waiting, the MTOP result becomes -1 with an
            // interruption message, unless a listener had already recorded one.
            synchronized (mtopDone) {
                if (!mtopDone.getAndSet(true)) {
                    report.mtopLatencyMs = -1;
                    report.mtopSuccess = false;
                    report.errorCode = ERROR_CODE_MTOP_FAILED;
                    report.errorMessages.add("MTOP请求被中断: " + e.getMessage());
                }
            }
            new StringBuilder().append("MTOP request interrupted: ").append(e.getMessage());
        } catch (Exception e) {
            // Failures while building or sending the request land here and get the same -1 result,
            // again only if nothing was recorded first.
            synchronized (mtopDone) {
                if (!mtopDone.getAndSet(true)) {
                    report.mtopLatencyMs = -1;
                    report.mtopSuccess = false;
                    report.errorCode = ERROR_CODE_MTOP_FAILED;
                    report.errorMessages.add("MTOP请求异常: " + e.getMessage());
                }
            }
            new StringBuilder().append("MTOP request error: ").append(e.getMessage());
        }
    }

    /**
     * 测试4&5: Ping质量（平均RTT + 丢包率）
     */
    private static void measurePingQuality(List<String> effectiveHosts, QualityReport report) {
        // Only the first host is pinged. An empty list leaves both ping figures at -1 without
        // setting an error code.
        if (effectiveHosts.isEmpty()) {
            report.pingAvgDelayMs = -1;
            report.pingPacketLossRate = -1;
            return;
        }

        // The host is checked before it becomes an argument of an external process. A host that
        // fails the check sets ERROR_CODE_PING_FAILED and no process is started.
        String pingHost = effectiveHosts.get(0);
        if (!isValidHost(pingHost)) {
            new StringBuilder().append("Invalid host for ping: ").append(pingHost);
            report.errorCode = ERROR_CODE_PING_FAILED;
            report.errorMessages.add("Ping目标不合法[" + pingHost + "]");
            report.pingAvgDelayMs = -1;
            report.pingPacketLossRate = -1;
            return;
        }

        Process process = null;
        BufferedReader reader = null;
        try {
            // Sends 4 echo requests, and -w ends the ping after 10 seconds even if some replies
            // never arrive.
            int pingCount = 4;
            int timeout = 10;

            // The arguments are passed as separate list elements, so no shell takes part in
            // building the command.
            ProcessBuilder pb = new ProcessBuilder(
                    "ping", "-c", String.valueOf(pingCount),
                    "-w", String.valueOf(timeout), pingHost
            );
            // Merging stderr into stdout means one reader drains all the output, so the process
            // cannot stall on an unread error stream.
            pb.redirectErrorStream(true);
            process = pb.start();

            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream())
            );

            float totalDelay = 0;
            int delayCount = 0;
            int transmitted = 0;
            int received = 0;

            String line;
            // Reads until the process closes its output. The summary line and every reply line are
            // parsed as they arrive.
            while ((line = reader.readLine()) != null) {
                if (line.contains("packets transmitted")) {
                    String[] parts = line.split(",");
                    try {
                        // For a summary such as "4 packets transmitted, 3 received, 25% packet
                        // loss", the first number of each comma-separated part gives transmitted =
                        // 4 and received = 3.
                        transmitted = Integer.parseInt(
                                parts[0].trim().split(" ")[0]
                        );
                        received = Integer.parseInt(
                                parts[1].trim().split(" ")[0]
                        );
                    } catch (Exception e) {
                        new StringBuilder().append("Ping parse packets error: ")
                                .append(e.getMessage());
                    }
                } else if (line.contains("time=")) {
                    try {
                        // For "64 bytes from x: icmp_seq=1 ttl=55 time=12.3 ms", the text between
                        // "time=" and " ms" gives 12.3. If the space is missing, the search falls
                        // back to a bare "ms".
                        int start = line.indexOf("time=") + 5;
                        int end = line.indexOf(" ms", start);
                        if (end == -1) {
                            end = line.indexOf("ms", start);
                        }
                        String timeStr = line.substring(start, end).trim();
                        totalDelay += Float.parseFloat(timeStr);
                        delayCount++;
                    } catch (Exception e) {
                        new StringBuilder().append("Ping parse delay error: ")
                                .append(e.getMessage());
                    }
                }
            }

            // The exit status is not checked. The figures come only from the parsed output.
            process.waitFor();

            if (transmitted > 0) {
                // With 4 transmitted and 3 received, the loss is (4 − 3) / 4 × 100 = 25%, which
                // scorePingLoss rates at 25.
                report.pingPacketLossRate = ((float) (transmitted - received) / transmitted) * 100f;
            } else {
                // If no summary line was parsed, the loss is recorded as 100%, not -1. It scores 0
                // either way.
                report.pingPacketLossRate = 100f;
            }

            if (delayCount > 0) {
                // The average is taken over parsed reply lines only. Lost packets do not enter it,
                // so 12 ms and 14 ms replies average to 13 ms.
                report.pingAvgDelayMs = totalDelay / delayCount;
            } else {
                report.pingAvgDelayMs = -1;
            }

            new StringBuilder().append("Ping ").append(pingHost).append(": avgDelay=").append(report.pingAvgDelayMs).append("ms, lossRate=").append(report.pingPacketLossRate).append("%");
        } catch (Exception e) {
            new StringBuilder().append("Ping failed for ").append(pingHost).append(": ").append(e.getMessage());
            // Failures to start the process or read its output reset both ping figures to -1,
            // discarding anything partly parsed.
            report.errorCode = ERROR_CODE_PING_FAILED;
            report.errorMessages.add("Ping失败[" + pingHost + "]: " + e.getMessage());
            report.pingAvgDelayMs = -1;
            report.pingPacketLossRate = -1;
        } finally {
            // Closing the reader and destroying the process runs on every path. The process is
            // destroyed even after it has already exited.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ==================== 评分计算 ====================

    /**
     * 综合评分计算
     *
     * 评分权重（总分100）：
     *   - DNS解析时延:     15%
     *   - TCP连接时延:     20%
     *   - MTOP请求时延:    25%
     *   - Ping时延:        25%
     *   - Ping丢包率:      15%
     *
     * 各项分级：
     *   DNS:   <50ms=满分  <200ms=75%  <500ms=50%  <2000ms=25%  else=0
     *   TCP:   <100ms=满分 <300ms=75%  <800ms=50%  <3000ms=25%  else=0
     *   MTOP:  <200ms=满分 <500ms=75%  <1500ms=50% <5000ms=25%  else=0
     *   PingD: <30ms=满分  <100ms=75%  <300ms=50%  <1000ms=25%  else=0
     *   PingL: 0%=满分    <5%=75%     <15%=50%    <30%=25%     else=0
     */
    private static void computeScore(QualityReport report) {
        // Each sub-score is 0, 25, 50, 75 or 100. A failed measurement (-1) scores 0, and a failed
        // MTOP scores 0 whatever its latency.
        float dnsScore = scoreDns(report.dnsResolveTimeMs);
        float tcpScore = scoreTcp(report.tcpConnectTimeMs);
        float mtopScore = scoreMtop(report.mtopLatencyMs, report.mtopSuccess);
        float pingDelayScore = scorePingDelay(report.pingAvgDelayMs);
        float pingLossScore = scorePingLoss(report.pingPacketLossRate);

        // Example: DNS 40 ms → 100, TCP 150 ms → 75, MTOP 300 ms success → 75, ping 20 ms → 100,
        // loss 0% → 100. The total is 15 + 15 + 18.75 + 25 + 15 = 88.75, which rounds to 89
        // (GOOD).
        report.totalScore = Math.round(
                dnsScore * 0.15f
                        + tcpScore * 0.20f
                        + mtopScore * 0.25f
                        + pingDelayScore * 0.25f
                        + pingLossScore * 0.15f
        );

        new StringBuilder().append("评分详情: DNS=").append(dnsScore).append(" TCP=").append(tcpScore).append(" MTOP=")
                .append(mtopScore).append(" PingDelay=").append(pingDelayScore).append(" PingLoss=").append(pingLossScore)
                .append(" Total=").append(report.totalScore);
    }

    /**
     * The upper bounds are exclusive, so exactly 50 ms scores 75 and exactly 2000 ms scores 0.
     */
    private static float scoreDns(long dnsTimeMs) {
        if (dnsTimeMs < 0) {
            return 0;
        }
        if (dnsTimeMs < 50) {
            return 100f;
        }
        if (dnsTimeMs < 200) {
            return 75f;
        }
        if (dnsTimeMs < 500) {
            return 50f;
        }
        if (dnsTimeMs < 2000) {
            return 25f;
        }
        return 0;
    }

    private static float scoreTcp(long tcpTimeMs) {
        if (tcpTimeMs < 0) {
            return 0;
        }
        if (tcpTimeMs < 100) {
            return 100f;
        }
        if (tcpTimeMs < 300) {
            return 75f;
        }
        if (tcpTimeMs < 800) {
            return 50f;
        }
        if (tcpTimeMs < 3000) {
            return 25f;
        }
        return 0;
    }

    private static float scoreMtop(long mtopLatencyMs, boolean mtopSuccess) {
        // A latency of 0 or more still scores 0 when the request did not succeed, because onError
        // keeps the response's real total time.
        if (mtopLatencyMs < 0 || !mtopSuccess) {
            return 0;
        }
        if (mtopLatencyMs < 200) {
            return 100f;
        }
        if (mtopLatencyMs < 500) {
            return 75f;
        }
        if (mtopLatencyMs < 1500) {
            return 50f;
        }
        if (mtopLatencyMs < 5000) {
            return 25f;
        }
        return 0;
    }

    private static float scorePingDelay(float pingDelayMs) {
        if (pingDelayMs < 0) {
            return 0;
        }
        if (pingDelayMs < 30) {
            return 100f;
        }
        if (pingDelayMs < 100) {
            return 75f;
        }
        if (pingDelayMs < 300) {
            return 50f;
        }
        if (pingDelayMs < 1000) {
            return 25f;
        }
        return 0;
    }

    private static float scorePingLoss(float pingLossRate) {
        if (pingLossRate < 0) {
            return 0;
        }
        // Only an exact 0% scores full marks. With 4 pings the possible losses are 0, 25, 50, 75
        // and 100%, which score 100, 25, 0, 0 and 0.
        if (pingLossRate == 0) {
            return 100f;
        }
        if (pingLossRate < 5) {
            return 75f;
        }
        if (pingLossRate < 15) {
            return 50f;
        }
        if (pingLossRate < 30) {
            return 25f;
        }
        return 0;
    }
}
