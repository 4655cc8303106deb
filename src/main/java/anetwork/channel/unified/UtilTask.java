/*
 * Turns one request's network callbacks into calls on a ParcelableNetworkListener. onResponseCode
 * handles redirects, 304 revalidation and cache setup, then either passes the headers on at once
 * or holds them in a ResponseBuffer. onDataReceive then parks body chunks in that buffer until it
 * is flushed, or sends them straight on as progress events or stream writes, while copying them
 * into cacheBuffer for a cache write on the last chunk. onFinishBefore may rebuild and resubmit a
 * NetworkTask as a retry; otherwise it flushes the buffer and checks the length. onFinishAfter
 * then records statistics and ends the stream. Flags on the running NetworkTask record what has
 * already reached the listener, and that decides whether a retry is still allowed.
 */
package anetwork.channel.unified;

import android.os.RemoteException;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.Session;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.bytes.ByteArray;
import anet.channel.entity.SessionType;
import anet.channel.flow.FlowStat;
import anet.channel.flow.NetworkAnalysis;
import anet.channel.monitor.BandWidthSampler;
import anet.channel.request.Request;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpHelper;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;
import anetwork.channel.cache.Cache;
import anetwork.channel.cache.CacheHelper;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.monitor.WifiFgDetector;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理请求回调：响应头、数据、结束、重试、重定向与缓存
*/
public class UtilTask {
    private static final String TAG = "anet.UtilTask";

    /**
     * Constants are compared by ordinal with rc.taskType, so reordering them changes the meaning
     * of the stored ints. Only NETWORK_TASK and OTHER_TASK are tested here; any other type skips
     * the buffering, retry and cache branches.
     */
    public enum TaskType {
        NETWORK_TASK,
        MULTI_PATH_TASK,
        VPN_DEGRADE_TASK,
        OTHER_TASK
    }

    Cache  cache = null;
    /**
     * Holds the cached response. On a 304 it is merged and rewritten. Otherwise it is replaced by
     * the entry parsed from the new headers, and its data is filled from cacheBuffer when the last
     * chunk arrives.
     */
    Cache.Entry entry = null;
    /**
     * Non-null only when onResponseCode found cacheable headers; it collects every non-empty chunk
     * for the cache write.
     */
    ByteArrayOutputStream cacheBuffer = null;// 缓存数据流
    /**
     * Created only while headers are being buffered and the body-timeout switch is on; pushed back
     * by each chunk and stopped in onFinishBefore.
     */
    volatile BodyTimeoutChecker bodyTimeoutChecker = null;
    RequestContext rc;
    /**
     * A non-null value means the headers and body are still held back from the listener. Null
     * means chunks go straight through, either because buffering was never chosen or because the
     * buffer has been flushed or released.
     */
    ResponseBuffer responseBuffer = null;
    /**
     * Created on the first streamed chunk and handed to the listener once; later chunks are
     * appended to it.
     */
    ParcelableInputStreamImpl inputStream = null;
    public Request request = null;
    public Session useSession = null;
    /**
     * Passed as the isLast flag by onSpdyDataReceive, so it must be set before the final chunk
     * arrives.
     */
    public boolean taskFin = false;
    public boolean sessionFin = false;

    public UtilTask(RequestContext rc) {
        this.rc = rc;
    }

    /**
     * 对于spdy需要注意session回调onDataReceive的情况
    */
    public void onSpdyDataReceive(boolean isStream, ParcelableNetworkListener listener, int rspCbLen, int contentLen, ByteArray buf, RequestStatistic rs) {

        // Both branches deliver the chunk the same way; the long-link branch also notifies the
        // session after the delivery, and only when the tnet statistics carry a callback.
        if (useSession != null && useSession.getConnType().getType() == SessionType.LONG_LINK && rs.tnetStat.callback != null) {
            onDataReceive(isStream, listener, rspCbLen, contentLen, buf, rs, taskFin);

            if (useSession != null) {
                useSession.handleCallbacks(32, null);
            }
        } else {
            onDataReceive(isStream, listener, rspCbLen, contentLen, buf, rs, taskFin);
        }
    }

