/*
 * Serves the tiny-app network bridge: request sends an HTTP call for a page and operateRequestTask
 * aborts one that is still running. request checks the url and task id, stores a RequestTask in
 * requestTasks and runs doRequest on the RPC executor. doRequest builds the header map, then
 * either hands the call to delegateToSecurityCloud or sends it through H5NetworkManager. It then
 * decodes the body by responseType and charset, answers the callback, and copies request and
 * response to remote debug and to the response extension point. Abort and completion share each
 * RequestTask and lock on it, so a task either gets its result or is aborted, never both.
 */
package com.alipay.android.phone.wallet.aompnetwork.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingId;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.point.network.HttpRequestResponseHandlePoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.bytebuffer.RVByteBufferHelper;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.aompnetwork.request.intercepter.TinyAppRequestPoint;
import com.alipay.android.phone.wallet.aompnetwork.request.util.AOMPNetworkUtils;
import com.alipay.android.phone.wallet.aompnetwork.request.util.ConfigCenter;
import com.alipay.mfrontgw.biz.gateway.model.MiniappHttpProxyResponsePB;
import com.alipay.mfrontgw.biz.gateway.model.ProxyRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5CookieUtil;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5HttpUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.remotedebug.NBRemoteDebugUtils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;
import com.alipay.mobile.nebulacore.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulax.engine.common.utils.UAUtil;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Stateful per extension instance: requestTasks and userGroup are shared by every bridge call on
 * that instance, while captureUrls is shared process-wide.
 */
public class TinyAppRequestExtension implements BridgeExtension {
    public static final String TAG = "TinyAppRequestExtension";
    /**
     * In milliseconds. Besides being the fallback, a timeout equal to this value means "wait with
     * no limit" in doRequest, and twice this value (60000) caps any longer timeout.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Closed and cleared by releaseClient, which onFinalized schedules only when this is non-null.
     */
    private AndroidHttpClient httpClient;
    /**
     * Set to true by onFinalized.
     */
    private boolean finalized = false;
    /**
     * Overwritten by isLdcDomain from the ldc config "group" entry, so doRequest reads it only
     * after calling isLdcDomain for the current url.
     */
    private String userGroup = "";
    /**
     * Maps requestTaskId to the running task. request adds an entry before scheduling and removes
     * it in a finally block, so operateRequestTask only finds tasks whose doRequest has not yet
     * returned.
     */
    private ConcurrentHashMap<Integer, RequestTask> requestTasks = new ConcurrentHashMap();
    /**
     * Lazily loaded once per process from config h5_openCaptureUrls by shouldCaptureUrl. It falls
     * back to an empty array and is never reloaded afterwards.
     */
    private static JSONArray captureUrls;

