/*
 * Turns a ParcelableRequest into the settings the network layer needs for one attempt: it builds
 * the final URL with encoded parameters, resolves the host through DnsMgr to decide whether to
 * connect by IP, clamps timeouts and retry counts, assembles headers and streams the body. The
 * constructor's order matters: the connection type comes from the protocol, initUrl then sets host
 * and port, and the DNS step reads both. getIpUrl picks an IConnStrategy and records it, and
 * getProtocolType reports it afterwards. Retry and redirect counters live here, and
 * writeBackStaticsState copies them back to the request and removes the trace parameters that
 * addColorParams added.
 */
package anetwork.channel.entity;

import android.os.RemoteException;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;

import anetwork.channel.Header;
import anetwork.channel.Param;
import anetwork.channel.ProtocolVersion;
import anetwork.channel.aidl.ParcelableBodyHandler;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.bytes.ByteArrayPool;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.ssl.ICertificationValidate;
import anetwork.channel.ssl.SslCertcbImpl;
import anetwork.channel.ssl.SslConfig;
import anetwork.channel.statist.StatisticData;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.trace.TraceConfig;
import anetwork.channel.trace.TraceUtils;
import anetwork.channel.util.URLUtils;

import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SslCertcb;

public class RequestConfig {

    private static final String TAG = "ANet.RequestConfig";

    /**
     * Defaut connect timeout
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Max connect timeout, in ms
     */
    private static final int MAX_CONNECT_TIMEOUT = 20000;

    /**
     * Default read timeout
     */
    private static final int READ_TIMEOUT = 12000;

    /**
     * Max read timeout
     */
    private static final int MAX_READ_TIMEOUT = 20000;

    /**
     * Max retry times
     */
    private static final int MAX_RETRY_TIMES = 3;

    /**
     * Max redirect times
     */
    private static final int MAX_REDIRECT_TIMES = 10;
    /**
     * User Agent
     */
    private String userAgent;

    /**
     * Accept Encoding
     */
    private static final String acceptEncoding = "gzip";

    /**
     * Protocol
     */
    public static final ProtocolVersion PROTOCOL_AUTO = new ProtocolVersion("HTTP", 1, 1);

    /**
     * This is the same instance as PROTOCOL_AUTO, so getConnType maps both to ConnTypeEnum.HTTP.
     */
    public static final ProtocolVersion PROTOCOL_HTTP_1_1 = PROTOCOL_AUTO;

    /**
     * The "SPDY" protocol name is the only one that getConnType maps to ConnTypeEnum.SPDY.
     */
    public static final ProtocolVersion PROTOCOL_SPDY_3 = new ProtocolVersion("SPDY", 3, 2);

    /**
     * getConnType maps any protocol other than HTTP and SPDY to ConnTypeEnum.ACCS, and that
     * includes both this constant and PROTOCOL_QUIC_12.
     */
    public static final ProtocolVersion PROTOCOL_ACCS = new ProtocolVersion("ACCS", 1, 1);

    public static final ProtocolVersion PROTOCOL_QUIC_12 = new ProtocolVersion("QUIC", 12, 12);

    /**
     * May be null, and most getters then fall back to defaults. getHeaders, getIpUrl (non-SPDY
     * path) and updateRequest call it directly.
     */
    private ParcelableRequest request;
    private ProtocolVersion   protocolVersion;
    private ConnTypeEnum      connTypeEnum;
    /**
     * Taken from origUrl. It stays null when there is no usable URL, and initDnsInfo then skips
     * the DNS lookup.
     */
    private String            host;
    /**
     * Set only by getIpUrl, from the IP of the chosen strategy.
     */
    private String            hostIp;
    private URL               ipUrl;
    /**
     * Holds -1 when the URL names no explicit port, as java.net.URL.getPort reports; getPort turns
     * that into an empty string.
     */
    private int               port;
    private String            command;
    private URL               origUrl         = null;
    private DnsMgr.DnsInfo    dnsInfo         = null;
    private IConnStrategy     connStrategy    = null;
    /**
     * Bytes written by the last writeToStream call. It is reset to 0 at its start and again when
     * postData fails.
     */
    private int               postLen;