    /**
     * Routes one body chunk. OTHER_TASK chunks go out as is. For NETWORK_TASK the chunk is
     * buffered or forwarded, and copied for the cache. Any exception is logged and swallowed, so a
     * failed chunk never reaches the caller.
     */
    public void onDataReceive(boolean isStream, ParcelableNetworkListener listener, int rspCbLen, int contentLen, ByteArray buf, RequestStatistic rs, boolean isLast) {
        try {
            // 如果是简单任务
            if (rc.taskType.get() == TaskType.OTHER_TASK.ordinal()) {
                onDataReceiveCb(isStream, listener, rspCbLen, contentLen, buf);
                return;
            }
            if (rc.taskType.get() == TaskType.NETWORK_TASK.ordinal() && rc.runningTask != null) {

                if (bodyTimeoutChecker != null) {
                    // A chunk has arrived, so the body-timeout deadline moves forward by the
                    // trigger time.
                    bodyTimeoutChecker.reSchedule();
                }
                NetworkTask task = (NetworkTask) rc.runningTask;
                if (responseBuffer != null) {
                    // 多段回调的情况不会进入responsebuffer
                    if (buf.getDataLength() != 0) {// 空包不处理
                        // Chunks are kept as is, not copied; they are handed to the listener in
                        // callback or recycled by release on a retry.
                        responseBuffer.bodyBufferList.add(buf);// 只是buffer不管锁，最后再统一释放
                    }

                    // 本次读满128k，之后切换为不读buffer，原来的buffer也回调。
                    if (rs.recDataSize > 128*1024L ||
                            isLast) {
                        int count = responseBuffer.callback(listener, (int) rs.contentLength, isStream, this);
                        task.dataChunkIndex = count;
                        task.isHeaderCallback = true;
                        task.isDataChuckCallback = count > 1;
                        // From here on, chunks take the direct branch below.
                        responseBuffer = null;
                    }
                } else { // 开启了多段回调
                    if (buf.getDataLength() != 0) {// 空包不处理
                        // The post-increment passes the current index and then advances it for the
                        // next chunk.
                        onDataReceiveCb(isStream, listener, task.dataChunkIndex++, (int) rs.contentLength, buf);
                    }
                    // Set even for an empty chunk, and this blocks any later retry in
                    // onFinishBefore.
                    task.isDataChuckCallback = true;
                }

                if (cacheBuffer != null) {
                    if (buf.getDataLength() != 0) {
                        // 需要写cache的数据
                        cacheBuffer.write(buf.getBuffer(), 0, buf.getDataLength());
                    }

                    // 最后一个包，写入cache
                    if (isLast) {
                        // The key is the URL at the time of the write, so after a redirect it is
                        // the redirected URL.
                        String cacheKey = rc.config.getUrlString();
                        entry.data = cacheBuffer.toByteArray();
                        long start = System.currentTimeMillis();
                        cache.put(cacheKey, entry);
                        ALog.i(TAG, "write cache", rc.seqNum, "cost", System.currentTimeMillis() - start, "size", entry.data.length, "key", cacheKey);
                    }
                }
            }

            // Records network-change success on the last chunk for every task type that reaches
            // here.
            if (isLast) {
                rs.setNetworkChangeRequest(rs.fisrtStart, System.currentTimeMillis(), GlobalAppRuntimeInfo.NetworkChangeRequestStatus.YES_SUCCESS);
            }

        } catch (Throwable e) {
            ALog.e(TAG, "[onDataReceive] error.", rc.seqNum, e);
        }
    }

