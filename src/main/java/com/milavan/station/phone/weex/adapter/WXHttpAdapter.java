/*
 * Runs each Weex request on a fixed pool of three threads shared by every adapter instance.
 * sendRequest reports start on the caller's thread. execute then does the blocking exchange on a
 * pool thread and hands the filled WXResponse to onHttpFinish on that same thread. Header and
 * progress callbacks also arrive on the pool thread, headers before any body bytes.
 */
package com.milavan.station.phone.weex.adapter;

import android.text.TextUtils;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Carries the Weex engine's requests (bundles, fetch) over HttpURLConnection on a small pool. The
 * listener gets start, headers, progress and the finished response with status, bytes and, on
 * failure, the error message.
 */
public class WXHttpAdapter implements IWXHttpAdapter {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        EXECUTOR.execute(() -> {
            WXResponse response = execute(request, listener);
            if (listener != null) {
                listener.onHttpFinish(response);
            }
        });
    }

    private WXResponse execute(WXRequest request, OnHttpListener listener) {
        WXResponse response = new WXResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // The same timeout covers connecting and each read; HttpURLConnection treats zero as
            // no timeout.
            connection.setConnectTimeout(request.timeoutMs);
            connection.setReadTimeout(request.timeoutMs);
            // A missing method defaults to GET, and any method is upper-cased, so "post" is sent
            // as POST.
            String method = TextUtils.isEmpty(request.method) ? "GET" : request.method.toUpperCase();
            connection.setRequestMethod(method);
            if (request.paramMap != null) {
                for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A body is sent only for POST, PUT or PATCH, encoded as UTF-8; a body on any other
            // method is not sent.
            if (("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) && request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request and waits for the status line. For 2xx the body comes from the
            // input stream, otherwise from the error stream.
            int code = connection.getResponseCode();
            if (listener != null) {
                listener.onHeadersReceived(code, connection.getHeaderFields());
            }
            response.statusCode = String.valueOf(code);
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            // A null error stream gives empty bytes, so errorMsg becomes an empty string.
            byte[] bytes = in == null ? new byte[0] : readAll(in, listener);
            if (code >= 200 && code < 300) {
                response.originalData = bytes;
            } else {
                response.errorCode = String.valueOf(code);
                response.errorMsg = new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a timeout, gives status and errorCode "-1"
            // with the exception's message, which may be null.
            response.statusCode = "-1";
            response.errorCode = "-1";
            response.errorMsg = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Closes the stream when done and reports the running total after each chunk: reads of 4096
     * and then 904 bytes report 4096, then 5000.
     */
    private static byte[] readAll(InputStream in, OnHttpListener listener) throws java.io.IOException {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (listener != null) {
                    listener.onHttpResponseProgress(out.size());
                }
            }
            return out.toByteArray();
        }
    }
}
