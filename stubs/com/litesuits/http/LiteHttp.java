/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

/** A blocking HTTP client over the configured HttpUrlClient. */
public class LiteHttp {
    private final HttpConfig config;

    LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static HttpConfig build(Context context) {
        return new HttpConfig(context);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public Response<String> executeOrThrow(StringRequest request) throws HttpException {
        if (request.getMethod() == null) {
            request.setMethod(config.getDefaultHttpMethod());
        }
        request.setBaseUrl(config.getBaseUrl());
        Response<String> response = new Response<String>(request);
        try {
            if (config.isDetectNetwork() && !isNetworkConnected()) {
                throw new HttpNetException(NetException.NetworkNotAvilable);
            }
            config.getHttpClient().connect(config, request, response);
            if (config.getGlobalHttpListener() != null) {
                config.getGlobalHttpListener().onSuccess(response.getResult(), response);
            }
            return response;
        } catch (HttpException e) {
            if (config.getGlobalHttpListener() != null) {
                config.getGlobalHttpListener().onFailure(e, response);
            }
            throw e;
        }
    }

    private boolean isNetworkConnected() {
        Context context = config.getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || info.isConnected();
    }
}