    /**
     * Without streaming, each chunk becomes a DefaultProgressEvent numbered rspCbLen. With
     * streaming, the first chunk creates the stream, sized by contentLen, writes to it and hands
     * it to the listener; later chunks only write. If a stream write fails, the stream is closed
     * and the stack is logged.
     */
    private void onDataReceiveCb(boolean isStream, ParcelableNetworkListener listener, int rspCbLen, int contentLen, ByteArray buf) {
        if (!isStream) {
            DefaultProgressEvent progressEvent = new DefaultProgressEvent(rspCbLen, buf.getDataLength(), contentLen, buf.getBuffer(), buf.getRangeIndex());
            try {
                listener.onDataReceived(progressEvent);
            } catch (RemoteException e) {
                ALog.e(TAG, "[onDataReceiveSize] fail!", rc.seqNum, "e", e);
            }
        } else {
            try {
                if (inputStream == null) {
                    inputStream = new ParcelableInputStreamImpl();
                    inputStream.init(rc.config, contentLen);
                    inputStream.write(buf);
                    listener.onInputStreamGet(inputStream);
                } else {
                    inputStream.write(buf);
                }
            } catch (Throwable e) {
                ALog.e(TAG, "[onDataReceiveSize] fail!", rc.seqNum, "e", e);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (RemoteException e_in) {
                    ALog.e(TAG, "[onDataReceiveSize] fail! close error ", rc.seqNum, "e", e);
                }
                // 打印前41层调用栈
                StackTraceElement[] elemts = e.getStackTrace();
                if (elemts != null) {
                    for (int i = 0; i < elemts.length; i++) {
                        // Breaking once i > 40 logs indices 0 to 40, so at most 41 frames.
                        if (i > 40) {
                            break;
                        }
                        String str1 = elemts[i].toString();
                        ALog.e(TAG, "[onDataReceiveSize] fail! i=" + i, rc.seqNum, "str1", str1);
                    }
                }
            }
        }
    }

