// Stand-in for the Mtop gateway SDK's call builder: POSTs the call (API name, version, data JSON)
// to <base URL>/gw/<api>/<version>/ (base URL: see MtopConfig#getBaseUrl) and reads the gateway's
// JSON answer into an MtopResponse. Custom domains, environments and protocols all map to that
// one setting.
package mtopsdk.mtop.intf;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopBuilder {
    private static final String TAG = "mtopsdk.MtopBuilder";
    private static final int DEFAULT_TIMEOUT = 15000;

    protected final Mtop mtopInstance;
    public final MtopRequest request;
    protected Object requestContext;
    protected MethodEnum method = MethodEnum.GET;
    protected final Map<String, String> requestHeaders = new HashMap<>();
    protected int connTimeout = DEFAULT_TIMEOUT;
    protected int socketTimeout = DEFAULT_TIMEOUT;
    protected String userInfo;
    protected String ttid;
    protected final List<MtopListener> listeners = new CopyOnWriteArrayList<>();

    public MtopBuilder(Mtop mtop, IMTOPDataObject input, String ttid) {
        this(mtop, MtopConvert.inputDoToMtopRequest(input), ttid);
    }

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop != null ? mtop : Mtop.instance(SDKConfig.getInstance().getGlobalContext());
        this.request = request != null ? request : new MtopRequest();
        this.ttid = ttid;
    }

    public Mtop getMtopInstance() { return mtopInstance; }

    public MtopBuilder addListener(MtopListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public MtopBuilder reqContext(Object context) { this.requestContext = context; return this; }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) this.method = method;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) requestHeaders.putAll(headers);
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        if (timeout > 0) connTimeout = timeout;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        if (timeout > 0) socketTimeout = timeout;
        return this;
    }

    /** Every domain maps to the gateway of the setting (MtopConfig#getBaseUrl). */
    public MtopBuilder setCustomDomain(String online, String pre, String daily) {
        return this;
    }

    public MtopBuilder setUserInfo(String userInfo) { this.userInfo = userInfo; return this; }

    /** The scheme of the gateway setting is used whatever protocol is asked for. */
    public MtopBuilder protocol(ProtocolEnum protocol) {
        return this;
    }

    /** The gateway always answers plain JSON. */
    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        return this;
    }

    /** The stand-in has no device security token, so this only marks the call. */
    public MtopBuilder useWua() {
        requestHeaders.put("x-use-wua", "true");
        return this;
    }

    /** The stand-in keeps no cache: each call goes to the gateway. */
    public MtopBuilder useCache() { return this; }

    /** Runs the call on this thread. */
    public MtopResponse syncRequest() {
        return callGateway();
    }

    /** Runs the call on the SDK pool; the finish listeners hear of it on that thread. */
    public ApiID asyncRequest() {
        final ApiID apiID = new ApiID(this::asyncRequest);
        apiID.setFuture(MtopSDKThreadPoolExecutorFactory.submit(() -> {
            MtopResponse response = callGateway();
            if (!apiID.isCancelled()) {
                onFinished(response);
            }
        }));
        return apiID;
    }

    protected void onFinished(MtopResponse response) {
        MtopFinishEvent event = new MtopFinishEvent(response);
        for (MtopListener listener : listeners) {
            if (listener instanceof MtopCallback.MtopFinishListener) {
                try {
                    ((MtopCallback.MtopFinishListener) listener).onFinished(event, requestContext);
                } catch (Throwable t) {
                    TBSdkLog.e(TAG, "[onFinished] listener failed", t);
                }
            }
        }
    }

    protected MtopResponse callGateway() {
        String api = request.getApiName();
        String v = request.getVersion();
        MtopStatistics stat = new MtopStatistics();
        stat.apiKey = request.getKey();
        stat.startTime = System.currentTimeMillis();
        MtopResponse response;
        if (api == null || api.isEmpty() || v == null || v.isEmpty()) {
            response = new MtopResponse(api, v, "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR", "API名称或版本为空");
        } else {
            response = post(api, v, stat);
        }
        stat.endTime = System.currentTimeMillis();
        stat.getNetStat().oneWayTime_AEngine = stat.getTotalTime();
        stat.getNetStat().totalSize = stat.getNetworkStats().recvSize;
        stat.retCode = response.getRetCode();
        stat.statusCode = response.getResponseCode();
        response.setMtopStat(stat);
        if (response.getApi() == null) response.setApi(api);
        if (response.getV() == null) response.setV(v);
        return response;
    }

    private MtopResponse post(String api, String v, MtopStatistics stat) {
        HttpURLConnection conn = null;
        try {
            String url = MtopConfig.getBaseUrl() + "/gw/" + URLEncoder.encode(api, "UTF-8") + "/"
                    + URLEncoder.encode(v, "UTF-8") + "/";
            stat.url = url;
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Every call is a POST whatever reqMethod chose (GET by default); the choice travels
            // only as the x-method header, whereas the real SDK sends the call with the chosen
            // HTTP method.
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(socketTimeout);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            MtopConfig config = mtopInstance.getMtopConfig();
            for (Map.Entry<String, String> e : config.mtopGlobalHeaders.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) conn.setRequestProperty(e.getKey(), e.getValue());
            }
            // No app key, timestamp or signature headers are added, unlike the real SDK, whose
            // gateway calls carry them.
            conn.setRequestProperty("x-instance", mtopInstance.getInstanceId());
            conn.setRequestProperty("x-method", method.getMethod());
            String reqTtid = ttid != null ? ttid : mtopInstance.getTtid();
            if (reqTtid != null) conn.setRequestProperty("x-ttid", reqTtid);
            if (MtopSetting.getXOrangeQ() != null) conn.setRequestProperty("x-orange-q", MtopSetting.getXOrangeQ());
            Mtop.Session session = mtopInstance.getSession(userInfo);
            IRemoteLogin login = RemoteLogin.getLogin(mtopInstance);
            LoginContext loginContext = session == null && login != null ? login.getLoginContext() : null;
            String sid = session != null ? session.sid : loginContext != null ? loginContext.sid : null;
            String uid = session != null ? session.userId : loginContext != null ? loginContext.userId : null;
            if (sid != null) conn.setRequestProperty("x-sid", sid);
            if (uid != null) conn.setRequestProperty("x-uid", uid);
            byte[] body = (request.getData() == null ? "{}" : request.getData()).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            stat.getNetworkStats().sendSize = body.length;
            int code = conn.getResponseCode();
            stat.getNetworkStats().firstDataTime = System.currentTimeMillis() - stat.startTime;
            byte[] answer = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            stat.getNetworkStats().recvSize = answer.length;
            MtopResponse response = new MtopResponse();
            response.setApi(api);
            response.setV(v);
            response.setResponseCode(code);
            response.setHeaderFields(conn.getHeaderFields());
            response.setBytedata(answer);
            response.parseJsonByte();
            if (response.getRetCode() == null || (code != 200 && response.getRet() == null)) {
                response.setRetCode("ANDROID_SYS_NETWORK_ERROR");
                response.setRetMsg("网络错误(HTTP " + code + ")");
            }
            return response;
        } catch (ConnectException e) {
            TBSdkLog.e(TAG, "[post] gateway unreachable: " + api, e);
            return new MtopResponse(api, v, "ANDROID_SYS_NO_NETWORK", "网络竟然崩溃了");
        } catch (IOException e) {
            TBSdkLog.e(TAG, "[post] call failed: " + api, e);
            return new MtopResponse(api, v, "ANDROID_SYS_NETWORK_ERROR", "网络错误");
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