    private int     mCurrentRetryTimes    = 0;
    /**
     * Allowed retries, clamped in the constructor to the range 0..MAX_RETRY_TIMES.
     */
    private int     mRetryTime            = 0;
    private int     mCurrentRedirectTimes = 0;
    /**
     * Set once DNS info exists. It is cleared when no strategy is found, when the request is
     * degraded, or on a retry of a non-SPDY request.
     */
    private boolean isIpRequest           = false;
    private String  mExceptionType        = null;
    /**
     * A copy of the body that writeToStream keeps only while tracing is open.
     */
    private byte[]  clonedRequestBody     = null;
    /**
     * Keys that addColorParams appended, so writeBackStaticsState can remove exactly those
     * parameters again.
     */
    private List<String> addedParamKeys = null;

    /**
     * connTypeEnum must be set before initDnsInfo, which skips ACCS, and initUrl must run before
     * it because it sets host. DNS info already carried by the request is reused, so no new lookup
     * happens.
     */
    public RequestConfig(ParcelableRequest request, ProtocolVersion protocolVersion) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.request = request;
        this.protocolVersion = protocolVersion;
        this.connTypeEnum = getConnType();
        initUrl();
        if (request != null) {
            dnsInfo = request.getDnsInfo();
        }
        initDnsInfo();