    /**
     * 请求结束前的处理，返回true表示已发起重试
    */
    public boolean onFinishBefore(boolean isStream, final ParcelableNetworkListener listener, final int code, String msg, RequestStatistic rs) {
        try {
            boolean ret = false;
            if (rc.taskType.get() == TaskType.OTHER_TASK.ordinal()) {// 裸回
                return ret;
            }

            if (useSession != null) {
                // Session details are copied on every call, so the statistics keep the newest
                // values from the last attempt.
                useSession.processStreamCloseBefore(rs);
                rs.detectHttp3Status = useSession.detectHttp3Status;
                rs.deprecatedSessionType = useSession.getDeprecatedSessionType();// 记录简单的session信息，每次进fini 都记录一次最新值
                rs.secondRefreshOpt = useSession.secondRefreshOpt;
            }
            long curTime = System.currentTimeMillis();

            // For example, if the network changed 2000 ms ago and the threshold is 5000 ms, the
            // flag is true.
            rs.isNetworkChangeThresholdTime = ((curTime - GlobalAppRuntimeInfo.getNetworkStatusChangedTime()) <= NetworkConfigCenter.getNetworkChangeThresholdTime());
            rs.setNetworkChangeRequest(rs.fisrtStart, System.currentTimeMillis(), GlobalAppRuntimeInfo.NetworkChangeRequestStatus.YES_FAIL);

            // An empty string is used when the request has no header map.
            rs.reqContentEncode = (request.getHeaders() != null) ? request.getHeaders().get("Content-Encoding") : "";

            if (rc.taskType.get() == TaskType.NETWORK_TASK.ordinal() && rc.runningTask != null) {

                if (bodyTimeoutChecker != null) {
                    bodyTimeoutChecker.stop();
                }
                NetworkTask task = (NetworkTask) rc.runningTask;
                // Only negative codes are retried, and only when the config allows it.
                if (code < 0 && rc.config.isAllowRetry()) // 连接失败(网络错误)
                {
                    // header或body已经回调给了外部，不能再重试
                    if (task.isHeaderCallback || task.isDataChuckCallback) {
                        rs.msg += ":回调后触发重试";
                        if (task.isDataChuckCallback) {
                            rs.roaming = 2;
                        } else if (task.isHeaderCallback) {
                            rs.roaming = 1;
                        }
                        ALog.e(TAG, "Cannot retry request after onHeader/onDataReceived callback!", rc.seqNum);
                        // 进入finish逻辑。
                    } else {
                        // Updates the Wi-Fi foreground detection unless cellular was forced for
                        // this request.
                        if (AwcnConfig.isWifiUnavailableUseCellOptOpened() && !rs.isSetForceCell) {
                            // 记录wifi黑名单
                            WifiFgDetector.updateWifiFgDetect(code, rs.host, rs.isWifi, rs.forceCellular);
                            rs.useWifiFgForceCell = true;
                        }


                        ALog.e(TAG, "clear response buffer and retry", rc.seqNum);
                        // 本次请求要清空response栈了
                        if (responseBuffer != null) {
                            // roaming is 3 if the buffer held only the header and 4 if it held
                            // body chunks; the chunks are recycled so none leak.
                            rs.roaming = responseBuffer.bodyBufferList.isEmpty() ? 3 : 4;
                            responseBuffer.release();
                            responseBuffer = null;
                        }


                        // Classifies the failed attempt: 0 for https or h2, 1 for an httpdns hit,
                        // 2 for a session with an invalid strategy, and 3 for any other case.
                        int lastStrategyType = 0;
                        if ("https".equalsIgnoreCase(rs.protocolType) || "h2".equalsIgnoreCase(rs.protocolType)) {
                            lastStrategyType = 0;
                        } else if (rs.ipRefer == 1) {
                            lastStrategyType = 1; // http | hdns命中
                        } else if (useSession != null && useSession.isStrategyInvalid) {
                            lastStrategyType = 2; // http local
                        } else {
                            lastStrategyType = 3; // http tnet
                        }

                        rs.lastStrategyType = lastStrategyType;
                        // Maps the type to a retry type: 0 becomes 1, 1 becomes 2, 2 becomes 3,
                        // and 3 becomes 0.
                        rs.retryType = lastStrategyType == 0 ? 1 : (lastStrategyType == 1 ? 2 : (lastStrategyType == 2 ? 3 : 0));

                        // 记录第一次请求的相关信息
                        if (rc.config.currentRetryTimes == 0) {
                            rs.firstProtocol = rs.protocolType;
                            rs.firstStrategyType = ("https".equalsIgnoreCase(rs.protocolType) || "h2".equalsIgnoreCase(rs.protocolType)) ? (0) : ((rs.ipRefer == 1) ? (1) : ((useSession != null && useSession.isStrategyInvalid) ? 2 : 3));
                            rs.firstErrorCode = (rs.tnetErrorCode != 0) ? rs.tnetErrorCode : code;
                            rs.firstBodyDeflatedType = rs.bodyDeflatedType;
                            rs.firstBodyDeflatedRet = rs.bodyDeflatedRet;
                            rc.config.isAllowZstdDict.set(!((request.rs.firstBodyDeflatedRet == 0) && (request.rs.firstBodyDeflatedType == 4)));
                        }

                        ALog.e(TAG, "request fail", rc.seqNum, "lS", rs.lastStrategyType, "r", rs.retryType, "fBDR", rs.firstBodyDeflatedRet, "fBD", rs.firstBodyDeflatedType, "fST", rs.firstStrategyType);

                        // 重置发包
                        rc.config.retryRequest();
                        // A fresh done flag, initially false, lets the new task complete and take
                        // the redirect path again.
                        rc.isDone = new AtomicBoolean();

                        /* 重置QoS流控参数 */
                        RequestConfig config = rc.config;
                        // The receive-rate limit is reset only when QoS updates are enabled and
                        // QoS is asynchronous or applied per request.
                        if (config.rs.isQosUpdateEnable && (config.isQoSAsync() || rc.config.rs.isQoSProcessReq)) {
                            rc.config.setRecvRateBpsLimitation(rc.config.bandwidthLevel == 0, 0);
                        }

                        // Reuses the same cache and entry. Because runningTask is replaced, later
                        // callbacks cast the new task, whose delivery flags start fresh.
                        task = new NetworkTask(this.rc, cache, entry);// 重新构建
                        rc.runningTask = task;

                        // For example, code -401, protocol "http" and tnet error -3001 give
                        // "-401|http|-3001". The tnet code is then cleared so it is not carried
                        // into the next attempt.
                        String errMsg = (rs.tnetErrorCode != 0) ? (code + "|" + rs.protocolType + "|" + rs.tnetErrorCode) : String.valueOf(code);
                        if (rs.tnetErrorCode != 0) {
                            rs.tnetErrorCode = 0;
                        }
                        rs.appendErrorTrace(errMsg);
                        long now = System.currentTimeMillis();
                        // Adds this attempt's duration to retryCostTime before restarting the
                        // clock for the retry.
                        rs.retryCostTime += (now - rs.start);
                        // 重试，start时间重置
                        rs.start = now;
                        ThreadPoolExecutorFactory.submitPriorityTask(task, ThreadPoolExecutorFactory.Priority.HIGH);
                        return true;

                    }
                }

                // 判断是否有缓存，有的话回调
                if (responseBuffer != null) {
                    responseBuffer.callback(listener, (int) rs.contentLength, isStream, this);
                }

                // check content-length 回调长度与返回长度是否相等
                if (rc.config.shouldCheckContentLength() && rs.contentLength != 0 && rs.contentLength != rs.rspBodyDeflateSize) {
                    rs.ret = 0;
                    rs.statusCode = -206;
                    msg = rs.msg = ErrorConstant.getErrMsg(-206);
                    ALog.e(TAG, "receive length not match", rc.seqNum, "content-len", rs.contentLength, "recDataLen", rs.rspBodyDeflateSize);
                    ExceptionStatistic e = new ExceptionStatistic(-206, msg, "rt");
                    e.url = rc.config.getUrlString();
                    AppMonitor.getInstance().commitStat(e);
                }

            }
        } catch (Throwable e) {
            ALog.e(TAG, "[onFinish] error.", rc.seqNum, e);
        }
        return false;
    }

