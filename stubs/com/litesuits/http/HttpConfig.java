/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.Json;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.request.param.HttpMethods;

import java.util.Map;

/** Settings of a LiteHttp client; built through LiteHttp.build(context)...create(). */
public class HttpConfig {
    protected final Context context;
    protected boolean debugged;
    protected boolean doStatistics;
    protected boolean detectNetwork;
    protected HttpMethods defaultHttpMethod = HttpMethods.Get;
    protected Map<String, String> commonHeaders;
    protected HttpUrlClient httpClient = new HttpUrlClient();
    protected GlobalHttpListener globalHttpListener;
    protected int socketTimeout = 20000;
    protected int connectTimeout = 20000;
    protected String baseUrl;

    public HttpConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() { return context; }

    public boolean isDebugged() { return debugged; }
    public HttpConfig setDebugged(boolean debugged) { this.debugged = debugged; return this; }

    public boolean isDoStatistics() { return doStatistics; }
    public HttpConfig setDoStatistics(boolean doStatistics) { this.doStatistics = doStatistics; return this; }

    public boolean isDetectNetwork() { return detectNetwork; }
    public HttpConfig setDetectNetwork(boolean detectNetwork) { this.detectNetwork = detectNetwork; return this; }

    public HttpMethods getDefaultHttpMethod() { return defaultHttpMethod; }
    public HttpConfig setDefaultHttpMethod(HttpMethods method) { this.defaultHttpMethod = method; return this; }

    public Map<String, String> getCommonHeaders() { return commonHeaders; }
    public HttpConfig setCommonHeaders(Map<String, String> headers) { this.commonHeaders = headers; return this; }

    public HttpUrlClient getHttpClient() { return httpClient; }
    public HttpConfig setHttpClient(HttpUrlClient client) { this.httpClient = client; return this; }

    public HttpConfig setJsonConvertor(Json json) { Json.set(json); return this; }

    public GlobalHttpListener getGlobalHttpListener() { return globalHttpListener; }
    public HttpConfig setGlobalHttpListener(GlobalHttpListener l) { this.globalHttpListener = l; return this; }

    public int getSocketTimeout() { return socketTimeout; }
    public HttpConfig setSocketTimeout(int ms) { this.socketTimeout = ms; return this; }

    public int getConnectTimeout() { return connectTimeout; }
    public HttpConfig setConnectTimeout(int ms) { this.connectTimeout = ms; return this; }

    public String getBaseUrl() { return baseUrl; }
    public HttpConfig setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; return this; }

    public LiteHttp create() {
        return new LiteHttp(this);
    }
}
