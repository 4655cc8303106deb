/*
 * Runs one request over an ACCS session and reports the outcome either to the listener-backed
 * repeater or to a SyncAccsTaskFuture. async checks connectivity, submits doRequest to a
 * non-blocking pool, arms a 20-second timeout and returns a future. doRequest obtains a session,
 * builds the header map and sends; the RequestCb callbacks then stream status, headers and body
 * back. isFinish is shared by the callbacks, the timeout task and cancelTask: once it is set,
 * further response callbacks are dropped and the timeout and cancel paths do nothing. Gzip bodies
 * are buffered and delivered once, unzipped, at the end.
 */
package anetwork.channel.accs;

import android.os.Handler;

import anet.channel.NoAvailStrategyException;
import anet.channel.NoNetworkException;
import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.Session.Method;
import anet.channel.b_2;
import anet.channel.c.c;
import anet.channel.entity.a;
import anet.channel.f;

import anetwork.channel.Header;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.anet.ErrorFutureResponse;
import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

/**
 * 针对ACCS的请求封装
 * 
 */
public class AccsTask extends Task {
    private static final String TAG = "ANet.AServerTask";
    
    /**
     * Sequence number suffixed with "AServerTask" and passed to statistics and repeater, so the
     * logs and events of one request share it.
     */
    final String seqNum;
    boolean bGZip = false;
    /**
     * Buffers compressed chunks; it is created in onResponseCode only when the headers announce
     * gzip, and is written only while bGZip is true.
     */
    ByteArrayOutputStream gzipStream = null;
    ByteArrayOutputStream traceStream = null;
    /**
     * Counts received chunks; the value 0 marks the first chunk, which starts the first-data
     * statistic and the trace stream.
     */
    int dataChunkIndex = 0;
    /**
     * Body length parsed from the response headers and passed with every plain chunk to the
     * repeater.
     */
    int contentLength = 0;
    int dataReceived = 0;
    /**
     * Holds the HTTP code from onResponseCode, or a negative error code set by tryGetSession;
     * onFinish receives it once all data has arrived.
     */
    int statusCode = 0;
    Future<Response> futureResponse = null;
    AtomicBoolean isFinish = new AtomicBoolean(false);
    /**
     * Handle of the pool job running doRequest, so the timeout can cancel it with interruption.
     */
    Future<?> taskFuture;
    private anetwork.channel.task.Task timeoutTask;
    boolean isSync = false;

    public AccsTask(RequestConfig config, ParcelableObject context, Handler asyncHandler, ParcelableNetworkListener cb) {
        super(config, context, asyncHandler, cb);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        seqNum = appendSeqNo(config.getSeqNo(), "AServerTask");
        this.statistcs.setSeqNo(seqNum);
        this.repeater.setSeqNo(seqNum);
        try {
            // Sync mode applies when there is no listener, or when the listener state has none of
            // the low five bits set (e.g. 0x20 & 0x1F = 0 gives sync). If reading the state
            // throws, isSync stays false.
            isSync = ((cb == null) || (cb.getListenerState() & 0x1F) == 0);
        } catch (Exception e) {
        }
    }