    /**
     * Success feeds the bandwidth sampler unless channel memory V2 is on; failure records the
     * current network subtype. Flow statistics are committed either way, and writeEnd tells the
     * stream reader that no more data will come.
     */
    public void onFinishAfter(int code, RequestStatistic rs) { // 整个请求结束
        if (rs != null && useSession != null) {
            useSession.processStreamCloseEnd(rs);
        }

        if (rs != null) {
            if (code >= 0) {
                if (!AwcnConfig.isChannelMemoryV2Enable()) {
                    BandWidthSampler.getInstance().onDataReceived(rs.sendStart, rs.rspEnd, rs.rspBodyDeflateSize + rs.rspHeadDeflateSize);
                }
            } else {
                rs.netType = NetworkStatusHelper.getNetworkSubType();
            }
            NetworkAnalysis.getInstance().commitFlow(new FlowStat(rs.f_refer, rs));
        }


        if (inputStream != null) {
            inputStream.writeEnd();
        }
    }

    /**
     * Watches for a stalled body while headers are buffered. Chunks only move executeTime, and run
     * reschedules itself for the remaining time. For example, with a 3000 ms trigger time, a chunk
     * at 2000 ms sets the deadline to 5000 ms, so the run at 3000 ms resubmits with a 2000 ms
     * delay. Past the deadline it marks bodyTimeout and may start a MultiPathTask.
     */
    private class BodyTimeoutChecker implements Runnable {

        private volatile long executeTime = 0;
        private volatile boolean isCancelled = false;
        private NetworkTask networkTask;

        BodyTimeoutChecker(NetworkTask networkTask) {
            this.networkTask = networkTask;
        }


        private void submit(long delay) {
            executeTime = System.currentTimeMillis() + delay;
            ThreadPoolExecutorFactory.submitScheduledTask(this, delay, TimeUnit.MILLISECONDS);
        }

        public void reSchedule() {
            executeTime = System.currentTimeMillis() + NetworkConfigCenter.getMultiPathTriggerTime();
        }

        @Override
        public void run() {
            if (isCancelled) {
                return;
            }
            // Stops without rescheduling once anything has reached the listener or the task is
            // done.
            if (networkTask != null && (networkTask.isHeaderCallback || networkTask.isDataChuckCallback || networkTask.isDone.get())) {
                return;
            }

            long now = System.currentTimeMillis();
            if (now > executeTime) {
                rc.config.rs.bodyTimeout = 1;

                // Starts at most one multipath task per context, and only when multipath is
                // allowed.
                if (rc.config.rs.allowMultiPath == 1 && rc.multiPathTask == null) {
                    rc.multiPathTask = new MultiPathTask(rc);
                    ThreadPoolExecutorFactory.submitBackupTask(rc.multiPathTask);
                    ALog.e(TAG, "[bodyTimeoutChecker] run multi network task.", rc.seqNum);
                }
            } else {
                submit(executeTime - now);
            }
        }

