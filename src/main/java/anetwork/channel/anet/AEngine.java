/*
 * Builds a SPDY/3 request from a RequestConfig and submits it on a non-blocking thread pool,
 * returning the caller's AsyncResult at once so that it can receive the stream callbacks later.
 * The worker prefers the IP URL over the original URL, sends the method as POST or GET, copies the
 * headers and body, starts timing on the result, and submits through the SpdyAgent. It then stores
 * the returned session on the result and passes it to SessionAliveKeeper. A submission failure is
 * committed as a network exception statistic and reported to the result.
 */
package anetwork.channel.anet;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.session.SessionAliveKeeper;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import com.taobao.verify.Verifier;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.RequestPriority;
import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

/**
 * Engine for spdy.
 */
public class AEngine {
    private static final String TAG = "ANet.AEngine";

    public AEngine() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 发送请求
     */
    public static AsyncResult send(RequestConfig config, AsyncResult result){
        // Delegates to the two-argument sendSocket, so each send gets its own new
        // ASessionCallbackDispatcher as the session callback.
        return sendSocket(config, result);
    }

    /**
     * spdy发送socket请求
     */
    public static AsyncResult sendSocket(final RequestConfig config, final AsyncResult result, final SessionCb sessionCallback){
        // Read on the calling thread so the worker's log lines and a failed pool submission log
        // share the same sequence number.
        final String seqNo = result.mStatistcs.getSeqNo();
        Runnable runnable = new Runnable() {
            public void run() {
                TBSdkLog.i(TAG, seqNo, "[sendSocket]");

                SpdySession session = null;
                SpdyAgent spdyAgent = SpdyAgent.getInstance(NetworkSdkSetting.context, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
                SpdyRequest request = null;
                SpdyDataProvider dataProvider = null;

                Map<String, String> headers = null;
                // One timestamp serves as both start arguments of result.start and as the submit
                // start time, so the result's timing and the agent's timing begin at the same
                // instant.
                Long startTime = System.currentTimeMillis();
                String method = "GET";
                // Falls back to the original URL only when no IP URL is set.
                URL url = config.getIpUrl();
                if(url == null){
                    url = config.getOrigUrl();
                }

                // Only an exact, case-sensitive "POST" is sent as POST; any other value, such as
                // "PUT" or "post", goes out as GET.
                if("POST".equals(config.getMethod())){
                    method = "POST";
                }
                request = new SpdyRequest(url,
                        method,
                        RequestPriority.DEFAULT_PRIORITY,
                        config.getReadTimeout(),
                        config.getConnectTimeout());
                request.setDomain(config.getHost());//必须设置true host
                headers = ResponseHelper.headerListToMap(config.getHeaders());
                request.addHeaders(headers);

                byte[] bodyByte = config.getRequestBody();
                dataProvider = new SpdyDataProvider(bodyByte);

                try {
                    //start trace
                    if(result != null) {
                        result.start(startTime, startTime);
                        if (result.mStatistcs.isNeedTrace()) {
                            result.mStatistcs.onTraceRequest(config);
                        }
                    }
                    // The result itself is passed as the stream callback, so data, response-code
                    // and close events for this request arrive on the AsyncResult that the caller
                    // already holds.
                    session = spdyAgent.submitRequest(request,
                             dataProvider, new Object(),
                             startTime,
                             result,
                             sessionCallback,
                             config.getSslContext(result),
                             config.getConnStrategy().getConnType().b()
                            );
                } catch (Throwable e) {
                    // On any Throwable the session stays null, and that null is still stored on
                    // the result and handed to SessionAliveKeeper below.
                    TBSdkLog.w(TAG, seqNo, "[sendSocket]" + "SpdyEngine.submitRequest() error ", e);
                    //commit
                    Map<String, String> args = StatisticsUtil.getArgsMap("Spdy SubmitRequest Error.", e, config);
                    if(args != null) {
                        // Records the fixed result code -221 and the host with the exception
                        // details, but only when StatisticsUtil returned a map.
                        args.put("resultCode", String.valueOf(-221));
                        args.put("host", config.getHost());
                        args.put("exceptionType", "rt");
                        Statistics.commitNetworkException(args);
                    }
                    // request is assigned before the try block, so the result is told about every
                    // submit failure here.
                    if(request != null) {
                        result.onSubmitRequestError();
                    }
                }
                if(result != null){
                    result.setSession(session);
                }
                SessionAliveKeeper.tryPutSession(config.getHost(), config.isSsl(), session);
                // The dump is built only when debug logging is on; the body is decoded with the
                // platform default charset, and any error while building it is swallowed so that
                // logging cannot affect the request.
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    try {
                        StringBuilder sb = new StringBuilder("[sendSocket]");
                        sb.append("**************SPDY-START*******************").append("\n");
                        sb.append("REQUEST_URL:" + url).append("\n");
                        sb.append("REQUEST_CONNECTTIMEOUT:" + config.getConnectTimeout()).append("\n");
                        sb.append("REQUEST_READTIMEOUT:" + config.getReadTimeout()).append("\n");
                        sb.append("REQUEST_METHOD:" + method).append("\n");
                        sb.append("REQUEST_HEADER:" + headers).append("\n");
                        sb.append("REQUEST_BODY:" + ((bodyByte == null) ? "" : new String(bodyByte))).append("\n");
                        sb.append("REQUEST_SSLMODE:" + config.isSsl()).append("\n");
                        sb.append("FINISH THREAD NAME: " + Thread.currentThread().getName() + " session :" + session).append("\n");
                        sb.append("****************SPDY-END*****************");
                        TBSdkLog.d(TAG, seqNo, sb.toString());
                    } catch (Throwable e) {
                    }
                }
            }

        };
        try {
            // If the pool rejects the task, the failure is only logged; the runnable never runs,
            // and the result is still returned with no request sent.
            ThreadPoolExecutorFactory.getNonBlockingThreadPoolExecutor().submit(runnable);
        }catch (Exception e){
            TBSdkLog.e(TAG, seqNo, "[sendSocket]submit spdy request error ---" + e.toString());
        }
        // Returns the same object that was passed in, usually before the worker has submitted
        // anything.
        return result;
    }

    /**
     * spdy发送socket请求
     */
    public static AsyncResult sendSocket(final RequestConfig config, final AsyncResult result){
        return sendSocket(config, result, new ASessionCallbackDispatcher());
    }
}