    public ParcelableFuture async() {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "[async] AServer request. Url=" + config.getOrigUrl().toString());
        }
        // network unavailable
        if (NetworkStatusHelper.isNetworkAvailable() == false) {
            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "[async]network unavailable " + NetworkStatusHelper.getNetworkDetail());
            }
            futureResponse = new ErrorFutureResponse(-2, repeater, statistcs);
            return new ParcelableFutureResponse(futureResponse);
        }
        // The callbacks cast futureResponse to SyncAccsTaskFuture whenever isSync is true, so the
        // future type chosen here must follow the same flag.
        if(isSync) {
            futureResponse = new SyncAccsTaskFuture(this);
        }else {
            futureResponse = new AccsTaskFuture(this);
        }
        taskFuture = ThreadPoolExecutorFactory.getNonBlockingThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                doRequest();
            }
        });
        commitTimeoutTask();
        return new ParcelableFutureResponse(futureResponse);
    }

    final void doRequest() {
        statistcs.onStarted();
        Session session = tryGetSession();
        // When tryGetSession fails, it has already recorded the failure in statusCode and
        // statistics. The request still proceeds, on a session built from the configured host and
        // seqNum.
        if (null == session) {
            session = new c(b_2.a(), new a(config.getHost(), seqNum, null));
        }
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "session:" + session.toString());
        }
        // Any method other than "GET", including null, is sent as POST.
        Method method = "GET".equals(config.getMethod()) ? Method.GET : Method.POST;

        // request heads
        Map<String, String> head = new HashMap<String, String>();
        // Duplicate header names keep only the last value, because each put overwrites the
        // previous one.
        for (Header h : config.getHeaders()) {
            head.put(h.getName(), h.getValue());
        }
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "[doRequest] request heads: " + head.toString());
        }

        // send data
        sendRequest(session, method, head);
        TBSdkLog.i(TAG, seqNum,  "[doRequest] send request. ");
    }

    private Session tryGetSession() {
        try {
            long start = System.nanoTime();
            // Waits at most the configured connect timeout for a session for the original URL; the
            // cost is logged in milliseconds (nanoseconds / 1,000,000).
            Session s = f.a().a(config.getOrigUrl().toString(), config.getConnectTimeout());
            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                TBSdkLog.d(
                        TAG,
                        seqNum,
                        "[tryGetSession] get session cost: "
                                + (System.nanoTime() - start) / 1000000);
            }
            statistcs.onConnected();
            return s;
        } catch (NoNetworkException e) {
            // Each failure maps to a code kept in statusCode: -2 for no network, -22 for timeout,
            // -20 for a connect error or no available strategy, and -23 for anything else. All of
            // these cases return null.
            statusCode = -2;
            statistcs.onException(statusCode, "NO NET",e);
            TBSdkLog.e(TAG, seqNum, "[tryGetSession]NO Network");
        } catch (TimeoutException e) {
            statusCode = -22;
            statistcs.onException(statusCode, "ACCS Timeout Exception",e);
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[tryGetSession]ACCS TimeoutException" + NetworkStatusHelper.getNetworkDetail() + config.getOrigUrl(), e);
            }
        } catch (ConnectException e) {
            statusCode = -20;
            statistcs.onException(statusCode, "ACCS Connect Exception",e);
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[tryGetSession]ACCS ConnectException " + NetworkStatusHelper.getNetworkDetail() + config.getOrigUrl(), e);
            }
        } catch (NoAvailStrategyException e) {
            statusCode = -20;
            statistcs.onException(statusCode, "ACCS No Available Strategy Exception",e);
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNum, "[tryGetSession]no available strategy " + config.getOrigUrl(), e);
            }
        } catch (Exception e) {
            statusCode = -23;
            statistcs.onException(statusCode, "ACCS Exception",e);
            TBSdkLog.e(TAG, seqNum, "[tryGetSession]error happened", e);
        }
        return null;
    }

    private void sendRequest(Session session, Method method, Map<String, String> head) {
        if (session == null) {
            return;
        }
        if (statistcs.isNeedTrace()) {
            statistcs.onTraceRequest(config, session.h(), String.valueOf(session.i()));
        }
        session.a(config.getOrigUrl(), method, head, config.getRequestBody(), new RequestCb() {
            @Override
            public void onResponseCode(int code, Map<String, List<String>> heads) {
                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    StringBuilder f = new StringBuilder("[onResponseCode]");
                    f.append("responseCode:").append(code);
                    if (heads != null) {
                        f.append(", header:").append(heads.toString());
                    }
                    TBSdkLog.i(TAG, seqNum, f.toString());
                }
                // Once the request has ended (by timeout, cancel or an earlier error), a late
                // status line and its headers are ignored.
                if (isFinish.get()) {
                    return;
                }
                try {
                    // Cookies are stored before the status reaches the future or repeater.
                    ResponseHelper.storeCookies(config.getOrigUrl().toString(), heads, seqNum);
                    statusCode = code;
                    if (isSync) {
                        ((SyncAccsTaskFuture)futureResponse).setHeader(heads);
                    } else {
                        repeater.onResponseCode(code, heads);
                    }
                    statistcs.onResponseCode(code, heads);
                    statistcs.onTraceResponse(code, heads);
                    
                    // These codes carry no body, so the request ends here with that status; for
                    // example, 204 calls onFinish(204) and no data is waited for.
                    if (code == 304 || code == 204 || (code >= 100 && code < 200)) {
                        if (!isFinish.getAndSet(true)) {
                            onFinish(code);
                        }
                    } else {
                        // A gzip body is buffered whole so it can be unzipped in one step when the
                        // last chunk arrives.
                        if (ResponseHelper.parseContentEncoding(heads)) {// 针对gzip的兼容
                            bGZip = true;
                            gzipStream = new ByteArrayOutputStream(1024);
                        }
                        contentLength = ResponseHelper.parseBodyLength(heads);
                    }

                } catch (Exception e) {
                    TBSdkLog.w(TAG, seqNum, "[onResponseCode] error.", e);
                    statistcs.onException(-21, "ACCS OnResponse Error",e);
                    // Any exception while handling the status is recorded, and the request ends
                    // with -21.
                    onFinish(-21);
                }
            }

            @Override
            public void onDataReceive(byte[] data, long length, boolean isFinished) {
                if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, seqNum, "[onDataReceive] fin=" + isFinished + ", data:" + new String(data, 0, (int) length));
                }
                // Intermediate chunks after the end are dropped. The final chunk uses getAndSet,
                // so it both checks the flag and claims the end; a timeout firing afterwards then
                // does nothing.
                if (!isFinished && isFinish.get()) {
                    return;
                }
                if (isFinished && isFinish.getAndSet(true)) {
                    return;
                }
                try {
                    if (0 == dataChunkIndex) {
                        statistcs.onDataFirstReceived();
                        traceStream = statistcs.createResponseTraceStream();
                    }
                    int len = (int) length;
                    dataChunkIndex ++;
                    dataReceived += len;
                    // Gzip chunks are only buffered here. Plain chunks go straight to the sync
                    // future or to the repeater, together with the running chunk index and the
                    // header length.
                    if (bGZip) {
                        gzipStream.write(data, 0, len);
                    } else {
                        if (isSync) {
                            ((SyncAccsTaskFuture)futureResponse).writeData(data, len);
                        } else {
                            repeater.onDataReceiveSize(dataChunkIndex, contentLength, new ByteArray(data, len));
                        }
                    }
                    // The trace receives the raw bytes as they arrived, which are still compressed
                    // for a gzip body.
                    statistcs.traceResponseData(traceStream,data, len);
                    
                    if (isFinished) {
                        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                            TBSdkLog.i(TAG, seqNum, "[onDataReceive] all data receive. length="+ dataReceived);
                        }
                        // 解压gzip数据后一次性回调
                        if (bGZip) {
                            // The consumer gets a single unzipped block. For example, three
                            // compressed chunks give one call with index 3 and the unzipped
                            // length.
                            byte[] gzipData = ResponseHelper.unGZip(gzipStream.toByteArray());
                            if (isSync) {
                                ((SyncAccsTaskFuture)futureResponse).writeData(gzipData, gzipData.length);
                            } else {
                                repeater.onDataReceiveSize(dataChunkIndex, gzipData.length, new ByteArray(gzipData));
                            }

                            try {
                                gzipStream.close();
                            } catch (IOException e) {
                            }
                        }
                        // dataReceived counts wire bytes, which are the compressed size for gzip.
                        statistcs.onDataFinished(dataReceived);
                        statistcs.concludeTraceResponse(traceStream);
                        // statusCode here is the code stored by onResponseCode, so a normal end
                        // reports the HTTP status.
                        onFinish(statusCode);
                    }
                } catch (Exception e) {
                    TBSdkLog.w(TAG, seqNum, "[onDataReceive] error.", e);
                    statistcs.onException(-21, "ACCS Receive Data Error",e);
                    onFinish(-21);
                }
            }

            @Override
            public void onException(int errorId, String errMsg) {
                if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, seqNum, "[onException] errorId:" + errorId + " detail:"+ errMsg);
                }
                if (isFinish.getAndSet(true)) {
                    return;
                }
                // The errorId is only recorded in statistics; the request always ends with -21.
                statistcs.onException(errorId, String.format("ACCS Exception Detail: %s", errMsg),null);
                onFinish(-21);
            }
        });
    }

    // 请求超时处理
    private void commitTimeoutTask() {
        // On timeout the runnable claims the end, interrupts the pool job if it was submitted, and
        // finishes with -22.
        timeoutTask = new anetwork.channel.task.Task(new Runnable() {
            @Override
            public void run() {
                // 超时
                if (!isFinish.getAndSet(true)) {
                    TBSdkLog.i(TAG, seqNum, "[commitTimeoutTask]time out");
                    if (taskFuture != null) {
                        taskFuture.cancel(true);
                    }
                    onFinish(-22);
                }
            }
        });
        // The delay is in milliseconds: 20 * 1000 = 20 seconds.
        DelayTaskMgr.sendTaskDelayed(timeoutTask, 20 * 1000);
    }

    void cancelTask() {
        // Cancelling ends the request with -5, and does nothing if it has already ended.
        if (!isFinish.getAndSet(true)) {
            onFinish(-5);
        }
    }

    /**
     * Sets isFinish unconditionally and removes any pending timeout so it cannot fire later. It
     * then builds the finish event from statistics and delivers it: sync mode stores the code in
     * the future and releases the waiting get, while async mode passes the event to the repeater.
     */
    final void onFinish(int code) {
        isFinish.set(true);
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG,seqNum,"[onFinish] statusCode: " + code);
        }
        DelayTaskMgr.removeTask(timeoutTask);

        DefaultFinishEvent finishEvent = new DefaultFinishEvent(code, statistcs.getStatisticData());
        statistcs.onFinish(finishEvent, false);
        if(isSync) {
            ((SyncAccsTaskFuture)futureResponse).setHttpCode(code);
            ((SyncAccsTaskFuture)futureResponse).onFinish(statistcs.getStatisticData());
        }else {
        	repeater.onFinish(finishEvent);
        }
    }
}
