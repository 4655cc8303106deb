// Stand-in for the mPaaS transport's H5 network manager (not served by any registry): enqueue()
// sends the request with HttpURLConnection on a background thread; the future gives the
// H5HttpUrlResponse (any status; redirects are not followed) or fails with an HttpException
// (I/O failure or cancel).
package com.alipay.mobile.common.transport.h5;

import android.content.Context;

import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class H5NetworkManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;

    public H5NetworkManager(Context context) {
        this.context = context;
    }

    public Future<?> enqueue(final H5HttpUrlRequest request) {
        return EXECUTOR.submit(new Callable<H5HttpUrlResponse>() {
            @Override
            public H5HttpUrlResponse call() throws HttpException {
                return send(request);
            }
        });
    }

    private static H5HttpUrlResponse send(H5HttpUrlRequest request) throws HttpException {
        HttpURLConnection connection = null;
        try {
            checkCanceled(request);
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            request.setConnection(connection);
            checkCanceled(request);
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getRequestMethod().toUpperCase());
            for (Header header : request.getHeaders()) {
                if (header.getValue() != null) {
                    connection.addRequestProperty(header.getName(), header.getValue());
                }
            }
            byte[] body = request.getReqData();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] content = readAll(in);
            HttpUrlHeader header = new HttpUrlHeader(connection.getHeaderFields());
            String reason = connection.getResponseMessage();
            return new H5HttpUrlResponse(header,
                    new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, reason == null ? "" : reason), content);
        } catch (IOException | RuntimeException e) {
            if (request.isCanceled()) {
                throw new HttpException(HttpException.CANCELED, "canceled: " + request.getCancelReason(), e);
            }
            throw new HttpException(HttpException.NETWORK_IO_FAILED, String.valueOf(e.getMessage()), e);
        } finally {
            request.setConnection(null);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void checkCanceled(H5HttpUrlRequest request) throws HttpException {
        if (request.isCanceled()) {
            throw new HttpException(HttpException.CANCELED, "canceled: " + request.getCancelReason());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
