// Stand-in for the Aliyun OSS Android SDK's client. The OSS hosts can't be had: whatever endpoint
// the caller names, an upload is an HTTP PUT of the file, bytes or content Uri to
// <base>/upload/<bucket>/<object key>, where <base> is the uploader's setting (app.util.UploadManager:
// -Duploader.baseUrl, else UPLOADER_BASE_URL, else http://127.0.0.1:7001, this machine's station
// server), with the temporary credentials as headers. With a custom signer the upload carries its
// Date and the signer's answer as Authorization instead. SDK-side request signing and real
// multipart (part by part) upload are not done. A download is an HTTP GET of the same address.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private final Context context;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this(context, endpoint, credentialProvider, null);
    }

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.context = context == null ? null : context.getApplicationContext();
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.getMaxConcurrentRequest()));
    }

    /** One finished PUT: status, headers and the answer body. */
    private static class Answer {
        int code;
        Map<String, String> headers = new HashMap<>();
        String body;
    }

    /** Progress of one PUT. */
    private interface Progress {
        void on(long sent, long total);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                InputStream in;
                long total;
                if (request.getUploadData() != null) {
                    in = new ByteArrayInputStream(request.getUploadData());
                    total = request.getUploadData().length;
                } else {
                    File file = new File(request.getUploadFilePath());
                    in = new FileInputStream(file);
                    total = file.length();
                }
                final OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                Answer a = put(request.getBucketName(), request.getObjectKey(), in, total,
                        (sent, all) -> { if (progress != null) progress.onProgress(request, sent, all); });
                PutObjectResult result = new PutObjectResult(a.code, a.headers.get("ETag"), a.headers.get("x-oss-request-id"), a.headers);
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ServiceException e) {
                if (callback != null) callback.onFailure(request, null, e);
            } catch (Exception e) {
                if (callback != null) callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            }
            return null;
        }));
    }

    @Override
    public OSSAsyncTask<CompleteMultipartUploadResult> asyncMultipartUpload(final MultipartUploadRequest request,
            final OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                byte[] data;
                // The constructor keeps a null context, and then this line throws; like any
                // failure before the PUT, it reaches the callback as a ClientException.
                try (InputStream in = context.getContentResolver().openInputStream(request.getUploadUri())) {
                    if (in == null) {
                        throw new IllegalArgumentException("cannot read " + request.getUploadUri());
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    data = out.toByteArray();
                }
                final OSSProgressCallback<MultipartUploadRequest> progress = request.getProgressCallback();
                Answer a = put(request.getBucketName(), request.getObjectKey(), new ByteArrayInputStream(data), data.length,
                        (sent, all) -> { if (progress != null) progress.onProgress(request, sent, all); });
                CompleteMultipartUploadResult result = new CompleteMultipartUploadResult(a.code, request.getObjectKey(), a.body);
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ServiceException e) {
                if (callback != null) callback.onFailure(request, null, e);
            } catch (Exception e) {
                if (callback != null) callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            }
            return null;
        }));
    }

    /**
     * Reads the object by an HTTP GET of <base>/upload/<bucket>/<key> with the credentials as
     * headers; the result holds the whole body.
     */
    @Override
    public OSSAsyncTask<GetObjectResult> asyncGetObject(final GetObjectRequest request, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                URL url = new URL(address(request.getBucketName(), request.getObjectKey()));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                byte[] data;
                int code;
                try {
                    conn.setConnectTimeout(conf.getConnectionTimeout());
                    conn.setReadTimeout(conf.getSocketTimeout());
                    if (credentialProvider != null) {
                        conn.setRequestProperty("x-oss-access-key-id", String.valueOf(credentialProvider.getAccessKeyId()));
                        conn.setRequestProperty("x-oss-security-token", String.valueOf(credentialProvider.getSecurityToken()));
                    }
                    code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new ServiceException(code, conn.getResponseMessage(), String.valueOf(code),
                                conn.getHeaderField("x-oss-request-id"), url.getHost(), conn.getResponseMessage());
                    }
                    try (InputStream body = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = body.read(buffer)) > 0) out.write(buffer, 0, n);
                        data = out.toByteArray();
                    }
                } finally {
                    conn.disconnect();
                }
                // The body is already fully read and the connection closed, so objectContent is an
                // in-memory stream, unlike the SDK, which hands on the live response stream.
                GetObjectResult result = new GetObjectResult(code, data.length, new ByteArrayInputStream(data));
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ServiceException e) {
                if (callback != null) callback.onFailure(request, null, e);
            } catch (Exception e) {
                if (callback != null) callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            }
            return null;
        }));
    }

    /**
     * A GET URL for the object that is valid for expiredTimeInSeconds: the same path-style address
     * as uploads, with the access key, expiry, security token and an HMAC-SHA1 signature of
     * "GET\n\n\n<expires>\n/<bucket>/<key>?security-token=<token>" as query parameters.
     */
    public String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException {
        try {
            String expires = String.valueOf(System.currentTimeMillis() / 1000 + expiredTimeInSeconds);
            String accessKeyId = credentialProvider == null ? null : credentialProvider.getAccessKeyId();
            String secret = credentialProvider == null ? null : credentialProvider.getSecretKeyId();
            String token = credentialProvider == null ? null : credentialProvider.getSecurityToken();
            String resource = "/" + bucketName + "/" + objectKey + (token != null ? "?security-token=" + token : "");
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(String.valueOf(secret).getBytes("UTF-8"), "HmacSHA1"));
            String signature = android.util.Base64.encodeToString(mac.doFinal(("GET\n\n\n" + expires + "\n" + resource).getBytes("UTF-8")), android.util.Base64.NO_WRAP);
            StringBuilder url = new StringBuilder(address(bucketName, objectKey))
                    .append("?OSSAccessKeyId=").append(java.net.URLEncoder.encode(String.valueOf(accessKeyId), "UTF-8"))
                    .append("&Expires=").append(expires)
                    .append("&Signature=").append(java.net.URLEncoder.encode(signature, "UTF-8"));
            if (token != null) {
                url.append("&security-token=").append(java.net.URLEncoder.encode(token, "UTF-8"));
            }
            return url.toString();
        } catch (Exception e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    /** Where an object is kept: <base>/upload/<bucket>/<object key>, each part of the key encoded. */
    private static String address(String bucket, String key) throws java.io.UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(app.util.UploadManager.getBaseUrl()).append("/upload/").append(encode(bucket));
        // Example: key "photos/a b+1.jpg" gives .../upload/<bucket>/photos/a%20b%2B1.jpg. split
        // drops trailing empty parts, so "dir/" ends as .../dir, while "a//b" keeps its empty
        // part.
        for (String segment : String.valueOf(key).split("/")) {
            url.append('/').append(encode(segment));
        }
        return url.toString();
    }

    private static String encode(String segment) throws java.io.UnsupportedEncodingException {
        return java.net.URLEncoder.encode(segment == null ? "" : segment, "UTF-8").replace("+", "%20");
    }

    private Answer put(String bucket, String key, InputStream in, long total, Progress progress) throws Exception {
        URL url = new URL(address(bucket, key));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(conf.getConnectionTimeout());
            conn.setReadTimeout(conf.getSocketTimeout());
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            if (credentialProvider instanceof OSSCustomSignerCredentialProvider) {
                String date = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US) {{
                    setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
                }}.format(new java.util.Date());
                conn.setRequestProperty("Date", date);
                conn.setRequestProperty("Authorization", ((OSSCustomSignerCredentialProvider) credentialProvider)
                        .signContent("PUT\n\n\n" + date + "\n/" + bucket + "/" + key));
            } else if (credentialProvider != null) {
                conn.setRequestProperty("x-oss-access-key-id", String.valueOf(credentialProvider.getAccessKeyId()));
                conn.setRequestProperty("x-oss-security-token", String.valueOf(credentialProvider.getSecurityToken()));
            }
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream source = in; OutputStream out = conn.getOutputStream()) {
                int n;
                while ((n = source.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    progress.on(sent, total);
                }
            }
            Answer a = new Answer();
            a.code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    a.headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            // Unlike the SDK, which reads the XML error body, the error code here is the status
            // code as text, the message and raw message are the HTTP reason phrase, and the host
            // id is the URL's host.
            if (a.code < 200 || a.code >= 300) {
                throw new ServiceException(a.code, conn.getResponseMessage(), String.valueOf(a.code),
                        a.headers.get("x-oss-request-id"), url.getHost(), conn.getResponseMessage());
            }
            try (InputStream body = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = body.read(buffer)) > 0) out.write(buffer, 0, n);
                a.body = new String(out.toByteArray(), "UTF-8");
            }
            return a;
        } finally {
            conn.disconnect();
        }
    }
}
