/*
 * Maps between the ANet networking types and the mtop network domain. Statistics from a finished
 * ANet call are copied into NetworkStats, and RequestParams are turned into an ANet Request.
 * buildRequest sets the core fields, then optional extension properties keyed by string, then a
 * POST body, and uses toHeaderList to turn the header map into Header objects. All methods are
 * static and keep no state.
 */
package app.util;

import android.text.TextUtils;

import anetwork.channel.Header;
import anetwork.channel.Request;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.network.domain.NetworkStats;
import mtopsdk.network.domain.ParcelableRequestBodyImpl;
import mtopsdk.network.impl.ParcelableRequestBodyEntry;

// Converter for network request statistics and parameters
public final class NetworkRequestConverter {

    // Converts StatisticData to NetworkStats
    public static NetworkStats toNetworkStats(StatisticData statisticData) {
        // A null input gives null rather than an empty NetworkStats.
        if (statisticData == null) {
            return null;
        }
        NetworkStats stats = new NetworkStats();
        stats.resultCode = statisticData.resultCode;
        stats.isRequestSuccess = statisticData.isRequestSuccess;
        stats.host = statisticData.host;
        stats.ip_port = statisticData.ip_port;
        stats.connectionType = statisticData.connectionType;
        stats.isSSL = statisticData.isSSL;
        stats.oneWayTime_ANet = statisticData.oneWayTime_ANet;
        stats.processTime = statisticData.processTime;
        stats.firstDataTime = statisticData.firstDataTime;
        // Some fields change name on the way: sendBeforeTime becomes sendWaitTime, totalSize
        // becomes recvSize and retryTime becomes retryTimes.
        stats.sendWaitTime = statisticData.sendBeforeTime;
        stats.recDataTime = statisticData.recDataTime;
        stats.sendSize = statisticData.sendSize;
        stats.recvSize = statisticData.totalSize;
        stats.serverRT = statisticData.serverRT;
        stats.dataSpeed = statisticData.dataSpeed;
        stats.retryTimes = statisticData.retryTime;
        return stats;
    }

    // Builds an ANet Request from RequestParams
    public static Request buildRequest(RequestParams params) {
        // params must not be null; its fields are read without any check.
        Request request = new RequestImpl(params.url);
        request.setSeqNo(params.seqNo);
        request.setRetryTime(params.retryTime);
        request.setConnectTimeout(params.connectTimeout);
        request.setReadTimeout(params.readTimeout);

        // BizId
        if (!TextUtils.isEmpty(params.bizId)) {
            request.setBizId(params.bizId);
        } else {
            // An empty or null bizId falls back to defaultBizId, which is set as given even if it
            // is also empty.
            request.setBizId(params.defaultBizId);
        }

        // PTraceId 就是 f-pTraceId
        request.setExtProperty("f-pTraceId", params.pTraceId);

        // Method and Headers
        request.setMethod(params.method);
        // toHeaderList returns null for a null or empty map, so setHeaders then receives null.
        request.setHeaders(toHeaderList(params.headers));
        request.setExtProperty("APPKEY", params.appKey);
        request.setExtProperty("AuthCode", params.authCode);
        request.setFollowRedirects(params.followRedirects);

        // TraceId (f-traceId)
        if (!TextUtils.isEmpty(params.traceId)) {
            request.setExtProperty("f-traceId", params.traceId);
        }

        // TraceContext
        Map<String, String> contextMap = params.traceContext;
        if (contextMap != null && !contextMap.isEmpty()) {
            request.setTraceContext(params.traceContext);
        }

        // ZSTD Enable
        if (params.zstdEnabled) {
            request.setExtProperty("zstd", "enable");
        }

        // Uplink Encode Enable
        if (params.uplinkEncodeEnabled) {
            request.setExtProperty("uplink_encode", "enable");
        }

        // Stream JSON Parser Open
        if (params.streamJsonEnabled && SwitchConfig.getInstance().isStreamJsonEnable()) {
            // Streaming parsing needs both the per-request flag and the global SwitchConfig
            // switch.
            request.setExtProperty("streaming-parser", "open");
        }

        // Environment
        switch (params.environment) {
            // Environment 0, 1 and 2 map to online, pre and test; any other value leaves
            // ENVIRONMENT unset.
            case 0:
                request.setExtProperty("ENVIRONMENT", "online");
                break;
            case 1:
                request.setExtProperty("ENVIRONMENT", "pre");
                break;
            case 2:
                request.setExtProperty("ENVIRONMENT", "test");
                break;
        }

        // POST Body
        if ("POST".equalsIgnoreCase(params.method)) {
            // For POST, body must be a ParcelableRequestBodyImpl; any other type fails the cast
            // with ClassCastException.
            ParcelableRequestBodyImpl bodyImpl = (ParcelableRequestBodyImpl) params.body;
            ParcelableRequestBodyEntry entry = new ParcelableRequestBodyEntry(bodyImpl);
            request.setBodyEntry(entry);
            request.addHeader("Content-Type", bodyImpl.contentType());
            long contentLength = bodyImpl.contentLength();
            // Content-Length is added only for a positive length, so a length of 0 or -1 leaves
            // the header out.
            if (contentLength > 0) {
                request.addHeader("Content-Length", String.valueOf(contentLength));
            }
        }

        return request;
    }

    // Converts a Map of String headers to a List of ANet Header objects
    public static List<Header> toHeaderList(Map<String, String> headers) {
        if (headers == null || headers.size() < 1) {
            return null;
        }

        List<Header> headerList = new ArrayList<>();
        Set<Map.Entry<String, String>> entries = headers.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // Entries whose key is null, empty or whitespace-only are skipped; values are kept as
            // given, null included.
            if (entry != null && StringUtils.isNotBlank(entry.getKey())) {
                BasicHeader header = new BasicHeader(entry.getKey(), entry.getValue());
                headerList.add(header);
            }
        }
        // A map whose keys are all blank yields an empty list, not null.
        return headerList;
    }
}