        public void start() {
            submit(NetworkConfigCenter.getMultiPathTriggerTime());
        }

        public void stop() {
            this.isCancelled = true;
        }
    }

    /**
     * Tags the headers, follows redirects, handles the cache, then sends or buffers the headers.
     * Returning early from the buffering branch defers the listener call to
     * ResponseBuffer.callback.
     */
    public void onResponseCode(boolean isStream, ParcelableNetworkListener listener, final int code, Map<String, List<String>> headers, RequestStatistic rs) {
        try {
            if (rc.taskType.get() == TaskType.OTHER_TASK.ordinal()) {
                listener.onResponseCode(code, new ParcelableHeader(code, headers));
                return;
            }
            if (rs.requestBodyCompressRet == 1) {
                headers.put("x-uplink-encode", Arrays.asList(rs.requestBodyCompressType));
            }
            headers.put("x-protocol", Arrays.asList(rs.protocolType));
            if (rc.taskType.get() == TaskType.NETWORK_TASK.ordinal() && rc.runningTask != null) {
                NetworkTask task = (NetworkTask) rc.runningTask;
                // The compareAndSet lets only one caller act while the context is not done. Once
                // the Location URL parses, the method returns even when it did not redirect, so
                // the 3xx is never delivered.
                if (HttpHelper.checkRedirect(request, code)) {
                    String locationFiled = HttpHelper.getSingleHeaderFieldByKey(headers, "Location", HttpHelper.UseKeyType.IGNORE_CASE);
                    if (locationFiled != null) {
                        HttpUrl url = HttpUrl.parse(locationFiled);
                        if (url != null) {
                            if (rc.isDone.compareAndSet(false, true)) {
                                url.lockScheme();
                                rc.config.redirectToUrl(url);
                                rc.isDone = new AtomicBoolean();// 重定向时需要重置done原子
                                task = new NetworkTask(this.rc, null, null);
                                rc.runningTask = task;
                                rs.recordRedirect(code, url.simpleUrlString());
                                rs.locationUrl = locationFiled;
                                ThreadPoolExecutorFactory.submitPriorityTask(task, ThreadPoolExecutorFactory.Priority.HIGH);
                            }
                            return;
                        } else {
                            // An unparsable Location falls through, and the 3xx response is
                            // delivered like any other.
                            ALog.e(TAG, "redirect url is invalid!", request.getSeq(), "redirect url", locationFiled);
                        }
                    }
                }


                String cacheKey = rc.config.getUrlString();
                // Revalidation: the TTL is only extended, so 100 and a new 300 give 300. The
                // listener sees a 200 with the cached body as chunk 1, and the refreshed entry is
                // written back.
                if (entry != null && code == 304) {
                    entry.responseHeaders.putAll(headers);
                    Cache.Entry tempEntry = CacheHelper.parseCacheHeaders(headers);
                    if (tempEntry != null) {
                        long ttl = tempEntry.ttl;
                        if (ttl > entry.ttl) {
                            entry.ttl = ttl;
                        }
                    }
                    rs.protocolType = "cache";
                    if (entry.responseHeaders != null) {
                        entry.responseHeaders.put("x-protocol", Arrays.asList(rs.protocolType));
                    }
                    listener.onResponseCode(200, new ParcelableHeader(200, entry.responseHeaders));
                    // 需要回调body
                    onDataReceiveCb(isStream, listener, 1, entry.data.length, ByteArray.wrap(entry.data));

                    // 更新ttl等值
                    long start = System.currentTimeMillis();
                    cache.put(cacheKey, entry);
                    ALog.i(TAG, "update cache", rc.seqNum, "cost", System.currentTimeMillis() - start, "key", cacheKey);
                    return;
                } else {// 开启了缓存
                    if (cache != null) {
                        String cc = HttpHelper.getSingleHeaderFieldByKey(headers, "Cache-Control", HttpHelper.UseKeyType.IGNORE_CASE);
                        // no-store drops any cached copy. For cacheable headers the listener is
                        // shown no-store instead of the original Cache-Control. The buffer starts
                        // at Content-Length, or at 5120 bytes when that is 0.
                        if ("no-store".equals(cc)) {
                            cache.remove(cacheKey);
                        } else {
                            entry = CacheHelper.parseCacheHeaders(headers);
                            if (entry != null) {
                                // 把原来的cache-control 替换为no-store
                                HttpHelper.removeHeaderFiledByKey(headers, "Cache-Control");
                                headers.put("Cache-Control", Arrays.asList("no-store"));
                                cacheBuffer = new ByteArrayOutputStream(rs.contentLength != 0 ? (int) rs.contentLength : 5 * 1024);
                            }
                        }
                    }
                }
                boolean openStreamParse = "open".equalsIgnoreCase(HttpHelper.getSingleHeaderFieldByKey(headers, "streaming-parser", HttpHelper.UseKeyType.IGNORE_CASE));
                // Any one condition passes the headers on at once; for example, a Content-Length
                // of 200000, above 131072, does. Otherwise the headers are buffered with the body.
                if ((rs.isSupportStreaming ||
                    rc.config.isStreamParseEnable() ||
                    openStreamParse ||
                    !NetworkConfigCenter.isResponseBufferEnable() ||
                    rs.contentLength > 128*1024L)) {
                    task.isHeaderCallback = true;
                } else {
                    responseBuffer = new ResponseBuffer(code, headers);
                    // The checker is started only when the header has not been delivered yet.
                    if (NetworkConfigCenter.isBodyTimeoutCheckerABEnable() && !task.isHeaderCallback) {
                        bodyTimeoutChecker = new BodyTimeoutChecker(task);
                        bodyTimeoutChecker.start();
                    }
                    return;
                }
            }
            // Reached by task types that are neither OTHER_TASK nor NETWORK_TASK, and by network
            // tasks in pass-through mode.
            listener.onResponseCode(code, new ParcelableHeader(code, headers));
        } catch (Throwable t) {
            ALog.e(TAG, "util task onResponseCode error = " + t.toString(), rc.seqNum);
        }
    }

