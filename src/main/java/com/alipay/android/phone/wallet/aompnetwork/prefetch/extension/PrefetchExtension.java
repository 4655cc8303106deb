/*
 * Prefetches a mini app's configured HTTP and RPC requests while the app loads, and keeps the
 * results for the page to collect later. When the App loads, intercept reads the "preloadConfig"
 * array from the app model's extend infos and sorts its entries into an http queue and an rpc
 * queue. Each non-empty queue goes to a network executor, where runHttpPrefetch or runRpcPrefetch
 * sends the request and stores a result and a status. The bridge call getBackgroundFetchData
 * reports that status and data. If the caller asks to wait on a request that is still loading, it
 * keeps the callback so the finishing prefetch can answer it. Queues, results, statuses and
 * callbacks are plain fields shared by the loader, the network threads and the bridge, and
 * onAppDestroy empties the queues and results and sets both statuses back to empty.
 */
package com.alipay.android.phone.wallet.aompnetwork.prefetch.extension;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.rpc.RVRpcCallHelper;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.bytebuffer.RVByteBufferHelper;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.aompnetwork.request.AOMPNetworkHandlers;
import com.alipay.android.phone.wallet.aompnetwork.request.util.AOMPNetworkUtils;
import com.alipay.android.phone.wallet.aompnetwork.request.util.ConfigCenter;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.common.utils.UAUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class PrefetchExtension implements AppDestroyPoint, AppLoadInterceptorPoint, BridgeExtension, NodeAware<App> {

    private static final String TAG = "[AOMPNetwork]PrefetchExtension";

    /**
     * Weak reference to the owning App, stored by setNode; intercept returns early once the App
     * has been cleared.
     */
    private WeakReference<App> appRef;

    /**
     * Preload entries of type "http" and "rpc", appended in config order by intercept. Each runner
     * reads only the entry at index 0, and the lists are emptied only in onAppDestroy.
     */
    private List<JSONObject> httpQueue = new ArrayList<JSONObject>();
    private List<JSONObject> rpcQueue = new ArrayList<JSONObject>();

    /**
     * Last successful results, handed out as fetchedData by getBackgroundFetchData and to a parked
     * callback. They are null until a prefetch finishes, and null again after app destroy.
     */
    private JSONObject rpcData = null;
    private JSONObject httpData = null;

    /**
     * Progress of each prefetch as a nested status constant. The network threads write it and the
     * bridge call reads it, mapping it to its own reply codes.
     */
    private int rpcStatus = HttpPrefetchStatus.ON_EMPTY;
    private int httpStatus = HttpPrefetchStatus.ON_EMPTY;

    /**
     * Callbacks parked by getBackgroundFetchData when the caller asked to wait on a loading
     * request. A later waiting call replaces the earlier one, and the runner answers whichever
     * callback is stored when it finishes.
     */
    private BridgeCallback rpcCallback = null;
    private BridgeCallback httpCallback = null;

    /**
     * Copies response headers into a flat JSONObject, one entry per key. A null or empty map gives
     * null, so callers then store a null "header" value.
     */
    private JSONObject headersToJson(Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            RVLogger.d(TAG, "response headers == null");
            return null;
        }

        JSONObject headersJson = new JSONObject();
        Set<String> keySet = headers.keySet();
        for (String key : keySet) {
            String value = headers.get(key);
            headersJson.put(key, value);
            RVLogger.d(TAG, "response headers " + key + " " + value);
        }

        return headersJson;
    }


    /**
     * Unwraps a reply that arrives as a JSON string literal. When it both starts and ends with a
     * double quote, both quotes are dropped and every backslash inside is removed, so the text
     * "a\"b" including its outer quotes becomes a"b. Null, empty and unquoted strings are returned
     * unchanged.
     */
    @Nullable
    private String stripQuotes(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        if (source.startsWith("\"") && source.endsWith("\"")) {
            source = source.substring(1, source.length() - 1).replaceAll("\\\\","");
        }

        return source;
    }


    /**
     * Starts each non-empty queue's runner as its own task on the NETWORK executor, so HTTP and
     * RPC prefetches run in parallel and off the calling thread. An empty queue starts nothing and
     * leaves its status at empty.
     */
    private void startQueuedPrefetches(final App app) {
        if (httpQueue.size() > 0) {
            ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
                @Override
                public void run() {
                    runHttpPrefetch(app);
                }
            });
        }

        if (rpcQueue.size() > 0) {
            ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
                @Override
                public void run() {
                    runRpcPrefetch(app);
                }
            });
        }
    }


    @Override
    public Class<App> getNodeType() {
        return App.class;
    }


    @Override
    public void setNode(WeakReference<App> node) {
        this.appRef = node;
    }


    /**
     * Empties both queues, drops the cached results and puts both statuses back to empty. A later
     * bridge call then reports status 3 until a new prefetch runs.
     */
    @Override
    public void onAppDestroy(App app) {
        RVLogger.d(TAG, "小程序退出，销毁预拉取的数据");
        httpQueue.clear();
        rpcQueue.clear();
        httpData = null;
        rpcData = null;
        rpcStatus = RPCPrefetchStatus.ON_EMPTY;
        httpStatus = HttpPrefetchStatus.ON_EMPTY;
    }

    @Override
    public void onInitialized() {
    }


    @Override
    public void onFinalized() {
    }

    /**
     * Runs during app load and only collects configuration and dispatches work. It returns at once
     * if the App is gone, if ConfigCenter has prefetch switched off for this appId, if the app
     * model is missing, or if preloadConfig is absent or empty.
     */
    @Override
    public void intercept(String urlString, Bundle params, Bundle extraData, AppLoadResult appLoadResult) {
        App app = appRef.get();
        if (app == null) {
            return;
        }

        boolean preFetchEnable = ConfigCenter.enablePrefetch(app.getAppId());

        if (!preFetchEnable) {
           return;
        }

        RVLogger.d(TAG, "预加载开启，appid = " + app.getAppId());
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            JSONArray preloadConfigs = JSONUtils.getJSONArray(appModel.getExtendInfos(), "preloadConfig", null);
            RVLogger.d(TAG, "预加载配置：" + preloadConfigs);
            if (preloadConfigs == null || preloadConfigs.size() <= 0) {
                return;
            }

            // Entries whose "type" is neither "http" nor "rpc" are ignored. Several entries of one
            // type are all queued, though only the first is requested.
            for (int i = 0; i < preloadConfigs.size(); i++) {
                JSONObject data = preloadConfigs.getJSONObject(i);
                String type = JSONUtils.getString(data, "type");
                if (TextUtils.equals(type, "http")) {
                    httpQueue.add(data);
                } else if (TextUtils.equals(type, "rpc")) {
                    rpcQueue.add(data);
                }
            }

            startQueuedPrefetches(app);
        }
    }


    /**
     * Runs on a network thread. It marks the RPC as loading, sends the first queued entry's params
     * through RVRpcCallHelper.rpcCall and stores the shaped result in rpcData. A missing params
     * object, a null response or any exception during the call ends in the failed status.
     */
    private void runRpcPrefetch(App app) {
        rpcStatus = RPCPrefetchStatus.ON_LOADING;
        JSONObject data = rpcQueue.get(0);
        RVLogger.d(TAG, "预加载，rpc请求，数据：" + data);
        JSONObject params = JSONUtils.getJSONObject(data, "params", null);
        if (params == null) {
            rpcStatus = RPCPrefetchStatus.ON_FAILED;
            return;
        }

        // Defaults for params: type json, compression on, and retry, openRpc and httpGet off.
        // Timeout is 0 and region is null; getResponse asks for the response headers to be
        // included.
        String operationType = JSONUtils.getString(params, "operationType");
        boolean isOpenRpc = JSONUtils.getBoolean(params, "openRpc", false);
        boolean isHttpGet = JSONUtils.getBoolean(params, "httpGet", false);
        String type = JSONUtils.getString(params, "type", "json");
        String rpcGateway = JSONUtils.getString(params, "gateway");
        JSONObject headers = JSONUtils.getJSONObject(params, "headers", null);
        boolean needCompress = JSONUtils.getBoolean(params, "compress", true);
        boolean needRetry = JSONUtils.getBoolean(params, "retryable", false);
        int timeout = JSONUtils.getInt(params, "timeout", 0);
        boolean needResponse = JSONUtils.getBoolean(params, "getResponse", false);
        String region = JSONUtils.getString(params, "region", null);

        // A missing requestData is sent as an empty string. Its runtime class is checked for
        // byte[] so that a binary protobuf reply can later be passed through unchanged.
        Object requestData = JSONUtils.getValue(params, "requestData", null);
        if (requestData == null) {
            requestData = "";
        }
        boolean isByteArray = false;
        Class<?> pbDataClazz = null;

        try {
            pbDataClazz = requestData.getClass();
            isByteArray = byte[].class.isAssignableFrom(pbDataClazz);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }

        // For non-protobuf types a JSONArray body is serialized to its JSON text before sending,
        // and other values pass through. Any failure while inspecting the value falls back to an
        // empty body.
        boolean isPbFormat = RVRpcCallHelper.isPbFormat(type);
        if (!isPbFormat) {
            try {
                if (pbDataClazz == null) {
                    pbDataClazz = requestData.getClass();
                }
                if (JSONArray.class.isAssignableFrom(pbDataClazz)) {
                    JSONArray jsonArray = (JSONArray)requestData;
                    requestData = jsonArray.toJSONString();
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, "预加载请求 parse error: ", e);
                requestData = "";
            }
        }

        // An app key is looked up only when a gateway is given; otherwise null is passed to
        // rpcCall.
        String appKey = null;
        if (!TextUtils.isEmpty(rpcGateway)) {
            appKey = RVRpcCallHelper.getAppKey(rpcGateway);
        }

        try {
            RVRpcResponse response = RVRpcCallHelper.rpcCall(isOpenRpc, operationType, requestData,rpcGateway,
                    needCompress, headers, appKey, needRetry, app, null, timeout, type,isHttpGet,-1,region);
            if (response != null) {
                Object res = response.getResponse();
                JSONObject resultData = new JSONObject();
                // Protobuf replies go under resData. They stay raw when the request was a byte
                // array; otherwise they are stored as a string with quotes stripped.
                if (isPbFormat) {
                    resultData.put("resData", isByteArray ? res : stripQuotes((String)res));

                    if (needResponse) {
                        JSONObject headersJson = headersToJson(response.getHeaders());
                        resultData.put("header", headersJson);
                    }
                } else {
                    // A reply that parses to a JSON object becomes the result itself, or goes
                    // under resData next to header when headers were requested. A reply that is
                    // not a JSON object is kept as a stripped string under resData. Example: reply
                    // {"a":1} with getResponse false gives rpcData {"a":1}.
                    JSONObject parseJsonObject = JSONUtils.parseObject((String)res);
                    if (parseJsonObject != null) {
                        if (needResponse) {
                            resultData = new JSONObject();
                            JSONObject headersJson = headersToJson(response.getHeaders());
                            resultData.put("header", headersJson);
                            resultData.put("resData", parseJsonObject);
                        } else {
                            resultData = parseJsonObject;
                        }

                    } else  {
                        resultData.put("resData", stripQuotes((String)res));
                        if (needResponse) {
                            JSONObject headersJson = headersToJson(response.getHeaders());
                            resultData.put("header", headersJson);
                        }
                    }

                }

                // After the result is stored and the status set to finished, a parked waiting
                // callback is answered with status 0 and the stored data.
                rpcData = resultData;
                RVLogger.d(TAG, "预加载RPC请求完成，请求数据为：" + resultData);
                rpcStatus = RPCPrefetchStatus.ON_FINISH;
                if (rpcCallback != null) {
                    JSONObject callbackData = new JSONObject();
                    callbackData.put("type", type);
                    callbackData.put("status", 0);
                    callbackData.put("fetchedData", rpcData);
                    rpcCallback.sendJSONResponse(callbackData);
                }

            } else {
                rpcStatus = RPCPrefetchStatus.ON_FAILED;
            }
        } catch (Exception e) {
            rpcStatus = RPCPrefetchStatus.ON_FAILED;
            RVLogger.d(TAG, "预加载 RPC 请求异常 e = " + e);
        }
    }


    /**
     * Runs on a network thread and builds an H5 HTTP request from the first queued http entry. It
     * waits for the response, decodes the body by dataType and stores data, status, headers and
     * error in httpData. The url must be non-empty and allowed for this app by
     * AOMPNetworkHandlers.enableHttpRequest, else the status becomes failed.
     */
    private void runHttpPrefetch(App app) {
        httpStatus = HttpPrefetchStatus.ON_LOADING;
        JSONObject data = httpQueue.get(0);
        RVLogger.d(TAG, "预加载，http请求，数据：" + data);

        JSONObject params = JSONUtils.getJSONObject(data, "params", null);
        if (params == null) {
            httpStatus = HttpPrefetchStatus.ON_FAILED;
            return;
        }

        // The start params feed the default User-Agent built below.
        Bundle startParams = app.getStartParams();

        // 基础参数
        String url = JSONUtils.getString(params, "url");

        if (TextUtils.isEmpty(url) || !AOMPNetworkHandlers.enableHttpRequest(url, app)) {
            RVLogger.d(TAG, "http 请求校验不通过，不允许使用http");
            httpStatus = HttpPrefetchStatus.ON_FAILED;
            return;
        }

        // Defaults: method GET, timeout 30000 ms, HTTP/2 off. responseCharset sets Accept-Charset
        // and is also the first choice for decoding the body.
        JSONObject headers = H5Utils.getJSONObject(params, "headers", null);
        boolean openHttp2 = JSONUtils.getBoolean(params, "enableHttp2", false);
        int timeout = H5Utils.getInt(params, "timeout", 30000);
        String dataType = JSONUtils.getString(params, "dataType");
        String responseType = JSONUtils.getString(params, "responseCharset");
        String method = H5Utils.getString(params, "method", "GET");
        String reqData = JSONUtils.getString(params, "data");

        boolean isContentTypeExist = false;
        String contentType = null;
        Map<String, String> reqHeaders = new HashMap<>();
        // Caller headers are copied as strings, and a content-type key is detected in any letter
        // case. An entry whose value fails to convert is logged and skipped.
        if (headers != null && !headers.isEmpty()) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    String value = headers.get(key).toString();

                    if ("content-type".equalsIgnoreCase(key)) {
                        isContentTypeExist = true;
                    }
                    reqHeaders.put(key, value);
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        // 若开发者没有设置字符集，则设置UTF-8
        reqHeaders.put("Accept-Charset", TextUtils.isEmpty(responseType) ? "UTF-8" : responseType);

        // 若开发者没有设置UA,则自动添加UA信息
        if (!reqHeaders.containsKey("User-Agent") && !reqHeaders.containsKey("user-agent")) {
            String userAgent = UAUtil.getUA(H5Utils.getContext(), startParams);
            RVLogger.d(TAG, "get UserAgent，ua = " + userAgent);
            reqHeaders.put("User-Agent", userAgent);
        }

        // Only POST and PUT send a body, and only GET and DELETE put data in the query string;
        // methods are matched case-insensitively. Any other method ends the prefetch before a
        // request is made.
        List<String> postMethods = Arrays.asList("post", "put");
        List<String> getMethods = Arrays.asList("delete", "get");

        // 校验contenType
        if (!isContentTypeExist) {
            if (postMethods.contains(method.toLowerCase())) {
                reqHeaders.put("Content-Type", "application/json");
                contentType = "application/json";
            } else if (getMethods.contains(method.toLowerCase())) {
                reqHeaders.put("Content-Type", "application/x-www-form-urlencoded");
                contentType = "application/x-www-form-urlencoded";
            } else {
                RVLogger.d(TAG, "预加载，方法不支持，没有匹配上content-type");
                return;
            }
        }
        RVLogger.d(TAG, "预加载，content-type = " + contentType);

        // 如果是get方法 data参数需要拼接在url中
        byte[] reqDataByte = null;

        if (getMethods.contains(method.toLowerCase())) {
            String assembledData = AOMPNetworkUtils.assembleUrl(reqData, contentType);

            H5Log.d(TAG, "预加载 参数拼接" + " method=" + method + "，contentType=" + contentType + "，data=" + assembledData);

            if (!TextUtils.isEmpty(assembledData)) {
                url = url + "?" + assembledData;
            }

        } else if (postMethods.contains(method.toLowerCase())) {
            // For POST and PUT the assembled body is encoded as UTF-8 bytes. An empty data string
            // leaves the body null.
            if (!TextUtils.isEmpty(reqData)) {
                String assembledData = AOMPNetworkUtils.assembleUrl(reqData, contentType);
                try {
                    reqDataByte = assembledData.getBytes("UTF-8");
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }

        } else {
            RVLogger.d(TAG, "预加载方法不支持 method = " + method);
            return;
        }
        RVLogger.d(TAG, "数据处理完成，请求数据data = " + reqData + "，请求头headers = " + reqHeaders);

        H5HttpUrlRequest request = new H5HttpUrlRequest(url);
        request.setRequestMethod(method);

        // Each header value is URL-encoded with ZURLEncodedUtil before it is added, and every
        // request is tagged as a mini app request.
        for (String key : reqHeaders.keySet()) {
            String value = reqHeaders.get(key);
            String encodeValue = ZURLEncodedUtil.urlEncode(value);
            request.addHeader(key, encodeValue);
            RVLogger.d(TAG, "预加载 request headers " + key + " " + encodeValue);

        }
        request.addTags("h5_app_type", "mini_app");

        request.setReqData(reqDataByte);
        request.setAsyncMonitorLog(true);

        if (openHttp2) {
            request.setUseSystemH2(true);
        }

        H5NetworkManager h5NetworkManager = new H5NetworkManager(H5Utils.getContext());

        H5HttpUrlResponse h5HttpUrlResponse = null;
        // A custom timeout limits the wait on the future, capped at 60000 ms: 5000 waits 5 s and
        // 90000 waits 60 s. On timeout or error the request is cancelled and the response stays
        // null. A timeout of 0, below 0, or exactly 30000 waits here without a limit.
        if (timeout > 0 && timeout != 30000) {
            int diff = timeout > 60000 ? 60000 : timeout;

            Future<?> future = h5NetworkManager.enqueue(request);
            try {
                RVLogger.d(TAG, "timeout " + timeout);
                h5HttpUrlResponse = (H5HttpUrlResponse) future.get(diff, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                // cancel当前请求
                request.cancel("TimeoutException");
                RVLogger.d(TAG, "预加载 网络请求超时");
            }
        } else {
            Future<?> future = h5NetworkManager.enqueue(request);
            try {
                h5HttpUrlResponse = (H5HttpUrlResponse) future.get();
            } catch (Throwable e) {
                RVLogger.d(TAG, "预加载 网络请求异常");
            }
        }

        // Response headers are flattened into resHeaderJo, where a later value of a repeated key
        // replaces an earlier one. A gzip Content-Encoding turns on decompression. With the
        // charset switch on, a Content-Type that names a charset supplies the decoding charset.
        String charset = null;
        boolean zip = false;
        JSONObject resHeaderJo = new JSONObject();
        boolean enableCharsetHandle = ConfigCenter.enableRequestCharsetHandle();
        if (h5HttpUrlResponse != null && h5HttpUrlResponse.getHeader() != null) {
            Map<String, List<String>> headersMap = h5HttpUrlResponse.getHeader().toMultimap();
            for (String key : headersMap.keySet()) {
                List<String> values = headersMap.get(key);
                boolean isContentEncoding = "Content-Encoding".equalsIgnoreCase(key);
                for (String value : values) {
                    H5Log.d(TAG, "handleResponse headers " + key + " " + value);
                    if (isContentEncoding && "gzip".equalsIgnoreCase(value)) {
                        zip = true;
                    }
                    resHeaderJo.put(key, value);
                    if (!TextUtils.isEmpty(value) && enableCharsetHandle && "Content-Type".equalsIgnoreCase(key) && value.toLowerCase().contains("charset")) {
                        charset = AOMPNetworkUtils.getCharsetString(value);
                    }
                }
            }
        }

        // No response, whether from timeout, error or a null result, ends in the failed status.
        if (h5HttpUrlResponse == null) {
            httpStatus = HttpPrefetchStatus.ON_FAILED;
            return;
        }

        // 通过gzip解析请求的返回值
        InputStream is = h5HttpUrlResponse.getInputStream();
        // If the gzip stream cannot be opened, the raw stream is read instead.
        GZIPInputStream gis = null;
        if (zip) {
            try {
                gis = new GZIPInputStream(is);
            } catch (IOException e) {
                RVLogger.d(TAG, "预加载，GZIP解析失败，e = " + e);
            }
        }
        if (gis != null) {
            is = gis;
        }

        int code = h5HttpUrlResponse.getCode();
        byte[] resBytes = H5Utils.readBytes(is);
        Object resContentObj = null;

        // dataType base64 gives a Base64 string without line breaks, arraybuffer gives a buffer
        // wrapping the bytes, and anything else gives decoded text. Charset order is
        // responseCharset, then the Content-Type charset, then UTF-8 if the charset switch is on,
        // else the platform default. An unsupported charset name fails the prefetch.
        if ("base64".equals(dataType)) {
            resContentObj = Base64.encodeToString(resBytes, Base64.NO_WRAP);
        } else if ("arraybuffer".equals(dataType)) {
            resContentObj = RVByteBufferHelper.wrap(resBytes, resBytes.length);
        } else {
            String resContent = null;
            try {
                if (!TextUtils.isEmpty(responseType)) {
                    resContent = new String(resBytes, responseType);
                } else if (!TextUtils.isEmpty(charset)) {
                    resContent = new String(resBytes, charset);
                } else {
                    if (enableCharsetHandle) {
                        resContent = new String(resBytes, "UTF-8");
                    } else {
                        resContent = new String(resBytes);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                httpStatus = HttpPrefetchStatus.ON_FAILED;
                RVLogger.d(TAG, "预加载，返回数据conetnt，解析失败，e = " + e);
                return;
            }
            // An empty or json dataType parses the text with JSON.parse, so the result may be an
            // object, an array or a plain value. Other types keep the text.
            if ("json".equalsIgnoreCase(dataType) || TextUtils.isEmpty(dataType)) {
                resContentObj = JSON.parse(resContent);
            } else {
                resContentObj = resContent;
            }
        }

        // error is always 0 here and status carries the HTTP code, so a 404 reply still finishes,
        // with status 404 in httpData.
        if (resContentObj != null) {
            httpStatus = HttpPrefetchStatus.ON_FINISH;
            JSONObject resultData = new JSONObject();
            resultData.put("data", resContentObj);
            resultData.put("status", code);
            resultData.put("headers", resHeaderJo);
            resultData.put("error", 0);
            httpData = resultData;

            // A parked waiting callback is answered here with status 0 and the stored data.
            if (httpCallback != null) {
                JSONObject callbackData = new JSONObject();
                callbackData.put("type", "http");
                callbackData.put("status", 0);
                callbackData.put("fetchedData", httpData);
                httpCallback.sendJSONResponse(callbackData);
            }
        }
    }


    /**
     * Bridge API the page calls to collect a prefetch result by "type", either "http" or "rpc". A
     * missing or other type is answered with INVALID_PARAM.
     */
    @ActionFilter
    public void getBackgroundFetchData(@BindingApiContext ApiContext apiContext, @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback,
                                       @BindingNode(App.class) App app, @BindingNode(Page.class) Page page) {
        String type = JSONUtils.getString(request, "type");

        if (TextUtils.isEmpty(type)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        JSONObject result = new JSONObject();

        boolean mustWait = JSONUtils.getBoolean(request, "wait", false);

        if ("http".equals(type)) {
            // Internal statuses map to reply codes: empty gives 3, loading 1, finished 0 with the
            // data, failed 2. With wait true and the request loading, no reply is sent now; the
            // callback is parked in httpCallback for runHttpPrefetch to answer.
            if (!mustWait || httpStatus != HttpPrefetchStatus.ON_LOADING) {
                if (httpStatus == HttpPrefetchStatus.ON_EMPTY) {
                    result.put("type", type);
                    result.put("status", 3);
                    result.put("fetchedData", null);
                } else if (httpStatus == HttpPrefetchStatus.ON_LOADING) {
                    result.put("type", type);
                    result.put("status", 1);
                    result.put("fetchedData", null);
                } else if (httpStatus == HttpPrefetchStatus.ON_FINISH) {
                    result.put("type", type);
                    result.put("status", 0);
                    result.put("fetchedData", httpData);
                } else if (httpStatus == HttpPrefetchStatus.ON_FAILED) {
                    result.put("type", type);
                    result.put("status", 2);
                    result.put("fetchedData", null);
                }
                callback.sendJSONResponse(result);
            } else {
                httpCallback = callback;
            }

        } else if ("rpc".equals(type)) {
            // Same mapping as the http branch: the reply is sent only when not waiting; a
            // waiting caller gets its single answer from runRpcPrefetch, with status 0 and the
            // fetched data.
            if (!mustWait || rpcStatus != RPCPrefetchStatus.ON_LOADING) {
                if (rpcStatus == RPCPrefetchStatus.ON_EMPTY) {
                    result.put("type", type);
                    result.put("status", 3);
                    result.put("fetchedData", null);
                } else if (rpcStatus == RPCPrefetchStatus.ON_LOADING) {
                    result.put("type", type);
                    result.put("status", 1);
                    result.put("fetchedData", null);
                } else if (rpcStatus == RPCPrefetchStatus.ON_FINISH) {
                    result.put("type", type);
                    result.put("status", 0);
                    result.put("fetchedData", rpcData);
                } else if (rpcStatus == RPCPrefetchStatus.ON_FAILED) {
                    result.put("type", type);
                    result.put("status", 2);
                    result.put("fetchedData", null);
                }
                callback.sendJSONResponse(result);
            } else {
                rpcCallback = callback;
            }
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }


    @Override
    public Permission permit() {
        return null;
    }


    /**
     * Internal status values for the RPC prefetch. getBackgroundFetchData maps them to the
     * different codes it sends to the page.
     */
    private static class RPCPrefetchStatus {
        public static final int ON_EMPTY = 0;
        public static final int ON_LOADING = 1;
        public static final int ON_FINISH = 2;
        public static final int ON_FAILED = 3;
    }

    /**
     * Same values as RPCPrefetchStatus, used for the HTTP prefetch.
     */
    private static class HttpPrefetchStatus {
        public static final int ON_EMPTY = 0;
        public static final int ON_LOADING = 1;
        public static final int ON_FINISH = 2;
        public static final int ON_FAILED = 3;
    }
}
