// Stand-in for the mPaaS mobile RPC client's default configuration (not served by any registry):
// the client's context and the call's parameters, sent over HttpURLConnection.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DefaultRpcConfig implements Config {
    private final DefaultRpcClient client;
    private final RpcParams params;

    public DefaultRpcConfig(DefaultRpcClient client, RpcParams params) {
        this.client = client;
        this.params = params == null ? new RpcParams() : params;
    }

    @Override
    public Transport getTransport() {
        return new Transport() {
            @Override
            public byte[] post(String url, Map<String, String> headers, byte[] body) throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code + " from " + url);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                    }
                    in.close();
                    return bytes.toByteArray();
                } finally {
                    connection.disconnect();
                }
            }
        };
    }

    @Override
    public Context getApplicationContext() {
        return client.mContext == null ? null : client.mContext.getApplicationContext();
    }

    @Override
    public String getUrl() {
        return params.getGwUrl();
    }

    @Override
    public boolean isGzip() {
        return params.isGzip();
    }

    @Override
    public RpcParams getRpcParams() {
        return params;
    }
}
