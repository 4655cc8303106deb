/*
 * Sends each request over SPDY or plain HTTP, and falls back to HTTP in flight when SPDY reports a
 * failure. asyncSend resolves DNS once and attaches it to the request. It chooses HTTP when a
 * proxy is present, SPDY is switched off, or DegradeHelper says the host must degrade. Otherwise
 * it sends through the ANetwork stub with a listener whose onDegrade resends the request over
 * HTTP. The SPDY path returns a FutureResult whose delegate is swapped to the HTTP future on
 * fallback, so callers keep waiting on the live request. syncSend and getConnection are both built
 * on asyncSend.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.session.SessionUtil;
import anetwork.channel.util.CommonNetworkListener;
import anetwork.channel.util.URLUtils;

import com.taobao.verify.Verifier;

import java.net.URL;

import mtopsdk.common.util.TBSdkLog;

public class DegradableNetworkDelegate extends RemoteNetwork.Stub {
    /**
     * Index 0 is the HTTP stub and index 1 is the ANetwork stub; getHttpNetwork and getANetwork
     * depend on this order.
     */
    RemoteNetwork.Stub[] networks = null;

    protected final static String TAG = "ANet.DegradableNetworkDegate";

    public DegradableNetworkDelegate(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        networks = new RemoteNetwork.Stub[2];
        networks[0] = new HttpNetworkDelegate(context);
        networks[1] = new ANetworkDelegate(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        // Passes no listener and blocks for up to 20000 on the future. Any exception, including a
        // null future from a failed HTTP send, is caught, so the method returns null instead of
        // throwing.
        ParcelableFuture future = asyncSend(request, null);
        NetworkResponse response = null;
        try {
            response = future.get(20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request,
            ParcelableNetworkListener listener) {
        ParcelableFuture future = null;
        URL url = request.getURL();
        // The DNS result is stored on the request so the degrade check and both transports use the
        // same lookup.
        DnsMgr.DnsInfo dnsInfo = DnsMgr.getDnsInfo(url);
        request.setDnsInfo(dnsInfo);
        // 如果可以走SPDY
        if (!NetworkStatusHelper.isProxy() && SessionUtil.getIsSpdyEnable()) {

            boolean spdyNeedDegrade = DegradeHelper.isSpdyNeedDegrade(
                    request.getURL(), URLUtils.isHttpsUrl(url.toString()),
                    dnsInfo);
            if (spdyNeedDegrade) {
                // http降级
                TBSdkLog.i(TAG, request.getSeqNo(),
                        "[asyncSend]SPDY to HTTP");
                future = sendByHttp(request, listener);
            } else {
                // 走SPDY
                future = sendBySpdy(request, listener);
            }
        } else {
            TBSdkLog.i(
                    TAG,
                    request.getSeqNo(),
                    "[asyncSend]当前网络存在Proxy或spdy开关被关闭, 直接走HTTP");
            // 走HTTP
            future = sendByHttp(request, listener);
        }

        return future;
    }

    /**
     * Catches every Throwable from the HTTP stub, so callers get a null future rather than an
     * exception when the send fails.
     */
    private ParcelableFuture sendByHttp(ParcelableRequest request,
            ParcelableNetworkListener listener) {
        ParcelableFuture future = null;
        try {
            future = getHttpNetwork().asyncSend(request, listener);
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "http asyncSend failed:", e);
        }

        return future;
    }

    private FutureResult sendBySpdy(final ParcelableRequest request,
            final ParcelableNetworkListener listener) {
        ParcelableFuture future = null;
        TBSdkLog.i(TAG, request.getSeqNo(),
                "send request by SPDY.");
        // Created before the listener so the onDegrade closure can later swap its delegate to the
        // HTTP future.
        final FutureResult result = new FutureResult(null);
        CommonNetworkListener spdyListener = new CommonNetworkListener(listener) {

            @Override
            protected void initState() {
                super.initState();
                this.state |= 8;
            }

            @Override
            public boolean onDegrade(int code, String host, String ip, int port) throws RemoteException {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(DegradableNetworkDelegate.TAG, "[sendBySpdy]onDegrade errorCode=" + code);
                }
                // Passes the caller's original listener, not spdyListener, so callbacks from the
                // HTTP retry go straight to the caller.
                return degrade(code, host, ip, port, request,
                        listener, result);
            }
        };
        try {
            future = getANetwork().asyncSend(request, spdyListener);
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "[sendBySpdy]spdy asyncSend failed:", e);
        }
        // Wraps whatever the SPDY send returned, which is null if the send threw.
        result.setDelegate(future);
        return result;
    }
    /**
     * Records the error code against the host in SpdyErrorCache before resending over HTTP, and
     * always reports the degrade as handled by returning true.
     */
    final boolean degrade(int errorCode, String host, String ip, int port,
            ParcelableRequest request, ParcelableNetworkListener listener,
            FutureResult result) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            String url = String.valueOf(request.getURL());
            TBSdkLog.i(TAG, request.getSeqNo(), "执行降级逻辑，errorCode=" + errorCode + ", ip=" + ip + ", port=" + port + ", url=" + url);
        }
        boolean isHttps = URLUtil.isHttpsUrl(request.getURL().toString());
        SpdyErrorCache.setError(host, errorCode);
        degradeSpdyToHttp(request, listener, result, host,
                ip, port, isHttps, errorCode);
        return true;
    }

    private void degradeSpdyToHttp(ParcelableRequest request,
            ParcelableNetworkListener listener, FutureResult result, final String host,
            String ip, int port, boolean isHttps, int errorCode) {
        TBSdkLog.i(TAG, request.getSeqNo(), "SPDY => HTTP");
        // For error codes -2030 and -2031, the host is cached as degraded and the global degrade
        // switch is turned on at once, and the plain listener is used. For any other code, for
        // example -1, the host is cached only after the HTTP retry reports a responseCode of 0 or
        // higher.
        boolean disableRetry = errorCode == -2030
                || errorCode == -2031;
        if (disableRetry) {
            TBSdkLog.i(TAG, "SPDY直接降级，不允许恢复");
            DegradeHelper.saveSpdyDegradeCache(host);
            // 开启降级开关
            DegradeHelper.setSpdyDegradeSwitch(true);
        }
        // Marks the request as degraded before it is resent over HTTP.
        request.setIsRequestDegrade(true);
        ParcelableFuture future = sendByHttp(
                request,
                disableRetry ? listener : (new CommonNetworkListener(listener) {
                    @Override
                    public boolean onResponseCode(int responseCode,
                            ParcelableHeader header, ParcelableObject obj) throws RemoteException {
                        // 请求成功，url降级
                        if (responseCode >= 0) {
                            TBSdkLog.i(DegradableNetworkDelegate.TAG, "HTTP重试成功，降级");
                            DegradeHelper.saveSpdyDegradeCache(host);
                        }
                        return super.onResponseCode(responseCode, header, obj);
                    }
                }));

        // Sets the refreshed flag as well as the delegate, so a get already blocked on the SPDY
        // future waits again on the HTTP one.
        result.refreshDelegate(future);
    }

    private RemoteNetwork.Stub getHttpNetwork() {
        return networks[0];
    }

    private RemoteNetwork.Stub getANetwork() {
        return networks[1];
    }

    @Override
    public Connection getConnection(ParcelableRequest request)
            throws RemoteException {
        // The ConnectionDelegate serves both as the listener target, through the wrapper, and as
        // the holder of the resulting future.
        ConnectionDelegate delegate = new ConnectionDelegate();
        delegate.setFuture(asyncSend(request,
                new ParcelableNetworkListenerWrapper(delegate, null, null)));
        return delegate;
    }
}