    /**
     * Runs for every task type: session statistics, origin-code processing and cookie storage from
     * the response headers.
     */
    public void onResponseCodeAfter(int code, Map<String, List<String>> headers, RequestStatistic rs) {
        if (useSession != null) {
            useSession.processStreamResponseStat(request, code, headers, rs);
        }
        rc.config.originCodeProcessor(code, headers, useSession);
        CookieManager.setAsyncCookie(rc.config.getHost(),rc.config.getUrlString(), headers);
    }

    /**
     * Holds the status, the headers and the body chunks until they are flushed in order or
     * released on a retry.
     */
    private static class ResponseBuffer {
        int code;
        Map<String, List<String>> header;
        List<ByteArray> bodyBufferList = new ArrayList<>();

        ResponseBuffer(int code, Map<String, List<String>> header) {
            this.code = code;
            this.header = header;
        }

        /**
         * Sends the header, then each chunk numbered from 1. Returns 1 plus the number of chunks
         * sent, or the count reached so far if something throws, which is 0 if the header itself
         * failed.
         */
        int callback(ParcelableNetworkListener listener, int contentLen, boolean isStream, UtilTask task) {
            int count = 0;
            try {
                listener.onResponseCode(code, new ParcelableHeader(code, header));
                count = 1;
                // 之前的buffer回调
                for (ByteArray buffer : bodyBufferList) {
                    task.onDataReceiveCb(isStream, listener, count, contentLen, buffer);
                    count++;
                }
            } catch (Throwable t) {
                ALog.e(TAG, "[ResponseBuffer] callback error " + t.toString(), task.rc.seqNum);
            }
            return count;
        }

        /**
         * Recycles each chunk but leaves the list filled, so the buffer must be dropped
         * afterwards, as onFinishBefore does by setting it to null.
         */
        void release() { // 不需要置空list，后续gc
            for (ByteArray buffer : bodyBufferList) {
                buffer.recycle();
            }
        }
    }

    /**
     * 131072 bytes, the same value as the 128*1024 limit written inline in onDataReceive and
     * onResponseCode.
     */
    public final static int MAX_RSP_BUFFER_LENGTH = 128*1024;

}
