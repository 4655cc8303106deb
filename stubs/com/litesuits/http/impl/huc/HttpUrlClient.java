/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.impl.huc;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.ServerException;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/** Sends a request with HttpURLConnection: GET puts the parameters in the query, POST in a form body. */
public class HttpUrlClient {

    public void connect(HttpConfig config, StringRequest request, Response<String> response) throws HttpException {
        String url = request.getUrl();
        if (url == null || url.length() == 0) {
            throw new HttpClientException(ClientException.UrlIsNull);
        }
        boolean post = request.getMethod() == HttpMethods.Post || request.getMethod() == HttpMethods.Put;
        HttpURLConnection conn = null;
        try {
            URL target;
            try {
                target = new URL(post ? url : request.createFullUri());
            } catch (MalformedURLException e) {
                throw new HttpClientException(ClientException.IllegalScheme);
            }
            conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getSocketTimeout());
            conn.setRequestMethod(request.getMethod().getMethodName());
            if (config.getCommonHeaders() != null) {
                for (Map.Entry<String, String> h : config.getCommonHeaders().entrySet()) {
                    if (!post || !"Content-Type".equalsIgnoreCase(h.getKey())) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            if (post) {
                byte[] body = request.encodeParams().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            HttpStatus status = new HttpStatus(code, conn.getResponseMessage());
            response.setHttpStatus(status);
            response.setHeaders(conn.getHeaderFields());
            if (code >= 400) {
                throw new HttpServerException(ServerException.ServerInnerError, status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            response.setResult(buf.toString("UTF-8"));
        } catch (IOException e) {
            throw new HttpNetException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