        if (request != null) {
            this.mCurrentRedirectTimes = request.getCurrentRedirectTimes();
            int retryTime = request.getRetryTime();
            // Out-of-range values get the maximum instead of an error. For example, 5 or -1
            // becomes 3, while 2 stays 2.
            if (retryTime < 0 || retryTime > MAX_RETRY_TIMES) {
                this.mRetryTime = MAX_RETRY_TIMES;
            } else {
                this.mRetryTime = retryTime;
            }
            this.mCurrentRetryTimes = request.getCurrentRetryTimes();
            this.mExceptionType = request.getExceptionType();
        }
    }

    /**
     * Replaces only the request reference. The URL, host, DNS info and counters worked out in the
     * constructor are kept.
     */
    public void setRequest(ParcelableRequest p) {
        this.request = p;
    }

    private int getRetryTime () {
        return this.mRetryTime;
    }

    public int getCurrentRedirectTimes () {
        return this.mCurrentRedirectTimes;
    }

    /**
     * Returns the global cap, not the clamped per-request value that isAllowRetry uses.
     */
    public int getMaxRetryTimes () {
        return MAX_RETRY_TIMES;
    }

    /**
     * Zero or negative values fall back to the default, and anything at or above the cap is cut to
     * it. For example, 0 gives 10000, 25000 gives 20000 and 15000 stays 15000.
     */
    public int getConnectTimeout() {
        int value = CONNECT_TIMEOUT;
        if (request != null) {
            value = request.getConnectTimeout();
        }
        value = value > 0 ? value : CONNECT_TIMEOUT;
        return value >= MAX_CONNECT_TIMEOUT ? MAX_CONNECT_TIMEOUT : value;
    }

    /**
     * The same clamping as the connect timeout, in ms. For example, -5 gives 12000, 20000 stays
     * 20000 and 30000 gives 20000.
     */
    public int getReadTimeout() {
        int value = READ_TIMEOUT;
        if (request != null) {
            value = request.getReadTimeout();
        }
        value = value > 0 ? value : READ_TIMEOUT;
        return value >= MAX_READ_TIMEOUT ? MAX_READ_TIMEOUT : value;
    }

    public int getBizId() {
        return request != null ? request.getBizId() : 0;
    }

    public String getSeqNo() {
        return request != null ? request.getSeqNo() : null;
    }

    public int getBackground() {
        return request != null ? request.getBackground() : 0;
    }

    /**
     * The check is strict. With mRetryTime 2, retries are allowed at counts 0 and 1 and refused at
     * 2, and a clamped value of 0 never allows one.
     */
    public boolean isAllowRetry () {
        return getCurrentRetryTimes() < getRetryTime();
    }

    /**
     * The first header found is cached. The loop does not break, so if several User-Agent headers
     * are present the last one wins; if there is none, every call scans again.
     */
    public String getUserAgent() {
        if (userAgent == null && request != null) {
            List<Header> headers = request.getHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    if (header.getName().equalsIgnoreCase("User-Agent")) {
                        this.userAgent = header.getValue();
                    }
                }
            }
        }
        return userAgent;
    }
    /**
     * Accept Encoding
     *
     * @return Accept Encoding
     */
    public String getAcceptencoding() {
        return acceptEncoding;
    }

    /**
     * Falls back to "utf-8", and getQueryStr uses this value to encode parameters.
     */
    public String getCharset() {
        String charset = request != null ? request.getCharset() : null;
        return charset == null ? "utf-8" : charset;
    }

    /**
     * Get the request method
     *
     * @return Request method
     */
    public String getMethod() {
        // Uppercased so callers can compare with "GET" or "POST" whatever case the caller passed;
        // null gives "GET".
        String method = request != null ? request.getMethod() : null;
        return method == null ? "GET" : method.toUpperCase();
    }

    /**
     * ACCS connections and URLs without a host leave isIpRequest untouched. A degraded request is
     * forced to use the hostname, and otherwise any DNS info found marks the request as an IP
     * request.
     */
    private void initDnsInfo() {
        if (connTypeEnum != ConnTypeEnum.ACCS && host != null) {
            if (request == null || !request.getIsRequestDegrade()) {
                if (dnsInfo == null) {
                    dnsInfo = DnsMgr.getDnsInfo(getOrigUrl());
                }
                if (dnsInfo != null) {
                    isIpRequest = true;
                }
            } else {
                isIpRequest = false;
            }
        }

    }

    public DnsMgr.DnsInfo getDnsInfo() {
        return dnsInfo;
    }

    /**
     * Besides returning the IP URL, this sets connStrategy, hostIp and ipUrl, and may clear
     * isIpRequest. On its first attempt SPDY takes the looked-up strategy even when it is null,
     * while on retries it keeps the earlier strategy if the new lookup finds none.
     */
    public URL getIpUrl() {
        if (dnsInfo != null) {
            if (ConnTypeEnum.SPDY == connTypeEnum) {
                if (!isSsl()) {
                    if (mCurrentRetryTimes == 0) {
                        connStrategy = dnsInfo.getStrategyByType(ConnType.g);
                    } else {
                        IConnStrategy connStrategy = dnsInfo.getStrategyByType(ConnType.g);
                        this.connStrategy = (connStrategy == null) ? this.connStrategy : connStrategy;
                    }
                } else {
                    if (mCurrentRetryTimes == 0) {
                        connStrategy = dnsInfo.getSpdyCDNStrategy();
                    } else {
                        IConnStrategy connStrategy = dnsInfo.getSpdyCDNStrategy();
                        this.connStrategy = (connStrategy == null) ? this.connStrategy : connStrategy;
                    }
                }
            } else {
                // Non-SPDY requests use the IP only on their first attempt, so any retry or a
                // degraded request falls back to the hostname.
                if (mCurrentRetryTimes > 0 || request.getIsRequestDegrade()) {
                    isIpRequest = false;
                    return null;
                }
                if (!isSsl()) {
                    connStrategy = dnsInfo.getStrategyByType(ConnType.a);
                } else {
                    connStrategy = dnsInfo.getStrategyByType(ConnType.b);
                }
            }

            if (connStrategy == null) {
                isIpRequest = false;
            } else {
                hostIp = connStrategy.getIp();
                try {
                    ipUrl = new URL(origUrl.getProtocol(), connStrategy.getIp(), connStrategy.getPort(), origUrl.getFile());
                } catch (MalformedURLException e) {
                    TBSdkLog.w(TAG, "gen newUrl error.", e);
                    isIpRequest = false;
                    ipUrl = null;
                }
                return ipUrl;
            }
        }
        return null;
    }

    public IConnStrategy getConnStrategy() {
        return this.connStrategy;
    }

    public URL getOrigUrl() {
        return origUrl;
    }

    /**
     * Host, port and DNS info are all worked out again from the new URL, and the old DNS info is
     * dropped so a fresh lookup happens. A null URL changes only origUrl.
     */
    public void setOrigUrl(URL origUrl) {
        this.origUrl = origUrl;

        if (this.origUrl != null) {
            setHost(this.origUrl.getHost());
            setPort(this.origUrl.getPort());
            isIpRequest = false;
            dnsInfo = null;
            initDnsInfo();
        }
    }

    /**
     * addColorParams runs first so that getQueryStr already includes the trace parameters. If
     * building the URL throws, origUrl stays null and host and port remain unset.
     */
    private void initUrl() {
        URL url = null;
        if (request != null) {
            url = request.getURL();
        }
        if (url != null) {

            addColorParams(url.getHost());

            StringBuilder urlBuilder;
            String urlString = url.toString();
            String queryStr = getQueryStr(request);
            try {
                if (StringUtils.isNotBlank(queryStr)) {
                    urlBuilder = new StringBuilder(urlString.length() + queryStr.length() + 2);
                    urlBuilder.append(urlString);
                    // "/p" becomes "/p?k=v", "/p?a=1" becomes "/p?a=1&k=v", and "/p?a=1&" gets no
                    // extra separator.
                    if (urlString.indexOf("?") == -1) {
                        urlBuilder.append('?');
                    } else if ('&' != urlString.charAt(urlString.length() - 1)) {
                        urlBuilder.append('&');
                    }
                    urlBuilder.append(queryStr);
                    origUrl = new URL(urlBuilder.toString());
                } else {
                    origUrl = url;
                }
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[initUrl] new URL error.", e);
            }
        }
        if (origUrl != null) {
            setHost(origUrl.getHost());
            setPort(origUrl.getPort());
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getSeqNo(), "[initUrl]origUrl=" + origUrl);
        }
    }

    /**
     * Each key and value is URL-encoded with getCharset, so for example (a,"1 2") and (b,"x") give
     * "a=1+2&b=x". A parameter whose encoding fails is skipped while the others are kept.
     */
    private String getQueryStr(ParcelableRequest request) {
        if (request == null) {
            return "";
        }
        List<Param> params = request.getParams();
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(64);
        String charset = getCharset();
        for (int i = 0; i < params.size(); i++) {
            try {
                Param param = params.get(i);
                sb.append(URLEncoder.encode(param.getKey(), charset)).append("=").append(URLEncoder.encode(param.getValue(), charset)).append("&");
            } catch (Exception e) {
                TBSdkLog.w(TAG, "getQueryStr URLEncoder error ", e);
            }
        }
        //delete last "&"
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public boolean getFollowRedirects() {
        return request != null ? request.getFollowRedirects() : false;
    }

    /**
     * Works on a copy taken under the lock, so removing entries never changes the request's own
     * list. Any Throwable after the copy is reported with resultCode -241, and the list built so
     * far is returned.
     */
    public List<Header> getHeaders() {
        List<Header> lHeader = new ArrayList<Header>();
        synchronized (this) {
            if (request != null) {
                List<Header> headers = request.getHeaders();
                if (headers != null) {
                    lHeader.addAll(headers);
                }
            }
        }
        String cookieHeader = null;
        if(request.isCookieEnabled()) {
            cookieHeader = CookieManager.getCookie(origUrl.toString());
        }
        // Fills the userAgent cache before the headers are filtered.
        getUserAgent();
        try{
            //remove default headers
            Iterator<Header> it = lHeader.iterator();
            while (it.hasNext()) {
                Header header = it.next();
                if (header != null) {
                    String key = header.getName();
                    // Host headers from the caller are always dropped, because a host header is
                    // added below when the request goes to an IP.
                    if (("host".equalsIgnoreCase(key)) || (":host".equalsIgnoreCase(key))) {
                        it.remove();
                    } else if (cookieHeader != null && "cookie".equalsIgnoreCase(key)) {
                        it.remove();
                    } else if("User-Agent".equalsIgnoreCase(key)){
                        if(ConnTypeEnum.HTTP == connTypeEnum){
                            it.remove();
                        }
                    }
                }
            }
            // When connecting to an IP, the real hostname must travel in a header. SPDY and ACCS
            // use ":host", while HTTP uses "Host" and, on a mobile cmwap network, also
            // "X-Online-Host".
            if (isIpRequest) {
                if (ConnTypeEnum.HTTP != connTypeEnum) {
                    lHeader.add(new BasicHeader(":host", getOrigUrl().getHost()));
                } else {
                    lHeader.add(new BasicHeader("Host", getOrigUrl().getHost()));
                    if (NetworkStatusHelper.getStatus().isMobile() && NetworkStatusHelper.getNetType().equals("cmwap")) {
                        lHeader.add(
                                new BasicHeader("X-Online-Host", getOrigUrl().getHost()));
                    }
                }
            }
            if (cookieHeader != null) {
                lHeader.add(new BasicHeader("Cookie", cookieHeader));
            }
        }catch (Throwable t){
            Map<String,String> statisticsdata = StatisticsUtil.getArgsMap("HTTP get headers failed.", t, this);
            if(statisticsdata != null){
                statisticsdata.put("resultCode", String.valueOf(-241));
                statisticsdata.put("host", getHost());
                statisticsdata.put("exceptionType", "");
                Statistics.commitNetworkException(statisticsdata);
            }
        }

        return lHeader;
    }

    /**
     * Raising the count changes isAllowRetry and which branch getIpUrl takes on its next call.
     */
    public void increaseRetryTime() {
        mCurrentRetryTimes++;
    }

    public int getCurrentRetryTimes() {
        return mCurrentRetryTimes;
    }

    public ParcelableRequest getRequest() {
        return request;
    }

    public ParcelableBodyHandler getBodyHandler() {
        return request != null ? request.getBodyHandler() : null;
    }

    /**
     * Compares the protocol name without regard to case, and any name other than HTTP or SPDY
     * means ACCS.
     */
    public ConnTypeEnum getConnType() {
        if ("HTTP".equalsIgnoreCase(getProtocolVersion().getProtocol())) {
            return ConnTypeEnum.HTTP;
        }
        if ("SPDY".equalsIgnoreCase(getProtocolVersion().getProtocol())) {
            return ConnTypeEnum.SPDY;
        }
        return ConnTypeEnum.ACCS;
    }

    /**
     * A chosen strategy's connection type comes first, so after getIpUrl this reports the actual
     * connection rather than the requested protocol.
     */
    public String getProtocolType() {
        if (connStrategy != null) {
            return connStrategy.getConnType().toString();
        }
        if (connTypeEnum == ConnTypeEnum.HTTP) {
            return isSsl() ? "HTTPS" : "HTTP";
        }
        return connTypeEnum.toString();
    }

    /**
     * Filled in lazily, because getConnType can run from the constructor while this is still null.
     */
    public ProtocolVersion getProtocolVersion() {
        if (protocolVersion == null) {
            protocolVersion = PROTOCOL_AUTO;
        }
        return protocolVersion;
    }

    public String getHost() {
        return host;
    }

    private void setHost(String host) {
        this.host = host;
    }

    public String getHostIp() {
        return hostIp;
    }

    /**
     * An explicit port comes back as its decimal string, and -1 comes back as "".
     */
    public String getPort() {
        if (port == -1) {
            return "";
        }
        return Integer.toString(port);
    }

    public int getIntPort() {
        return port;
    }

    private void setPort(int port) {
        this.port = port;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    /**
     * Reads the whole body into memory through writeToStream, so postLen and clonedRequestBody are
     * updated as well. Returns null when there is no body handler or when writing fails.
     */
    public byte[] getRequestBody() {
        ParcelableBodyHandler body = getBodyHandler();
        byte[] requestBody = null;
        if (body != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                writeToStream(body, os);
                try {
                    os.flush();
                } catch (Throwable e) {
                }
                requestBody = os.toByteArray();
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[getRequestBody_writeToStream] error", e);
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return requestBody;
    }

    public byte[] getClonedRequestBody () {
        return this.clonedRequestBody;
    }

    /**
     * A null stream does nothing. On failure postLen is reset to 0, although part of the body may
     * already have been written to os.
     */
    public void postData(OutputStream os) {
        if (os != null) {
            ParcelableBodyHandler body = getBodyHandler();
            try {
                this.writeToStream(body, os);
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[postData_writeToStream() error", e);
                postLen = 0;
            }
        }
    }

    /**
     * Copies the body in chunks through a pooled 4096-byte buffer until the handler reports it is
     * complete. A handler that is already complete writes nothing and leaves postLen at 0.
     */
    private void writeToStream(ParcelableBodyHandler body, OutputStream os) throws RemoteException, IOException {
        postLen = 0;
        if (body == null || os == null) {
            return;
        }
        boolean isFinished = body.isCompleted();

        ByteArrayOutputStream cloneOutputStream = null;
        if (TraceConfig.getInstance().isTraceOpen()) {
            cloneOutputStream = new ByteArrayOutputStream();
        }

        ByteArray byteArray = ByteArrayPool.getInstance().retrieve(4096);
        while (!isFinished) {
            int read = body.read(byteArray.getByteArray());

            os.write(byteArray.getByteArray(), 0, read);
            //clone requestBody
            if (cloneOutputStream != null) {
                cloneOutputStream.write(byteArray.getByteArray(), 0, read);
            }

            // Adds up the bytes written. For example, reads of 4096 and 100 bytes give a postLen
            // of 4196.
            postLen += read;
            isFinished = body.isCompleted();
        }

        byteArray.recycle();

        //set cloned requestBody with trace open
        if (cloneOutputStream != null) {
            try {
                cloneOutputStream.flush();
                this.clonedRequestBody = cloneOutputStream.toByteArray();
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[writeToStream] trace clone OutputStream error.---" + e.toString());
            } finally {
                try {
                    cloneOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns a certificate callback only for https URLs with a request present, and null
     * otherwise.
     */
    public SslCertcb getSslContext(ICertificationValidate callback) {
        return request != null && isSsl() ? new SslCertcbImpl(SslConfig.instance().getSslCallback(NetworkSdkSetting.context), callback) : null;
    }

    /**
     * Reads origUrl directly, so it must be set before this is called.
     */
    public boolean isSsl() {
        return URLUtils.isHttpsUrl(origUrl.toString());
    }

    public long getPostSize() {
        return postLen;
    }

    public boolean isIpRequest() {
        return isIpRequest;
    }

    public void setIpRequest(boolean isIpRequest) {
        this.isIpRequest = isIpRequest;
    }

    /**
     * Copies the counters back to the request so that a RequestConfig built from it later goes on
     * counting. For each added key, one matching parameter is removed, scanning from the end so
     * the appended trace entry goes before any caller parameter with the same key.
     */
    public void writeBackStaticsState(StatisticData statisticData) {
        if (request != null) {
            request.setCurrentRedirectTimes(this.mCurrentRedirectTimes);
            request.setCurrentRetryTimes(this.mCurrentRetryTimes);
            if(statisticData != null){
                request.setExceptionType(statisticData.timeoutType);
            }

            //remove eagle-eye params
            try {
                List<Param> params = request.getParams();
                if (params != null && addedParamKeys != null) {
                    for(String key : addedParamKeys) {
                        for (int i = params.size() - 1; i >= 0; i--) {
                            Param param = params.get(i);
                            if (param != null && key.equals(param.getKey())) {
                                params.remove(i);
                                break;
                            }
                        }
                    }
                }
            }catch(Exception e){
                TBSdkLog.w(TAG, "[writeBackStaticsState] remove eagleeye params error ---"+e);
            }
        }
    }

    /**
     * Up to 10 redirects are allowed: at counts 0..9 this returns true, and at 10 it returns
     * false.
     */
    public boolean isAllowRedirect () {
        return this.mCurrentRedirectTimes < MAX_REDIRECT_TIMES;
    }


    public void increaseRedirectTime () {
        this.mCurrentRedirectTimes++;
    }

    public String getExceptionType () {
        return this.mExceptionType;
    }

    /**
     * The request is updated first and setOrigUrl then works out host, port and DNS again. initUrl
     * does not run, so parameters are not added to the new URL.
     */
    public void updateRequest(final URL url) {
        request.updateRequest(url);
        setOrigUrl(url);
    }

    /**
     * Adds trace params to the request when the host needs coloring.
     */
    private void addColorParams(String host) {
        // Only keys and values that are both non-blank are added. When the request has no
        // parameter list, a new one is created and set on it, and the keys are recorded for later
        // removal.
        try{
            if (TraceUtils.isNeedColor(host)) {
                Map<String, String> params = TraceUtils.getParamsMap();
                if (params != null && !params.isEmpty()) {
                    List<Param> paramList = request.getParams();
                    if (paramList == null) {
                        paramList = new ArrayList<>();
                    }
                    List<String> keys = new ArrayList<String>();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (StringUtils.isNotBlank(entry.getKey()) && StringUtils.isNotBlank(entry.getValue())) {
                            paramList.add(new StringParam(entry.getKey(), entry.getValue()));
                            keys.add(entry.getKey());
                        }
                    }
                    request.setParams(paramList);
                    this.addedParamKeys = keys;
                }
            }
        }catch(Throwable e) {
            TBSdkLog.e(TAG, "[addColorParams] add color params error. ---"+e.toString());
        }

    }
}
