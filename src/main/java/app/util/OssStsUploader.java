/*
 * Uploads local files, byte arrays and content Uris to an OSS bucket using temporary STS
 * credentials, running each upload on a fixed thread pool. Clients are cached per bucket name in
 * clientCache, except in uploadUriNewClient, which builds a fresh client on every call. Each
 * client gets a federation credential provider that asks the policy API for credentials, or for
 * Uri uploads reuses a passed-in policy until it expires. Simple puts report through
 * UploadResultCallback. Multipart Uri uploads report progress, task and outcome through
 * UploadCallback, and the pool thread blocks until the multipart task ends.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.station.common_business.upload.OSSSTSPolicyModel;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OssStsUploader {
    /**
     * Shared policy source queried by every credential provider built in createOssClient.
     */
    public static final OssPolicyProvider getOssWriteUrlAPI = OssPolicyApi.getInstance();
    /**
     * Top directory for keys made by buildRemoteKey.
     */
    public static final String REMOTE_FILE = "bpm/";
    public static final String REMOTE_FILE_OSS_IMG_NAME = ".jpg";
    /**
     * Maps bucket name to client. It is a plain HashMap, so every read and write happens inside
     * synchronized(clientCache). The key is the bucket alone, so the from value and policy of
     * whichever caller created a bucket's client stay in force for all later uploads to that
     * bucket.
     */
    private static final HashMap<String, OSS> clientCache = new HashMap<>();


    /**
     * Prepends the current epoch millis: "_abc" at 1234 ms gives "1234_abc".
     */
    public static String prefixWithTimestamp(String prefix) {
        return System.currentTimeMillis() + prefix;
    }

    /**
     * Joins the prefix, this device's station id and the current date as yyyy-MM-dd. For example
     * "bpm/" and station S1 give "bpm/S1/" followed by the date.
     */
    public static String buildStationDatePath(String prefix) {
        return prefix + StationAndDeviceInfoUtils.getInstance().getStationId()
                + "/" +
                DateFormatUtil.format("yyyy-MM-dd", new Date(System.currentTimeMillis()));
    }

    /**
     * Key shape is "bpm/<station>/<yyyy-MM-dd>/<millis>_<uuid>.jpg": each call gives a key of its
     * own, also within the same millisecond.
     */
    public static String buildRemoteKey() {
        String dirPath = buildStationDatePath(REMOTE_FILE);
        String fileName = prefixWithTimestamp("_" + UUID.randomUUID()) + REMOTE_FILE_OSS_IMG_NAME;
        return dirPath + "/" + fileName;
    }

    public static void uploadFileAsyncDefaultKey(final Context context, StationOSSConfig config, final String filePath, final UploadResultCallback callBack) {
        // The key is built here on the calling thread, so its date and timestamp reflect call time
        // rather than the time the pool runs the task.
        uploadFileAsync(context, config, filePath, buildRemoteKey(), callBack);
    }

    public static void uploadFileAsync(final Context context, StationOSSConfig config, final String filePath, final String ossKey, final UploadResultCallback callback) {
        // Returns at once and discards the Future, so results arrive only through callback.
        ThreadUtil.getFixedThreadPool().submit(() -> {
            uploadFileCached(config, filePath, ossKey, callback, context);
        });
    }

    public static void uploadBytesAsync(final Context context, StationOSSConfig config, final byte[] bytes, final String objectKey, final UploadResultCallback callBack) {
        ThreadUtil.getFixedThreadPool().submit(() -> {
            uploadBytesCached(config, bytes, objectKey, callBack, context);
        });
    }

    public static void uploadUriCached(final Context context, StationOSSConfig config, final Uri uri, final String objectKey, OSSSTSPolicyModel policy, final UploadCallback callBack) {
        // Reuses the bucket's cached client; policy takes effect only if this call is the one that
        // creates that client.
        ThreadUtil.getFixedThreadPool().submit(() -> {
            uploadUriWithCache(config, uri, objectKey, callBack, context, policy);
        });
    }

    public static void uploadUriNewClient(final Context context, StationOSSConfig config, final Uri uri, final String objectKey, OSSSTSPolicyModel policy, final UploadCallback callBack) {
        // Builds a new, uncached client bound to the given policy on every call.
        ThreadUtil.getFixedThreadPool().submit(() -> {
            uploadUriWithClient(context, config, policy, uri, objectKey, callBack);
        });
    }

    /**
     * Double-checked lookup: one read under the lock, and on a miss a second read under the lock
     * before creating. Two threads racing on a bucket with no client therefore end up sharing one
     * client. The put itself runs outside the lock.
     */
    private static void uploadFileCached(StationOSSConfig config, String filePath, String ossKey, UploadResultCallback callback, Context context) {
        OSS oss;
        synchronized (clientCache) {
            oss = clientCache.get(config.bucket);
        }
        if (oss != null) {
            putFileObject(oss, config, filePath, ossKey, callback);
        } else {
            synchronized (clientCache) {
                oss = clientCache.get(config.bucket);
                if (oss == null) {
                    // With from=2 the provider calls fetchPolicy on each getFederationToken call,
                    // and the value also tags the init log line.
                    oss = createOssClient(context, config, 2, null);
                    clientCache.put(config.bucket, oss);
                }
            }
            putFileObject(oss, config, filePath, ossKey, callback);
        }
    }

    private static void uploadBytesCached(StationOSSConfig config, byte[] data, String objectKey, UploadResultCallback callBack, Context context) {
        OSS oss;
        synchronized (clientCache) {
            oss = clientCache.get(config.bucket);
        }
        if (oss != null) {
            putBytesObject(oss, config, data, objectKey, callBack);
        } else {
            synchronized (clientCache) {
                oss = clientCache.get(config.bucket);
                if (oss == null) {
                    // from=1 marks byte uploads; as with 2, every token request fetches a new
                    // policy.
                    oss = createOssClient(context, config, 1, null);
                    clientCache.put(config.bucket, oss);
                }
            }
            putBytesObject(oss, config, data, objectKey, callBack);
        }
    }

    /**
     * Uses the same cache pattern as the file path. The multipart call blocks this pool thread
     * until the upload ends, so onTaskCreated receives a task that has already finished.
     */
    private static void uploadUriWithCache(StationOSSConfig config, Uri uri, String objectKey, UploadCallback callBack, Context context, OSSSTSPolicyModel policy) {
        OSS oss;
        synchronized (clientCache) {
            oss = clientCache.get(config.bucket);
        }
        if (oss != null) {
            OSSAsyncTask task = startMultipartUpload(oss, config, uri, objectKey, callBack);
            if (callBack != null) {
                callBack.onTaskCreated(task);
            }
        } else {
            synchronized (clientCache) {
                oss = clientCache.get(config.bucket);
                if (oss == null) {
                    // from=3 with the caller's policy: the cached client keeps handing out that
                    // policy until it expires, including to later file or byte uploads on the same
                    // bucket.
                    oss = createOssClient(context, config, 3, policy);
                    clientCache.put(config.bucket, oss);
                }
            }
            OSSAsyncTask task = startMultipartUpload(oss, config, uri, objectKey, callBack);
            if (callBack != null) {
                callBack.onTaskCreated(task);
            }
        }
    }

    private static void uploadUriWithClient(Context context, StationOSSConfig config, OSSSTSPolicyModel data, Uri uri, String objectKey, UploadCallback callback) {
        OSS oss = createOssClient(context, config, 3, data);
        OSSAsyncTask task = startMultipartUpload(oss, config, uri, objectKey, callback);
        if (callback != null) {
            callback.onTaskCreated(task);
        }
    }

    /**
     * from decides the credential source (only 3 may reuse policyItem) and is logged.
     * config.regionId selects which policy is fetched, and config.endpoint is the service host the
     * client talks to.
     */
    private static OSS createOssClient(Context context, StationOSSConfig config, final int from, OSSSTSPolicyModel policyItem) {
        TLogWrapper.loge("OssClientSTSUpload", "initOss", "from: " + from);
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // The provider is captured in the client, so a from=3 client with a policy hands
                // back that policy until its expiration (seconds) has passed; then it fetches anew.
                OSSSTSPolicyModel stsData = policyItem;
                // A non-positive expiration never counts as expired. For example, expiration 1000
                // and a clock of 1000500 ms give 1000 ≤ 1000, so the policy is dropped and fetched
                // again.
                if (stsData != null && stsData.getExpiration() > 0 && stsData.getExpiration() <= System.currentTimeMillis() / 1000) {
                    stsData = null;
                }
                // 仅 from 为 3 时使用传入的策略，否则重新请求
                if (from != 3 || stsData == null) {
                    stsData = getOssWriteUrlAPI.fetchPolicy(config.regionId);
                }
                if (stsData != null) {
                    // The expiration is passed on in seconds, the same unit the check above
                    // compares with.
                    return new OSSFederationToken(stsData.getAccessKeyId(), stsData.getAccessKeySecret(), stsData.getSecurityToken(), stsData.getExpiration());
                }
                TLogWrapper.loge("OssClientSTSUpload", "getFederationToken", "请求失败");
                // This null also results when fetchPolicy returns null.
                return null;
            }
        };
        OSSClient ossClient = new OSSClient(context, config.endpoint, credentialProvider);
        if (RuntimeGlobals.sTLogSpecial) {
            // OSSLog.enableLog is a process-wide switch, read when each client is created; nothing
            // here turns it off again.
            OSSLog.enableLog();
        }
        return ossClient;
    }

    private static void putFileObject(OSS oss, StationOSSConfig config, String localPath, final String ossKey, final UploadResultCallback callback) {
        TLogWrapper.loge("OssClientSTSUpload", "-uploadOssBySTS-", "ossKey: " + ossKey + " bucket: " + config.bucket);
        // The object is read from the local path and stored under ossKey inside config.bucket.
        PutObjectRequest putObjectRequest = new PutObjectRequest(config.bucket, ossKey, localPath);
        // The progress hook is a no-op; file puts report only their final result.
        putObjectRequest.setProgressCallback(OssStsUploader::noopFileProgress);
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    // Response headers are logged here only when the special trace flag is set,
                    // while the byte path always logs them.
                    if (RuntimeGlobals.sTLogSpecial) {
                        Map<String, String> responseHeaders = result.getResponseHeader();
                        String responseDate = "";
                        if (responseHeaders != null) {
                            responseDate = responseHeaders.get("Date");
                        }
                        TLogWrapper.loge("OssClientSTSUploadSuccess", "uploadOssBySTS success:", ossKey + " id " + result.getRequestId() + " date " + responseDate);
                    }
                    if (callback != null) {
                        // On success remoteUrl carries the object key, not a full URL, and message
                        // is empty.
                        callback.onResult(true, ossKey, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false, "", e.getMessage());
                    TLogWrapper.loge("OssClientSTSUploadFail", "uploadOssBySTS：remoteUrl:" + ossKey, e.getMessage());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
                // Each exception that is present triggers its own callback, so having both calls
                // onResult(false, ...) twice, and having neither calls it never.
                if (clientException != null) {
                    if (callback != null) {
                        callback.onResult(false, "", clientException.getMessage());
                    }
                    TLogWrapper.loge("OssClientSTSUploadFail", "uploadOssBySTS clientException ：remoteUrl:" + ossKey, clientException.getMessage());
                }
                if (serviceException != null) {
                    if (callback != null) {
                        callback.onResult(false, "", serviceException.getMessage());
                    }
                    TLogWrapper.loge("OssClientSTSUploadFail", "uploadOssBySTS serviceException：remoteUrl:" + ossKey, "serviceException:" + serviceException);
                }
            }
        });
    }

    private static void noopFileProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }

    private static void putBytesObject(OSS oss, StationOSSConfig config, byte[] data, final String ossKey, final UploadResultCallback callback) {
        // Follows the same flow as putFileObject, with the request body taken from the in-memory
        // array.
        PutObjectRequest putObjectRequest = new PutObjectRequest(config.bucket, ossKey, data);
        putObjectRequest.setProgressCallback(OssStsUploader::noopBytesProgress);
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    Map<String, String> responseHeaders = result.getResponseHeader();
                    String responseDate = "";
                    if (responseHeaders != null) {
                        responseDate = responseHeaders.get("Date");
                    }
                    TLogWrapper.loge("OssClientSTSUploadSuccess", "uploadOssBySTS success:", ossKey + " id " + result.getRequestId() + " date " + responseDate);
                    if (callback != null) {
                        callback.onResult(true, ossKey, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false, "", e.getMessage());
                    }
                    TLogWrapper.loge("OssClientSTSUploadFail", "uploadOssBySTS：remoteUrl:" + ossKey, e.getMessage());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
                if (clientException != null) {
                    if (callback != null) {
                        callback.onResult(false, "", clientException.getMessage());
                    }
                    TLogWrapper.loge("OssClientSTSUploadFail", "uploadOssBySTS clientException ：remoteUrl:" + ossKey, clientException.getMessage());
                }
                if (serviceException != null) {
                    if (callback != null) {
                        callback.onResult(false, "", serviceException.getMessage());
                    }
                    TLogWrapper.loge("OssClientSTSUploadFail", "uploadOssBySTS serviceException：remoteUrl:" + ossKey, "serviceException:" + serviceException);
                }
            }
        });
    }

    private static void noopBytesProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }

    private static OSSAsyncTask startMultipartUpload(OSS oss, StationOSSConfig config, Uri uri, String ossKey, final UploadCallback callback) {
        // The content is read through the Uri, and the SDK sends it as a multipart upload.
        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(config.bucket, ossKey, uri);
        // Forwards each progress report to callback.onProgress, on whichever thread the SDK
        // reports from.
        multipartUploadRequest.setProgressCallback((OSSProgressCallback<MultipartUploadRequest>) (request, currentSize, totalSize) -> dispatchMultipartProgress(callback, request, currentSize, totalSize));
        OSSAsyncTask multipartUploadTask = oss.asyncMultipartUpload(multipartUploadRequest, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                if (callback != null) {
                    // Joins whichever exceptions are present. A service error alone gives "
                    // serviceException: <msg>" with a leading space, and neither gives an empty
                    // string.
                    String message = "";
                    if (clientException != null) {
                        message += "clientException: " + clientException.getMessage();
                    }
                    if (serviceException != null) {
                        message += " serviceException: " + serviceException.getMessage();
                    }

                    callback.onFailure(message);
                }
            }

            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                if (callback != null) {
                    int statusCode = result.getStatusCode();
                    String objectKey = result.getObjectKey();
                    // No server callback parameters are set on this request, and the body value is
                    // passed through unchanged.
                    String bodyString = result.getServerCallbackReturnBody();
                    callback.onSuccess2(statusCode, objectKey, bodyString);
                }
            }
        });
        // Blocks the calling thread until the upload completes. The public Uri entry points call
        // this only from the thread pool.
        multipartUploadTask.waitUntilFinished();
        return multipartUploadTask;
    }

    private static void dispatchMultipartProgress(UploadCallback callback, MultipartUploadRequest request, long currentSize, long totalSize) {
        if (callback != null) {
            callback.onProgress(currentSize, totalSize);
        }
    }

    /**
     * remoteUrl is the object key on success and empty on failure; message holds the error text or
     * is empty.
     */
    public interface UploadResultCallback {
        void onResult(boolean success, String remoteUrl, String message);
    }

    public interface UploadCallback {
        /**
         * Called only after the upload has finished, because startMultipartUpload waits on the
         * task before returning it.
         */
        void onTaskCreated(OSSAsyncTask task);

        /**
         * statusCode and objectKey come from the completion result, and the last argument is the
         * server callback body.
         */
        void onSuccess2(int statusCode, String objectKey, String serverCallBodyStr);

        void onFailure(String message);

        void onProgress(long currentSize, long totalSize);
    }
}
