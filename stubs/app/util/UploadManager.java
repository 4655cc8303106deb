// Stand-in for the file uploader SDK's upload manager as the app calls it (as flattened into
// app.util): one local file goes up under a biz type, a folder and a name, and the listener hears
// wait, start, progress and success or failure on an upload thread. The uploader's own servers
// can't be had: the file is sent by HTTP PUT to <base>/upload/<bizType>/<folder>/<name>, where
// <base> is the system property "uploader.baseUrl", else the environment variable
// UPLOADER_BASE_URL, else http://127.0.0.1:7001 (this machine). A 2xx answer is a success: its
// body is the business answer when it is a JSON object, else one is made of what was stored
// (ossEndpoint = <base>, ossBucketName = bizType, ossObjectKey = folder/name). Any other answer
// or an I/O error is a failure. upload sends the file with the content type its name suggests,
// uploadRaw as application/octet-stream.
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    public static final String BASE_URL_PROPERTY = "uploader.baseUrl";
    public static final String BASE_URL_ENV = "UPLOADER_BASE_URL";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:7001";
    private static final String RAW_CONTENT_TYPE = "application/octet-stream";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "uploader");
        t.setDaemon(true);
        return t;
    });

    public static void upload(String bizType, String filePath, String path, String name, UploadListener listener) {
        String type = URLConnection.guessContentTypeFromName(name == null ? filePath : name);
        enqueue(new UploadRequest(bizType, filePath, path, name, type == null ? RAW_CONTENT_TYPE : type), listener);
    }

    public static void uploadRaw(String bizType, String filePath, String path, String name, UploadListener listener) {
        enqueue(new UploadRequest(bizType, filePath, path, name, RAW_CONTENT_TYPE), listener);
    }

    /** The upload server's base URL, without a trailing slash. */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = System.getenv(BASE_URL_ENV);
        }
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static void enqueue(UploadRequest request, UploadListener listener) {
        if (listener != null) {
            listener.onWait(request);
        }
        EXECUTOR.execute(() -> run(request, listener));
    }

    private static void run(UploadRequest request, UploadListener listener) {
        if (listener != null) {
            listener.onStart(request);
        }
        String base = getBaseUrl();
        HttpURLConnection conn = null;
        try {
            File file = new File(request.getFilePath());
            if (!file.isFile()) {
                throw new java.io.FileNotFoundException(request.getFilePath());
            }
            String objectKey = request.getObjectKey();
            StringBuilder address = new StringBuilder(base).append("/upload/").append(encode(request.getBizType()));
            for (String segment : objectKey.split("/")) {
                if (!segment.isEmpty()) {
                    address.append('/').append(encode(segment));
                }
            }
            String url = address.toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", request.getContentType());
            byte[] buffer = new byte[8192];
            long sent = 0;
            int lastPercent = -1;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    int percent = total == 0 ? 100 : (int) (sent * 100 / total);
                    if (percent != lastPercent && listener != null) {
                        listener.onProgress(request, percent);
                    }
                    lastPercent = percent;
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                if (listener != null) {
                    listener.onFailure(request, new UploadError(String.valueOf(code), conn.getResponseMessage()));
                }
                return;
            }
            String body;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), "UTF-8").trim();
            }
            String data = null;
            if (body.startsWith("{")) {
                try {
                    data = JSON.parseObject(body).toJSONString();
                } catch (Exception ignored) {
                    data = null;
                }
            }
            if (data == null) {
                JSONObject made = new JSONObject();
                made.put("ossEndpoint", base);
                made.put("ossBucketName", request.getBizType());
                made.put("ossObjectKey", objectKey);
                data = made.toJSONString();
            }
            if (listener != null) {
                listener.onSuccess(request, new UploadResponse(url, data));
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(request, new UploadError("-1", e.getClass().getSimpleName() + ": " + e.getMessage()));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String segment) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(segment == null ? "" : segment, "UTF-8").replace("+", "%20");
    }
}
