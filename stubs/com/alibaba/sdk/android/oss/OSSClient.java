// Stand-in for the Aliyun OSS Android SDK's client. An upload is an HTTP PUT of the file to
// <endpoint>/<bucket>/<object key> with the temporary credentials as headers; the endpoint comes
// from the caller (the server's credential answer). Request signing is not done.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint == null ? "" : (endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint);
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.getMaxConcurrentRequest()));
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                PutObjectResult result = putObject(request);
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ServiceException e) {
                if (callback != null) {
                    callback.onFailure(request, null, e);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(request, new ClientException(e.getMessage(), e), null);
                }
            }
            return null;
        }));
    }

    private PutObjectResult putObject(PutObjectRequest request) throws Exception {
        File file = new File(request.getUploadFilePath());
        long total = file.length();
        URL url = new URL(endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(conf.getConnectionTimeout());
            conn.setReadTimeout(conf.getSocketTimeout());
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            if (credentialProvider != null) {
                conn.setRequestProperty("x-oss-access-key-id", String.valueOf(credentialProvider.getAccessKeyId()));
                conn.setRequestProperty("x-oss-security-token", String.valueOf(credentialProvider.getSecurityToken()));
            }
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, sent, total);
                    }
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ServiceException(code, conn.getResponseMessage(), String.valueOf(code),
                        conn.getHeaderField("x-oss-request-id"), url.getHost(), conn.getResponseMessage());
            }
            return new PutObjectResult(code, conn.getHeaderField("ETag"));
        } finally {
            conn.disconnect();
        }
    }
}