    /**
     * Changes only "arraybuffer", and only for an INebulaPage with params and a non-empty id. It
     * stays "arraybuffer" when the page param isV8Worker is "true" and no remote debug session is
     * connected; otherwise it becomes "base64". Example: isV8Worker "false" turns "arraybuffer"
     * into "base64". Every other value, including null, comes back unchanged.
     */
    private String resolveResponseType(String responseType, Page page, String remoteDebugAppId) {
        if (page instanceof INebulaPage && ((INebulaPage) page).getParams() != null && !TextUtils.isEmpty(remoteDebugAppId)) {
            if (!"arraybuffer".equals(responseType)) {
                return responseType;
            } else {
                INebulaPage h5Page = (INebulaPage) page;
                responseType = "true".equals(H5Utils.getString(h5Page.getParams(), "isV8Worker")) ? "arraybuffer" : "base64";
                if (NBRemoteDebugUtils.isRemoteDebugConnected(h5Page, remoteDebugAppId)) {
                    responseType = "base64";
                }

                return responseType;
            }
        } else {
            return responseType;
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Nulling the field after close makes a second call a no-op.
     */
    private void releaseClient() {
        if (this.httpClient != null) {
            this.httpClient.close();
            this.httpClient = null;
        }
    }

    @Override
    public void onInitialized() {
    }

    /**
     * Marks the extension finalized and moves the client close onto the URGENT executor instead of
     * closing on the calling thread. A failure to schedule is logged and not rethrown.
     */
    @Override
    public void onFinalized() {
        this.finalized = true;
        try {
            if (this.httpClient != null) {
                H5Utils.getExecutor("URGENT").execute(new Runnable() {
                    @Override
                    public void run() {
                        TinyAppRequestExtension.this.releaseClient();
                    }
                });
            }
        } catch (Exception e) {
            H5Log.e(TAG, "exception detail", e);
        }
    }

    @ActionFilter
    public void operateRequestTask(@BindingApiContext final ApiContext apiContext, @BindingRequest final JSONObject jsonObject, @BindingCallback final BridgeCallback callback) {
        int requestTaskId = H5Utils.getInt(jsonObject, "requestTaskId", -1);
        if (requestTaskId == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            final TinyAppRequestExtension.RequestTask requestTask = this.requestTasks.get(Integer.valueOf(requestTaskId));
            if (requestTask == null) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            } else {
                H5Utils.getExecutor("RPC").execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TinyAppRequestExtension.this.handleOperation(jsonObject, callback, requestTask);
                        } catch (Throwable s) {
                            H5Log.e(TinyAppRequestExtension.TAG, s);
                            JSONObject r = new JSONObject();
                            r.put("error", 12);
                            r.put("errorMessage", s.getMessage());
                            callback.sendJSONResponse(r);
                        }

                    }
                });
            }
        }
    }

    /**
     * Only operationType "abort" acts. Null params or an empty type get INVALID_PARAM, while any
     * other non-empty type returns without calling back.
     */
    private void handleOperation(JSONObject params, BridgeCallback callback, TinyAppRequestExtension.RequestTask requestTask) {
        if (params != null) {
            String operationType = H5Utils.getString(params, "operationType");
            if (!TextUtils.isEmpty(operationType)) {
                if (TextUtils.equals(operationType, "abort")) {
                    try {
                        // Same lock doRequest takes when it stores requestProxy and when it checks
                        // before delivering the body. An abort therefore either lands before the
                        // proxy is stored, and doRequest stops, or it lands after, and the proxy
                        // is cancelled here.
                        synchronized (requestTask) {
                        // Refuses with UNKNOWN_ERROR when the task was already aborted or when
                        // doRequest has already read the body and cleared canAbort. Example: a
                        // second abort on the same task fails.
                        if (requestTask.abort.get() || !requestTask.canAbort.get()) {
                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                            return;
                        }
                        // Each handle is cancelled only when non-null; before doRequest stores
                        // requestProxy only the flag below takes effect.
                        if(requestTask.request!=null) {
                            requestTask.request.abort();
                        }
                        if(requestTask.requestProxy!=null) {
                            requestTask.requestProxy.cancel("abort");
                        }
                        // The flag is raised inside the lock after cancelling, so doRequest's next
                        // check under the same lock sees it.
                        requestTask.abort.set(true);
                        }
                        // Success is reported after the lock is released; a cancelled request
                        // sends no result of its own.
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    } catch (Exception e) {
                        H5Log.e(TAG, "exception detail", e);
                        sendFailed(12, e.getMessage(), callback);
                        H5LogUtil.logNebulaTech(H5LogData.seedId(TAG).param4()
                                .add("executeException", e));
                    }
                }

                return;
            }
        }

        callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
    }



    @ActionFilter
    public void request(@BindingApiContext final ApiContext apiContext, @BindingRequest final JSONObject jsonObject, @BindingCallback final BridgeCallback callback, @BindingNode(App.class) final App app, @BindingNode(Page.class) final Page page, @BindingId final String requestId) {
        RVLogger.d(TAG, "request run in " + TAG);
        // The resolver treats a missing extension list as intercepted and otherwise returns true
        // as soon as any extension answers true.
        Boolean shouldInterceptRequest = ExtensionPoint.as(TinyAppRequestPoint.class).node(app).resolve(new ResultResolver() {
            @Override
            public Object resolve(List extensions) {
                if (extensions == null) {
                    return true;
                } else {
                    for (int i = 0; i < extensions.size(); ++i) {
                        if (((Boolean) extensions.get(i)).booleanValue()) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }).create().shouldInterceptRequest(app, jsonObject, callback);
        H5Log.d(TAG, "shouldInterceptRequest" + shouldInterceptRequest);
        if (shouldInterceptRequest) {
            return;
        } else {
            final String url = JSONUtils.getString(jsonObject, "url");
            if (TextUtils.isEmpty(url)) {
                JSONObject r = new JSONObject();
                r.put("error", 2);
                r.put("errorMessage", "invalid parameter!");
                r.put("signature","N28002003");
                callback.sendJSONResponse(r);
            } else {
                // -1 is the default when the field is absent, so a missing id is rejected the same
                // way as an explicit -1.
                final int taskId = JSONUtils.getInt(jsonObject, "requestTaskId", -1);
                if (taskId == -1) {
                    JSONObject r = new JSONObject();
                    r.put("error", 2);
                    r.put("errorMessage", "invalid parameter!");
                    r.put("signature","N28002004");
                    callback.sendJSONResponse(r);
                } else {
                    if (this.requestTasks.containsKey(taskId)) {
                        JSONObject r = new JSONObject();
                        r.put("error", 2);
                        r.put("errorMessage", "invalid parameter!");
                        r.put("signature","N28002004");
                        callback.sendJSONResponse(r);
                    } else {
                        final TinyAppRequestExtension.RequestTask requestTask = new TinyAppRequestExtension.RequestTask(taskId);
                        // Registered before the job is queued so an abort sent right after this
                        // call can already find the task.
                        this.requestTasks.put(taskId, requestTask);
                        H5Utils.getExecutor("RPC").execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    TinyAppRequestExtension.this.doRequest(apiContext, app, page, jsonObject, requestTask, url, callback);
                                } catch (Throwable s) {
                                    H5Log.e(TAG, s);
                                    TinyAppRequestExtension.sendFailed(12, s.getMessage(), callback);
                                } finally {
                                    // Runs on success, failure and early return alike, so the id
                                    // can be reused once this job ends.
                                    TinyAppRequestExtension.this.requestTasks.remove(requestTask.id);
                                    RVLogger.d(TAG, "request run in " + TAG);
                                }

                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Runs on the RPC executor and answers the callback at most once. Steps: read options and the
     * caller's headers, add the generated headers, then send through the security cloud or through
     * H5NetworkManager, and finally decode the body and notify listeners. Every failure after
     * sending is turned into an error JSON in the catch at the end.
     */
    private void doRequest(ApiContext apiContext, App app, Page page, JSONObject jsonObject, TinyAppRequestExtension.RequestTask requestTask, String originalUrl, BridgeCallback callback) {
        // Method defaults to GET and is compared lowercased below, so "Post" and "POST" are both
        // treated as post.
        String method = H5Utils.getString(jsonObject, "method", "GET");
        // Headers may come as an array of objects or as one object. Both shapes are read, and the
        // object form is applied second, so it wins on equal keys.
        JSONArray arrayHeaders = H5Utils.getJSONArray(jsonObject, "headers", null);
        JSONObject objectHeaders = H5Utils.getJSONObject(jsonObject, "headers", null);
        String data = "";
        Object body = jsonObject.get("data");
        boolean isBinaryData = false;
        // Raw bytes are turned into a string with the platform charset and flagged as binary,
        // which makes delegateToSecurityCloud refuse the call. A body that is neither bytes nor a
        // string leaves data empty.
        if(body instanceof byte[]) {//支持 request data为arraybuffer转字符串
            data = new String((byte[])body);
            isBinaryData = true;
        } else if(body instanceof String){
            data = (String)body;
        }

        int timeout = H5Utils.getInt(jsonObject, "timeout", -1);

        //默认关闭H2
        boolean enableHttp2 = JSONUtils.getBoolean(jsonObject, "enableHttp2", false);

        // Only a negative value falls back to 30000. Example: timeout 0 stays 0 and later means an
        // unlimited wait.
        if (timeout < 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        String responseType = JSONUtils.getString(jsonObject, "responseType");
        String charset = JSONUtils.getString(jsonObject, "responseCharset");
        // Defaults to true. When false, GET and DELETE data is moved into the query string below.
        boolean hasAssembleParams = JSONUtils.getBoolean(jsonObject, "hasAssembleParams", true);
        RVLogger.d(TAG, "responseType :" + responseType);
        Map<String, String> headers = new HashMap();
        // Set when the caller supplied a content-type header in any letter case; used when the
        // case-insensitive rule decides whether to add the default form Content-Type.
        boolean hasContentType = false;

        try {
            // A non-string value throws ClassCastException and only that entry is skipped. An
            // element that is not an object throws outside the inner try and lands in the outer
            // catch, which also skips the whole object-form block.
            if (arrayHeaders != null && !arrayHeaders.isEmpty()) {
                for (Object arrayHeader : arrayHeaders) {
                    JSONObject header = (JSONObject) arrayHeader;
                    Set<Map.Entry<String, Object>> entrySet = header.entrySet();
                    for (Map.Entry<String, Object> stringObjectEntry : entrySet) {
                        try {
                            if ("content-type".equalsIgnoreCase(stringObjectEntry.getKey())) {
                                hasContentType = true;
                            }
                            headers.put(stringObjectEntry.getKey(), (String) stringObjectEntry.getValue());
                        }catch (ClassCastException e){
                            RVLogger.e(TAG,"exception detail",e);
                        }
                    }
                }
            }

            if (objectHeaders != null && !objectHeaders.isEmpty()) {
                for (String headerName:objectHeaders.keySet()) {
                    try {
                        // Values go through toString, so a number 1 becomes "1". A null value
                        // throws, is logged, and only that header is dropped.
                        String headerValue = objectHeaders.get( headerName).toString();
                        if ("content-type".equalsIgnoreCase(headerName)) {
                            hasContentType = true;
                        }
                        headers.put(headerName, headerValue);
                    }catch (Exception e){
                        H5Log.e(TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }

        // Written on every call with this exact key, replacing a caller value under the same key.
        // The response charset option or UTF-8 is used.
        headers.put("Accept-Charset", TextUtils.isEmpty(charset) ? "UTF-8" : charset);
        final String finalUrl;
        if (Arrays.asList(new String[]{"get", "delete"}).contains(method.toLowerCase()) && !hasAssembleParams && data != null) {
            String contentType = headers.get("content-type");
            String urlParams = AOMPNetworkUtils.assembleUrl(data, contentType);
            H5Log.d(TAG, "reqest 参数拼接 method=" + method + "，contentType=" + contentType + "，data=" + urlParams);
            if (!TextUtils.isEmpty(urlParams)) {
                finalUrl = originalUrl + "?" + urlParams;
            } else {
                finalUrl = originalUrl;
            }
        } else {
            finalUrl = originalUrl;
        }

        byte[] postData = null;
        // Only POST and PUT carry a body, encoded as UTF-8; other methods send no request data.
        if (Arrays.asList(new String[]{"post", "put"}).contains(method.toLowerCase())) {
            if (data != null) {
                try {
                    postData = data.getBytes("UTF-8");
                } catch (Exception e) {
                    H5Log.e(TAG, e);
                }
            }

            // Checks whether the request had a headers key at all, not whether it set
            // Content-Type; that case is handled again further down.
            if (!jsonObject.containsKey("headers")) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
        }

        // A prefix check, so both http and https pass; anything else gets INVALID_PARAM and no
        // network call is made.
        if (!finalUrl.startsWith("http")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            // isLdcDomain must run before userGroup is read, because it refreshes userGroup from
            // config.
            if (this.isLdcDomain(finalUrl)) {
                if (!TextUtils.isEmpty(H5Utils.getLdcLevel())) {
                    headers.put("x-ldcid-level", H5Utils.getLdcLevel());
                }

                if (!TextUtils.isEmpty(this.userGroup)) {
                    headers.put("x-user-group", this.userGroup);
                }
            }

            // In the case-sensitive mode only an exact "Content-Type" key counts. Example: a POST
            // with only "content-type: application/json" then also gets "Content-Type" set to form
            // encoding; in the other mode hasContentType stops this.
            if (isHeaderCaseSensitive()) {
                if (Arrays.asList(new String[]{"post", "put"}).contains(method.toLowerCase()) && !headers.containsKey("Content-Type")) {
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                }
            } else if (Arrays.asList(new String[]{"post", "put"}).contains(method.toLowerCase()) && !hasContentType) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }

            Bundle startparams = app.getStartParams();
            String appId = TinyAppParamUtils.getAppId(startparams);
            // The same decision is evaluated again when picking linkType below.
            boolean containsSpdyMe = this.shouldUseSpdy(appId, finalUrl, page);
            if (containsSpdyMe) {
                // These su584 headers are added only when shouldUseSpdy is true; empty start-param
                // values are left out.
                headers.put("su584appid", appId);
                String publicId = H5Utils.getString(startparams, "publicId");
                if (!TextUtils.isEmpty(publicId)) {
                    headers.put("su584publicid", publicId);
                }

                String appVersion = H5Utils.getString(startparams, "appVersion");
                if (!TextUtils.isEmpty(appVersion)) {
                    headers.put("su584appversion", appVersion);
                }

                String tinyAppVersion = H5Utils.getString(startparams, "package_nick");
                if (!TextUtils.isEmpty(tinyAppVersion)) {
                    headers.put("su584tinyappversion", tinyAppVersion);
                }

                String bizScenario = H5Utils.getString(startparams, "bizScenario");
                if (!TextUtils.isEmpty(bizScenario)) {
                    headers.put("su584bizscenario", bizScenario);
                }

                if (page instanceof INebulaPage) {
                    headers.put("su584appletpage", ((INebulaPage) page).getUrl());
                } else {
                    // Without an INebulaPage the key is still added, with a null value.
                    headers.put("su584appletpage", null);
                }
            }

            String releaseType = H5Utils.getString(startparams, "release_type");
            if (!TextUtils.isEmpty(releaseType)) {
                headers.put("x-release-type", releaseType);
            }

            boolean isTinyApp = H5Utils.getBoolean(app.getStartParams(), "isTinyApp", false);
            // Non-tiny-app callers cannot ask for arraybuffer; this error uses the errorCode key
            // rather than error.
            if (!isTinyApp && TextUtils.equals(responseType, "arraybuffer")) {
                JSONObject r = new JSONObject();
                r.put("errorCode", 31);
                r.put("errorMessage", "h5不支持arraybuffer");
                r.put("signature","N28031001");
                callback.sendJSONResponse(r);
            } else {
                // Tiny apps get a referer built by addTinyappRefererToRequest or by H5HttpUtils,
                // depending on config. Other pages get the page url only when no lowercase
                // "referer" header was given.
                if (isTinyApp) {
                    if (ConfigCenter.enableAddRefererWithApp()) {
                        RVLogger.d(TAG, "addTinyappRefererToRequest use app");
                        this.addTinyappRefererToRequest(page, headers, app);
                    } else if (page instanceof INebulaPage) {
                        RVLogger.d(TAG, "addTinyappRefererToRequest use page");
                        H5HttpUtils.addTinyappRefererToRequest((INebulaPage) page, headers);
                    }
                } else if (!headers.containsKey("referer") && page instanceof INebulaPage) {
                    headers.put("referer", ((INebulaPage) page).getUrl());
                }

                RVLogger.d(TAG, "request 获取的referer = " + headers.get("referer"));

                long currentTime = System.currentTimeMillis();
                // The cookie is looked up for the final url, after any query assembly.
                String cookie = H5CookieUtil.getCookie(app.getStartParams(), finalUrl);
                if (!TextUtils.isEmpty(cookie)) {
                    headers.put("Cookie", cookie);
                }
                long getCookieTime = System.currentTimeMillis() - currentTime;
                // the cookie value itself is not written to the log
                RVLogger.d(TAG, "getCookie cost " + getCookieTime + "，cookie = " + (TextUtils.isEmpty(cookie) ? cookie : "***"));
                try {
                    // The user agent is added only when the caller gave neither "User-Agent" nor
                    // "user-agent". It comes from the page WebView settings for an INebulaPage,
                    // staying empty if the WebView or its settings are missing, and from UAUtil
                    // otherwise.
                    if (!headers.containsKey("User-Agent") && !headers.containsKey("user-agent")) {
                        String ua = "";
                        if (page instanceof INebulaPage) {
                            INebulaPage h5Page = (INebulaPage) page;
                            if (h5Page.getWebView() != null && h5Page.getWebView().getSettings() != null) {
                                ua = h5Page.getWebView().getSettings().getUserAgentString();
                            }
                        } else {
                            ua = UAUtil.getUA(H5Utils.getContext(), startparams);
                        }

                        RVLogger.d(TAG, "get UserAgent，ua = " + ua);
                        headers.put("User-Agent", ua);
                    }
                } catch (Exception e) {
                    RVLogger.w(TAG, "request set header failed", e);
                }

                // The abort flag is checked here and again once requestProxy is stored. If an abort
                // landed earlier, no request is sent and no callback is made from here. An abort
                // that lands later cancels through requestProxy instead.
                if (!requestTask.abort.get()) {
                    // Returns true when the security cloud path took the call and has already
                    // answered, so nothing more happens here.
                    if (delegateToSecurityCloud(page instanceof INebulaPage ? (INebulaPage) page : null, appId, headers, method, finalUrl, data, timeout, containsSpdyMe, charset, responseType, isTinyApp, callback, apiContext, app, page,isBinaryData)) {
                        //安全云代理
                        return;
                    }
                    H5HttpUrlRequest encodedValue;
                    try {
                        H5Log.d(TAG, "check point 1, ready to execute");
                        encodedValue = new H5HttpUrlRequest(finalUrl);
                        encodedValue.setRequestMethod(method);
                        Set<String> entrySet = headers.keySet();
                        for(String item : entrySet){
                            // Every header value, cookie included, is URL-encoded before it is
                            // attached.
                            String encodedValue1 = ZURLEncodedUtil.urlEncode(headers.get(item));
                            encodedValue.addHeader(item, encodedValue1);
                            H5Log.d(TAG, "request headers " + item +  " " + ("Cookie".equalsIgnoreCase(item) ? "***" : encodedValue1));
                        }
                        encodedValue.addTags("h5_app_type",  "mini_app");

                        encodedValue.setReqData(postData);
                        encodedValue.setAsyncMonitorLog(true);
                        // Capture is requested only when the cleaned url matches a pattern from
                        // h5_openCaptureUrls.
                        encodedValue.setCapture(shouldCaptureUrl(finalUrl));
                        // Storing the handle and re-reading the flag under the task lock make them
                        // one step relative to handleOperation. A return here sends no callback,
                        // because the abort call has already answered SUCCESS.
                        synchronized (requestTask) {
                            requestTask.requestProxy = encodedValue;
                            if (requestTask.abort.get()) {
                                return;
                            }
                        }
                        // These headers are added directly to the request, after the encoding
                        // loop, so the user id is sent as it is and not URL-encoded.
                        if(containsSpdyMe){
                            String userId = "";
                            H5LoginProvider  loginProvider = (H5LoginProvider ) H5Utils.getProvider(H5LoginProvider .class.getName());
                            if(loginProvider != null){
                                userId = loginProvider.getUserId();
                            }
                            if(!TextUtils.isEmpty(userId)) {
                                encodedValue.addHeader("su584userid", userId);
                            }
                            encodedValue.addHeader("su584channelapplet", "Y");
                        }
                        // linkType 1 is used only when the app is listed in
                        // h5_httpRequest_useAlipayNetAppList and shouldUseSpdy agrees; every other
                        // request uses 2.
                        if(isAlipayNetApp(appId)&&shouldUseSpdy(appId, finalUrl, page)) {
                            H5Log.d(TAG, "linkType SPDY_LINK: " + finalUrl);
                            encodedValue.linkType = 1;
                        } else {
                            H5Log.d(TAG, "linkType HTTP_LINK: " + finalUrl);
                            encodedValue.linkType = 2;
                        }

                        // One id shared by the request and response debug messages so the two can
                        // be matched.
                        String uuid = UUID.randomUUID().toString();
                        if (page instanceof INebulaPage && NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole((INebulaPage) page, appId)) {
                            // Built off the RPC thread from the headers already attached to the
                            // request, so the values shown are the URL-encoded ones.
                            H5Utils.getExecutor("IO").execute(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject requestJSON = new JSONObject();
                                    JSONObject headersJSON = new JSONObject();
                                    if(encodedValue.getHeaders() != null) {
                                        for (Header header : encodedValue.getHeaders()) {
                                            headersJSON.put(header.getName(), header.getValue());
                                        }
                                    }

                                    requestJSON.put("headers", headersJSON);
                                    requestJSON.put("method", method);
                                    requestJSON.put("url", finalUrl);
                                    requestJSON.put("requestId", uuid);
                                    if(encodedValue.getReqData() != null && encodedValue.getReqData().length > 0){
                                        try {
                                            requestJSON.put("postBody", new String(encodedValue.getReqData(), "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            H5Log.w(TAG, "utf-8 not support");
                                        }
                                    }

                                    NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole((INebulaPage) page, appId, "tinyAppRemoteDebug_network_request", requestJSON.toJSONString());
                                }
                            });
                        }
                        // Despite its name this holds the send start time, used only for the cost
                        // log.
                        long url = System.currentTimeMillis();

                        final H5NetworkManager  h5NetworkManager = new H5NetworkManager(H5Utils.getContext());
                        if(enableHttp2){
                            encodedValue.setUseSystemH2(true);
                        }

                        H5HttpUrlResponse h5HttpUrlResponse = null;

                        // Timeout 0, a negative value or exactly 30000 waits without limit. Any
                        // other value is capped at 60000. Example: 90000 waits 60000 and 5000
                        // waits 5000. On success the effective value is kept for the redirect
                        // call.
                        if(timeout <= 0 || timeout == DEFAULT_TIMEOUT) {
                            Future executeFuture1 = h5NetworkManager.enqueue(encodedValue);
                            h5HttpUrlResponse = (H5HttpUrlResponse)executeFuture1.get();
                        } else {
                            final int realTimeout = timeout <= DEFAULT_TIMEOUT *2 ? timeout : DEFAULT_TIMEOUT *2;

                            Future<?> future = h5NetworkManager.enqueue(encodedValue);
                            try {
                                H5Log.d(TAG, "timeout " + timeout);
                                h5HttpUrlResponse = (H5HttpUrlResponse) future.get(realTimeout, TimeUnit.MILLISECONDS);
                                timeout = realTimeout;
                            } catch (Throwable e) {
                                encodedValue.cancel("TimeoutException");
                                boolean isTimeOut = e instanceof TimeoutException;
                                JSONObject errorJSON;
                                if (isTimeOut && callback != null) {
                                    errorJSON = new JSONObject();
                                    errorJSON.put("status", 13);
                                    errorJSON.put("errorMessage", "请求超时异常");
                                    errorJSON.put("headers", new JSONObject());
                                    errorJSON.put("error", 13);
                                    errorJSON.put("signature","N28013001");
                                    callback.sendJSONResponse(errorJSON);
                                } else {
                                    if (callback == null) {
                                        return;
                                    }
                                    errorJSON = new JSONObject();
                                    errorJSON.put("errorMessage", "网络连接错误");
                                    errorJSON.put("headers", new JSONObject());
                                    errorJSON.put("error", 12);
                                    errorJSON.put("signature","N28012999");
                                    callback.sendJSONResponse(errorJSON);
                                }
                                return;
                            }
                        }
                        H5Log.d(TAG, "httpRequest timeCost h5HttpUrlRequest " + (System.currentTimeMillis() - url) + " " + finalUrl);
                        H5HttpUrlResponse h5HttpUrlResponse1 = h5HttpUrlResponse;
                        JSONObject resHeaders = new JSONObject();
                        String charsetString = null;
                        boolean gzip = false;
                        String ecoEnv = null;
                        boolean enableRequestCharsetHandle = ConfigCenter.enableRequestCharsetHandle();
                        // Headers are processed only when both the response and its headers are
                        // present.
                        if (h5HttpUrlResponse1 != null && h5HttpUrlResponse1.getHeader() != null) {
                            StatusLine statusLine = h5HttpUrlResponse1.getStatusLine();
                            int statusCode = 0;
                            if (statusLine != null) {
                                statusCode = statusLine.getStatusCode();
                            }

                            // A 301 or 302 is followed only when config allows it, using the same
                            // request and timeout. A failed redirect is reported like a failed
                            // first wait.
                            if ((statusCode == 301 || statusCode == 302) && ConfigCenter.enableRequestRedirect()) {
                                try {
                                    h5HttpUrlResponse1 = AOMPNetworkHandlers.handleRedirectRequest(h5HttpUrlResponse1, encodedValue, timeout);
                                } catch (Exception e) {
                                    if(e instanceof TimeoutException && callback != null) {
                                        JSONObject r = new JSONObject();
                                        r.put("status", 13);
                                        r.put("errorMessage", "请求超时异常");
                                        r.put("headers", new JSONObject());
                                        r.put("error", 13);
                                        r.put("signature","N28013001");
                                        callback.sendJSONResponse(r);
                                    } else {
                                        if (callback == null) {
                                            return;
                                        }

                                        JSONObject r = new JSONObject();
                                        r.put("errorMessage", "网络连接错误");
                                        r.put("headers", new JSONObject());
                                        r.put("error", 12);
                                        r.put("signature","N28012999");
                                        callback.sendJSONResponse(r);
                                    }
                                    return;
                                }
                            }

                            // resHeaders keeps one value per name, so for a repeated header the
                            // last value wins. Example: with two Set-Cookie lines the callback
                            // sees only the second, while both are stored by setCookie below.
                            Map<String, List<String>> headerMap = h5HttpUrlResponse1.getHeader().toMultimap();
                            for(String key : headerMap.keySet()) {
                                List<String> values = headerMap.get(key);
                                boolean gzipKey = "Content-Encoding".equalsIgnoreCase(key);
                                for(String value : values ) {
                                    H5Log.d(TAG, "handleResponse headers " + key +  " " + ("set-cookie".equalsIgnoreCase(key) ? "***" : value));
                                    // Decompression is chosen only when a Content-Encoding value
                                    // equals "gzip" ignoring case.
                                    if (gzipKey && "gzip".equalsIgnoreCase(value)) {
                                        gzip = true;
                                    }

                                    resHeaders.put(key, value);
                                    // A charset is taken from Content-Type only when
                                    // enableRequestCharsetHandle is on; it is used below only if
                                    // the caller gave none.
                                    if (!TextUtils.isEmpty(value) && enableRequestCharsetHandle && "Content-Type".equalsIgnoreCase(key) && value.toLowerCase().contains("charset")) {
                                        charsetString = AOMPNetworkUtils.getCharsetString(value);
                                    }

                                    if ("alipay-eco-env".equalsIgnoreCase(key) && !TextUtils.isEmpty(value)) {
                                        ecoEnv = value;
                                    }

                                    try {
                                        // Each Set-Cookie value is stored against the final url
                                        // and its cost is added to the page data; a failure skips
                                        // only that value.
                                        if (key.equalsIgnoreCase("set-cookie")) {
                                            long setCookieTime = System.currentTimeMillis();
                                            H5CookieUtil.setCookie(app.getStartParams(), finalUrl, value);
                                            long setCookieCost = System.currentTimeMillis() - setCookieTime;
                                            H5Log.d(TAG, "httpRequest timeCost setCookie " + setCookieCost + " " + finalUrl);
                                            H5LogProvider h5LogProvider = (H5LogProvider) H5Utils.getProvider(H5LogProvider.class.getName());
                                            if (page instanceof INebulaPage) {
                                                ((INebulaPage) page).getPageData().appendJsApiPerExtra("^setCookie=" + setCookieCost);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        H5Log.e(TAG, "exception detail", e);
                                    }
                                }
                            }
                        }

                        // The whole body is read into memory before the abort check below, so a
                        // late abort cannot stop the read itself.
                        InputStream is = h5HttpUrlResponse1.getInputStream();
                        GZIPInputStream gis = null;
                        if (gzip) {
                            gis = new GZIPInputStream(is);
                        }

                        byte[] content = H5Utils.readBytes(gis == null ? is : gis);
                        // An abort that arrived during the read wins and nothing is sent.
                        // Otherwise canAbort is cleared, so later abort calls get UNKNOWN_ERROR
                        // and the result is delivered.
                        synchronized (requestTask) {
                            if (requestTask.abort.get()) {
                                return;
                            }
                            requestTask.canAbort.set(false);
                        }

                        Object resultData;
                        // Decoding order: base64 (flag 2 is NO_WRAP), arraybuffer for tiny apps,
                        // the caller charset, the response header charset, UTF-8 when charset
                        // handling is enabled, then the platform default. An unknown caller
                        // charset throws and ends as error 12 below.
                        String resolvedType = resolveResponseType(responseType, page, appId);
                        if ("base64".equals(resolvedType)) {
                            resultData = Base64.encodeToString(content, 2);
                        } else if (isTinyApp && "arraybuffer".equals(resolvedType)) {
                            resultData = RVByteBufferHelper.wrap(content, content.length);
                        } else if (!TextUtils.isEmpty(charset)) {
                            resultData = new String(content, charset);
                        } else if (!TextUtils.isEmpty(charsetString)) {
                            resultData = new String(content, charsetString);
                        } else if (enableRequestCharsetHandle) {
                            resultData = new String(content, "UTF-8");
                        } else {
                            resultData = new String(content);
                        }

                        if (page instanceof INebulaPage && NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole(
                                (INebulaPage) page, appId)) {
                            final String statusText = h5HttpUrlResponse1.getStatusLine().toString();
                            final int code = h5HttpUrlResponse1.getCode();
                            H5Utils.getExecutor("IO").execute(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject responseJSON = new JSONObject();
                                    responseJSON.put("headers", resHeaders);
                                    responseJSON.put("url", finalUrl);
                                    responseJSON.put("status", code);
                                    responseJSON.put("statusText", statusText);
                                    responseJSON.put("requestId", uuid);
                                    // The debug copy is truncated to 1 MiB. Example: a
                                    // 3,000,000-byte body sends its first 1,048,576 bytes, decoded
                                    // with the platform charset.
                                    int maxBodySize = 1*1024 * 1024;
                                    int bodySize = content.length <= maxBodySize ? content.length : maxBodySize;
                                    responseJSON.put("body", new String(content, 0, bodySize));
                                    NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole((INebulaPage)page, appId, "tinyAppRemoteDebug_network_response", responseJSON.toJSONString());
                                }
                            });

                        }

                        // Success carries error 0 and the final status code, so a 404 response is
                        // still a success at this level.
                        JSONObject r1 = new JSONObject();
                        r1.put("data", resultData);
                        r1.put("status", h5HttpUrlResponse1.getCode());
                        r1.put("headers", resHeaders);
                        r1.put("error", 0);

                        if(callback != null) {
                            callback.sendJSONResponse(r1);
                        }

                        // Listeners get text: an arraybuffer result is re-read as a
                        // platform-charset string and a base64 result is passed as base64.
                        String resultDataForEvent = null;
                        if (resultData instanceof ByteBuffer) {
                            resultDataForEvent = new String(content);
                        } else if (resultData instanceof String) {
                            resultDataForEvent = (String) resultData;
                        }

                        // Only INebulaPage pages record alipay-eco-env and notify the response
                        // extension point; both happen after the callback.
                        if (page instanceof INebulaPage) {
                            if (!TextUtils.isEmpty(ecoEnv)) {
                                H5PageData pageData = ((INebulaPage) page).getPageData();
                                if (pageData != null) {
                                    pageData.putStringExtra("alipay-eco-env", ecoEnv);
                                }
                            }

                            notifyHandleResponse((INebulaPage) page, finalUrl, resultDataForEvent);
                        }
                    } catch (Exception e) {
                        // ParseException gives error 14. A cause of HttpException with code 13
                        // gives error 20. Any other HttpException gives error 12 with "N28012"
                        // plus its code, so code 5 yields "N280125". Everything else gives error
                        // 12 with N28012999.
                        JSONObject r1;
                        if (e instanceof ParseException) {
                            r1 = new JSONObject();
                            r1.put("signature", "N28014002");
                            r1.put("error", 14);
                            r1.put("errorMessage", e.getMessage());
                            callback.sendJSONResponse(r1);
                        } else if(e.getCause() instanceof HttpException && ((HttpException)e.getCause()).getCode()==13){
                            r1 = new JSONObject();
                            r1.put("signature", "N28020003");
                            r1.put("error", 20);
                            r1.put("errorMessage", e.getMessage());
                            callback.sendJSONResponse(r1);
                        } else if(e.getCause() instanceof HttpException){
                            String signature = "N28012";
                            signature += String.valueOf(((HttpException) e.getCause()).getCode());
                            r1 = new JSONObject();
                            r1.put("signature",signature);
                            r1.put("error", 12);
                            r1.put("errorMessage", e.getMessage());
                            callback.sendJSONResponse(r1);
                        } else {
                            r1 = new JSONObject();
                            r1.put("signature","N28012999");
                            r1.put("error", 12);
                            r1.put("errorMessage", e.getMessage());
                            callback.sendJSONResponse(r1);
                        }
                        H5Log.e(TAG, "exception detail", e);
                        H5LogUtil.logNebulaTech(H5LogData.seedId(TAG).param4().add("executeException", e));
                    }
                }
            }
        }
    }

    /**
     * Returns false only when the security cloud is not enabled for this plugin and app; every
     * other path answers the callback and returns true. Binary data is refused with error 19. The
     * data is sent as a JSON object, parsed either as JSON or as form pairs, and empty data is
     * passed on as null.
     */
    private boolean delegateToSecurityCloud(INebulaPage iNebulaPage,final String appId,final Map<String, String> headers, final String method,final String url,final String data,final int timeout,boolean containsSpdyMe, String charset, String responseType, boolean isTinyApp, BridgeCallback callback, ApiContext apiContext, App app, Page page, boolean isBinaryData) {
        if(!AOMPNetworkUtils.isUseSecurityCloudRequest(apiContext.getPluginId(),app)){
            return false;
        }
        if(isBinaryData){ //数据为arraybuffer,则不做安全云透传
            sendFailed(19, "安全云不支持arraybuffer入参", callback);
            return true;
        }

        ProxyRequest proxyRequest = new ProxyRequest();

        JSONObject jsonParams = null;
        if (!TextUtils.isEmpty(data)) {//请求参数转换
            try {
                jsonParams = JSON.parseObject(data);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }

            // Form fallback: only pieces with exactly one "=" are kept and values are not
            // URL-decoded. Example: "a=1&b&c=2=3" yields {a:"1"}, while "x" alone yields an empty
            // object and INVALID_PARAM.
            if (jsonParams == null) {
                jsonParams = new JSONObject();
                String datas[] = data.split("&");
                for (int i = 0; i < datas.length; i++) {
                    String keyValue[] = datas[i].split("=");
                    if (keyValue.length == 2) {
                        jsonParams.put(keyValue[0], keyValue[1]);
                    }
                }
            }

            if(jsonParams.isEmpty()){
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return true;
            }
        }

        final MiniappHttpProxyResponsePB response;

        final String uuid = UUID.randomUUID().toString();
        // The debug copy uses the unencoded header map and skips entries whose key or value is
        // empty.
        if (page instanceof INebulaPage && NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole(iNebulaPage, appId)){ //上报请求网络信息
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject requestJSON = new JSONObject();
                    JSONObject headersJSON = new JSONObject();
                    Set<Map.Entry<String, String>> headersSet = headers.entrySet();
                    if(headersSet != null && !headersSet.isEmpty()) {
                        for (Map.Entry<String, String> header : headersSet) {
                            if (header != null && !TextUtils.isEmpty(header.getKey())
                                    && !TextUtils.isEmpty(header.getValue())) {
                                headersJSON.put(header.getKey(), header.getValue());
                            }
                        }
                    }
                    requestJSON.put("headers", headersJSON);
                    requestJSON.put("method", method);
                    requestJSON.put("url", url);
                    requestJSON.put("requestId", uuid);
                    requestJSON.put("postBody", data);
                    NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole(iNebulaPage, appId, "tinyAppRemoteDebug_network_request", requestJSON.toJSONString());
                }
            });

        }
        // Returns the proxied response; the timeout and the spdy decision are handed to the proxy
        // instead of being enforced here.
        response = proxyRequest.delegateRequest(
                appId, method, url, timeout, jsonParams,headers, containsSpdyMe);

        if(response.success){ //请求成功返回
            // A successful call without a body is reported as error 19 instead of as data.
            if(response.body==null) {
                JSONObject r1 = new JSONObject();
                r1.put("errorCode", 19);
                r1.put("headers", new JSONObject());
                r1.put("error", 19);
                r1.put("errorMessage", "HTTP错误");
                if(callback != null) {
                    callback.sendJSONResponse(r1);
                }
                return true;
            }
            // The proxy body is a string, so its bytes use the platform charset before being
            // decoded again below.
            final byte[] bytes = response.body.getBytes();
            Object resultData;
            String resolvedType = resolveResponseType(responseType, page, appId);
            // Same order as the direct path but without header-derived charset or UTF-8 handling.
            // An unknown caller charset falls back to the platform charset instead of failing.
            if ("base64".equals(resolvedType)) {
                resultData = Base64.encodeToString(bytes, 2);
            } else if (isTinyApp && "arraybuffer".equals(resolvedType)) {
                resultData = RVByteBufferHelper.wrap(bytes, bytes.length);
            } else if (!TextUtils.isEmpty(charset)) {
                try {
                    resultData = new String(bytes, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    resultData = new String(bytes);
                }
            } else {
                resultData = new String(bytes);
            }

            if (page instanceof INebulaPage && NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole(iNebulaPage, appId)){ //上报响应网络信息
                H5Utils.getExecutor("IO").execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject responseJSON = new JSONObject();
                        responseJSON.put("headers", response.headers);
                        responseJSON.put("url", url);
                        // Status goes to the debug console as a string here, while the callback
                        // below receives statusCode itself.
                        responseJSON.put("status", ""+ response.statusCode);
                        responseJSON.put("statusText", "");
                        responseJSON.put("requestId", uuid);
                        int maxBodySize = 1*1024 * 1024;
                        int bodySize = bytes.length <= maxBodySize ? bytes.length : maxBodySize;
                        responseJSON.put("body", new String(bytes, 0, bodySize));
                        NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole(iNebulaPage, appId, "tinyAppRemoteDebug_network_response", responseJSON.toJSONString());
                    }
                });

            }
            JSONObject r = new JSONObject();
            r.put("data", resultData);
            r.put("status", response.statusCode);
            r.put("headers", response.headers);
            r.put("error", 0);

            H5Log.d(TAG, "delegate response :" + r.toJSONString());
            if(callback != null) {
                callback.sendJSONResponse(r);
            }

        }else{
            JSONObject r1 = new JSONObject();
            String signature = "";
            String signatureValue;
            // These two proxy error codes map to error 13 with a timeout message and no signature.
            // Any other code maps to error 19 with signature "N28019" plus the code, so "123"
            // yields "N28019123".
            if(TextUtils.equals(response.errorCode, "109040005") || TextUtils.equals(response.errorCode,"109040004")) {
                r1.put("errorCode", 13);
                r1.put("headers", new JSONObject());
                r1.put("error", 13);
                signature = "errorMessage";
                signatureValue = "请求超时异常";
            }else{
                r1.put("errorCode", 19);
                r1.put("headers", new JSONObject());
                r1.put("error", 19);
                r1.put("errorMessage", "HTTP错误");
                signature = "signature";
                signatureValue = "N28019"+response.errorCode;
            }
            r1.put(signature, signatureValue);
            if(callback != null) {
                callback.sendJSONResponse(r1);
            }
        }
        return true;
    }



    /**
     * Passes the url and decoded body to HttpRequestResponseHandlePoint extensions bound to the
     * page. extInfo holds the app ext info stack when the page has a context. Any throwable is
     * logged, so listeners cannot affect the response already sent.
     */
    private void notifyHandleResponse(INebulaPage page, final String url, final String resultData) {
        try {
            JSONObject extInfo = new JSONObject();
            if (page != null && page.getContext() != null) {
                extInfo.put("appExtInfoStack", H5WalletWrapper.getMicroApplication(page.getContext())
                        .getMicroApplicationContext().getAppExtInfoStack());
            }

            HttpRequestResponseHandlePoint handlePoint = ExtensionPoint
                    .as(HttpRequestResponseHandlePoint.class)
                    .extensionManager(Nebula.getService().getExtensionManager()).node(page).create();
            handlePoint.onHandleResponse(url, resultData, extInfo);
        } catch (Throwable throwable) {
            H5Log.e(TAG, "onHandleResponse: ", throwable);
        }
    }

    /**
     * True only when config h5_ldcLevelConfig exists, enableHttpRequest is true and the url host
     * matches domainList. userGroup is refreshed on that enabled branch even when the host does
     * not match.
     */
    private boolean isLdcDomain(String url) {
        JSONObject configJSONObject = H5Environment.getConfigJSONObject("h5_ldcLevelConfig");
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri != null && configJSONObject != null) {
            if (!H5Utils.getBoolean(configJSONObject, "enableHttpRequest", false)) {
                return false;
            } else {
                JSONArray domainList = H5Utils.getJSONArray(configJSONObject, "domainList", null);
                boolean result = this.matchesDomainList(uri.getHost(), domainList);
                this.userGroup = H5Utils.getString(configJSONObject, "group", "");
                return result;
            }
        } else {
            return false;
        }
    }

    /**
     * Each non-empty entry is a regex tried against the host; the first match returns true, and a
     * null or empty list never matches.
     */
    private boolean matchesDomainList(String host, JSONArray domainList) {
        if (domainList == null) {
            return false;
        } else if (domainList.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < domainList.size(); ++i) {
                String regex = domainList.getString(i);
                if (!TextUtils.isEmpty(regex) && H5PatternHelper.matchRegex(regex, host)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * False when a debug build has SPDY switched off, when the page-level check rejects the url,
     * or when the app id is listed in h5HttpRequestUseSpdyOnAppId. When h5HttpRequestUseSpdyOnUrl
     * is set, the result is true only for urls outside those domains. With no config provider it
     * is true.
     */
    private boolean shouldUseSpdy(String appId, String url, Page page) {
        boolean inhouse = H5Utils.isDebug();
        if (inhouse && this.isSpdyDisabled()) {
            return false;
        } else {
            if (page instanceof INebulaPage) {
                if (!H5Utils.httpRequestShouldUseSpdy(appId, (INebulaPage) page, url)) {
                    return false;
                }
            }

            H5ConfigProvider config = (H5ConfigProvider) Nebula.getProviderManager().getProvider(H5ConfigProvider.class.getName());
            if (config != null) {
                String spdyOnAppId = config.getConfigWithProcessCache("h5HttpRequestUseSpdyOnAppId");
                if (!TextUtils.isEmpty(spdyOnAppId)) {
                    JSONArray spdyOnAppIdArray = H5Utils.parseArray(spdyOnAppId);
                    if (spdyOnAppIdArray != null && spdyOnAppIdArray.contains(appId)) {
                        return false;
                    }
                }

                String spdyOnUrl = config.getConfigWithProcessCache("h5HttpRequestUseSpdyOnUrl");
                if (!TextUtils.isEmpty(spdyOnUrl)) {
                    return !H5DomainUtil.isSomeDomainInternal(url, spdyOnUrl);
                }
            }

            return true;
        }
    }

    /**
     * The page url comes from the INebulaPage or from the start param url. The plain page url is
     * used only when referer-by-app-id is off and no lowercase "referer" exists. Otherwise a
     * generated referer replaces the exact "referer" key, and in override mode any-case referer
     * keys are removed first. Example: with the feature off but a caller "referer" present, the
     * generated value still replaces it.
     */
    public static void addTinyappRefererToRequest(Page page, Map<String, String> headers, App app) {
        if (headers == null) {
            return;
        }
        String pageUrl = "";
        if (page instanceof INebulaPage) {
            pageUrl = ((INebulaPage) page).getUrl();
        }else{
            pageUrl = BundleUtils.getString(app.getStartParams(), "url");
        }
        if (!H5HttpUtils.canGetReferWithAppId() && !headers.containsKey("referer")) {
            headers.put("referer", pageUrl);
        } else {
            String appVersion = BundleUtils.getString(app.getStartParams(), "appVersion");
            String appId = BundleUtils.getString(app.getStartParams(), "appId");
            Bundle startParams = app.getStartParams();
            String templateAppId = startParams == null ? "" : BundleUtils.getString(startParams, "templateAppId");
            String templateId = H5HttpUtils.getTemplateId(templateAppId);
            String mutiMark = H5HttpUtils.getAlipayMiniMark(appId, appVersion);
            String requestRefer = H5HttpUtils.getTinyAppRequestReferer(templateId, pageUrl, appId, appVersion);
            if (H5HttpUtils.shouldTinyappOverrideAllReferer(appId)) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    if ("referer".equalsIgnoreCase(key)) {
                        iterator.remove();
                    }
                }
            }
            headers.put("referer", requestRefer);
            // The mark is added only when it is non-empty and the feature switch is on.
            if (!TextUtils.isEmpty(mutiMark) && H5HttpUtils.isAlipayMiniMark()) {
                headers.put("alipayMiniMark", mutiMark);
                H5Log.d(TAG, "alipayMiniMark encrypt value : " + mutiMark);
            } else {
                H5Log.d(TAG, "alipayMiniMark value is empty");
            }
        }
    }

    private boolean isHeaderCaseSensitive() {
        // True when the config h5_httpRequestHeader_caseInsensitive reads "no" in any letter case;
        // a missing config gives false.
        return "no".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("h5_httpRequestHeader_caseInsensitive"));
    }

    private boolean shouldCaptureUrl(String url) {
        if (captureUrls == null) {
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null) {
                captureUrls = configProvider.getConfigJSONArray("h5_openCaptureUrls");
            }

            if (captureUrls == null) {
                captureUrls = new JSONArray();
            }
        }

        // An empty pattern list, including the fallback used when config is unavailable, disables
        // capture for every url.
        if (captureUrls.isEmpty()) {
            return false;
        } else {
            // Patterns are matched against the cleaned url, not the raw one.
            String cleanUrl = H5Utils.getCleanUrl(url);
            for (int i = 0; i < captureUrls.size(); ++i) {
                String pattern = captureUrls.getString(i);
                if (H5PatternHelper.matchRegex(pattern, cleanUrl)) {
                    return true;
                }
            }

            return false;
        }
    }

    private boolean isSpdyDisabled() {
        Context context = H5Utils.getContext();
        boolean disableSpdy = false;
        // Mode 0 is private. SPDY counts as disabled only when enableSPDY is stored as false; a
        // missing key means enabled.
        SharedPreferences preferences = context.getSharedPreferences("h5_switchcontrol", 0);
        if (preferences != null) {
            disableSpdy = !preferences.getBoolean("enableSPDY", true);
        } else {
            H5Log.d(TAG, "disableSpdyByScanQRCode preferences == null");
        }

        H5Log.d(TAG, "disableSpdyByScanQRCode disableSpdy : " + disableSpdy);
        return disableSpdy;
    }

    private boolean isAlipayNetApp(String appId){
        // True only when the config parses to a JSON array that contains this app id.
        String appList = H5Environment.getConfigWithProcessCache("h5_httpRequest_useAlipayNetAppList");
        JSONArray appIds = H5Utils.parseArray(appList);
        return appIds != null && appIds.contains(appId);
    }


    /**
     * Sends only error and errorMessage, without signature or headers; callback must be non-null.
     */
    static void sendFailed(int error, String errorMessage, BridgeCallback callback) {
        JSONObject r = new JSONObject();
        r.put("error", error);
        r.put("errorMessage", errorMessage);
        callback.sendJSONResponse(r);
    }

    /**
     * Shared between doRequest and handleOperation, and both read or change its flags under
     * synchronized on the task. abort is set once by an abort call; canAbort is cleared by
     * doRequest once the body is read; requestProxy is set by doRequest just before sending.
     */
    static class RequestTask {
        final AtomicBoolean abort = new AtomicBoolean(false);
        final AtomicBoolean canAbort = new AtomicBoolean(true);
        final int id;
        volatile HttpUriRequest request;
        volatile H5HttpUrlRequest requestProxy;

        public RequestTask(int taskId) {
            this.id = taskId;
        }
    }


}
