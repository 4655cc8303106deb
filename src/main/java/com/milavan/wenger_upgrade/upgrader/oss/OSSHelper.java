/*
 * Uploads local files to OSS and presigns download URLs, using temporary credentials carried in
 * Credential objects. init must run first: it stores the context, restores queued retries in
 * OssOperationManager and builds the shared ClientConfiguration. uploadFile(UploadConfig) fetches
 * upload credentials over HTTP, then the private uploadFile optionally zips the file and puts it
 * asynchronously. uploadFile(OssInfo, UploadConfig) joins the same path with credentials already
 * in hand. A failed upload re-queues the task in OssOperationManager keyed by its local path, and
 * a successful one removes it.
 */
package com.milavan.wenger_upgrade.upgrader.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.utils.FileUtils;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_upgrade.upgrader.model.AppUpdateInfoResult;
import com.milavan.wenger_upgrade.upgrader.model.Credential;
import com.milavan.wenger_upgrade.upgrader.model.GetUpdatePackageInfoResult;
import com.milavan.wenger_upgrade.upgrader.oss.model.OSSBucketInfo;
import com.milavan.wenger_upgrade.upgrader.oss.model.OSSLogUploadRequest;
import com.milavan.wenger_upgrade.upgrader.oss.model.OssInfo;
import com.milavan.wenger_upgrade.upgrader.oss.model.OssLogUploadResult;
import com.milavan.wenger_upgrade.upgrader.oss.model.UploadConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.DataKeeper;

public class OSSHelper {
    private static final String TAG = "OSSHelper";
    public static final int TYPE_CHECK = 0;
    public static final int TYPE_UPDATE = 1;
    /**
     * Set only by init and never cleared; uploadFile(UploadConfig) returns silently while it is
     * false.
     */
    private static boolean sIsInitialized;
    private static DataKeeper dataKeeper;
    private static Context sContext;
    /**
     * Built once in init and passed to every OSSClient created here, so its timeouts and retry
     * limits apply to all of them.
     */
    private static ClientConfiguration conf;
    private static AppUpdateInfoResult appInfoResult;
    private static GetUpdatePackageInfoResult appUpdateInfoResult;
    private static Map<String, GetUpdatePackageInfoResult> resultMap = new HashMap<>();
    private static int curType = TYPE_UPDATE;
    private static OSSClient client;

    private static void checkInit() {
        if (!sIsInitialized) {
            throw new IllegalArgumentException(
                    "OSSHelper need initialize! please call init() firstly");
        }
    }

    /**
     * Builds a one-off client from the bucket's endpoint and credential, then presigns a URL for
     * bucket and fileKey that is valid for 3600 seconds. Returns null if the info or its
     * credential is null, or if presigning throws; errors are only logged.
     */
    public static String getUrlByOssInfo(final OSSBucketInfo ossBucketInfo) {
        String signURL = null;
        if (ossBucketInfo == null || ossBucketInfo.credential == null) {
            WLog.e(TAG, "ossBucketInfo 不能为空");
            return null;
        }
        try {
            signURL = new OSSClient(sContext, ossBucketInfo.endpoint, new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    Credential credential = ossBucketInfo.credential;
                    // Builds the token from the values in ossBucketInfo.credential at the moment
                    // the provider is asked.
                    return new OSSFederationToken(credential.accessKeyId, credential.accessKeySecret, credential.securityToken, credential.expiration);
                }
            }, conf).presignConstrainedObjectURL(ossBucketInfo.bucket,
                    ossBucketInfo.fileKey, 3600);
        } catch (Exception e) {
            WLog.e(TAG, "getUrlByOssInfo error=" + e.getMessage());
        }
        return signURL;
    }

    /**
     * Takes timeouts, concurrency and retry limits from OSSConfig.getDefaultConfig.
     */
    public static void init(Context context) {
        init(context, OSSConfig.getDefaultConfig());
    }

    private static String renameUploadFile(String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String parentPath = f.getParent();
        String fileName = f.getName();
        File targetFile = new File(parentPath + File.separator + WBasic.getUniqueId() + "_" + fileName);
        f.renameTo(targetFile);
        return targetFile.getAbsolutePath();
    }

    /**
     * Returns without queuing anything for a null config, an empty local path or an uninitialized
     * helper.
     */
    public static void uploadFile(UploadConfig uploadConfig) {
        if (uploadConfig == null || TextUtils.isEmpty(uploadConfig.localFilePath) || !sIsInitialized) {
            return;
        }
        // Credentials are requested fresh for every upload, including each retry started by
        // OssOperationManager.
        HttpHelper.asyncRequest(new OSSLogUploadRequest(), OssLogUploadResult.class, new HttpHelper.CallBack<OssLogUploadResult>() {
            @Override
            public void onError(HttpResponse.Error error) {
                WLog.e(TAG, "get log ossInfo error:" + error.toString());
                // 网络出错，可以稍后继续尝试
                OssOperationManager.getInstance().addUploadTask(uploadConfig.localFilePath, uploadConfig);
            }

            @Override
            public void onSuccess(OssLogUploadResult ossLogUploadResult) {
                // A null result ends the attempt without re-queuing the task.
                if (ossLogUploadResult == null) {
                    return;
                }
                uploadFile(ossLogUploadResult, uploadConfig);
            }
        });
    }

    /**
     * sContext and conf must be set before any upload or presign, because every client here is
     * built from them.
     */
    public static void init(Context context, OSSConfig ossConfig) {
        sContext = context;
        sIsInitialized = true;
        dataKeeper = StorageUtil.getInstance().getDataKeeper();
        // 恢复上次任务数据
        OssOperationManager.getInstance().init();

        conf = new ClientConfiguration();
        conf.setConnectionTimeout(ossConfig.getConnectionTimeout()); // 连接超时
        conf.setMaxConcurrentRequest(ossConfig.getMaxConcurrentRequest()); // 最大并发请求数
        conf.setMaxErrorRetry(ossConfig.getMaxErrorRetry()); // 失败后最大重试次数
        conf.setSocketTimeout(ossConfig.getSocketTimeout()); // socket超时
        // Turns off the OSS SDK's own logging; this class logs through WLog.
        OSSLog.disableLog();
    }

    /**
     * Converts credentials already received as OssInfo into the OssLogUploadResult shape, skipping
     * the HTTP credential request. A null ossInfo is ignored and nothing is queued.
     */
    public static void uploadFile(OssInfo ossInfo, UploadConfig uploadConfig) {
        if (ossInfo == null) {
            return;
        }
        OssLogUploadResult ossLogUploadResult = new OssLogUploadResult();
        ossLogUploadResult.bucketName = ossInfo.bucketName;
        ossLogUploadResult.endpoint = ossInfo.endpoint;
        Credential credential = new Credential();
        credential.accessKeyId = ossInfo.accessKeyId;
        credential.accessKeySecret = ossInfo.accessKeySecret;
        credential.securityToken = ossInfo.securityToken;
        // The millisecond expiry goes straight into Credential.expiration, which is later passed
        // to OSSFederationToken.
        credential.expiration = ossInfo.expiredAtMills;
        ossLogUploadResult.credentials = credential;
        uploadFile(ossLogUploadResult, uploadConfig);
    }

    /**
     * Shared upload step. A null credential ends it without queuing. Otherwise a new client is
     * built for this upload and the put runs asynchronously, with the outcome handled in the
     * callback.
     */
    private static void uploadFile(OssLogUploadResult ossLogUploadResult, final UploadConfig uploadConfig) {
        final Credential credential = ossLogUploadResult.credentials;
        if (credential == null) {
            return;
        }
        OSSClient client = new OSSClient(sContext, ossLogUploadResult.endpoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(credential.accessKeyId, credential.accessKeySecret, credential.securityToken, credential.expiration);
            }
        }, conf);
        try {
            String zipFilePath = "";
            // The archive is written next to the source, so /data/log.txt becomes
            // /data/log.txt.zip.
            if (uploadConfig.needZip) {
                zipFilePath = uploadConfig.localFilePath + ".zip";
                FileUtils.zip(uploadConfig.localFilePath, zipFilePath, uploadConfig.remoteFileName);
            }
            String remoteFilePath = uploadConfig.remoteFilePath;
            if (uploadConfig.needZip) {
                // Adds the suffix only when it is missing: logs/a becomes logs/a.zip, while
                // logs/a.zip stays as it is.
                if (!remoteFilePath.endsWith(".zip")) {
                    remoteFilePath = uploadConfig.remoteFilePath + ".zip";
                }
            }
            // When zipping, the archive is uploaded and the original file stays on disk at least
            // until the success callback.
            String localFilePath = uploadConfig.needZip ? zipFilePath : uploadConfig.localFilePath;

            // Copied into a final local because the anonymous callback cannot capture zipFilePath,
            // which is assigned twice.
            final String finalZipFile = zipFilePath;
            client.asyncPutObject(new PutObjectRequest(ossLogUploadResult.bucketName, remoteFilePath, localFilePath), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    WLog.i(TAG, "oss upload log success! filepath: " + request.getUploadFilePath());
                    // After a successful zipped upload the temporary archive is removed; the
                    // source file is removed only when needDelete is set.
                    if (uploadConfig.needZip) {
                        FileUtils.deleteFile(finalZipFile);
                    }
                    if (uploadConfig.needDelete) {
                        FileUtils.deleteFile(uploadConfig.localFilePath);
                    }
                    // Keyed by the original local path, not the archive path, which matches the
                    // key used when the task was queued.
                    OssOperationManager.getInstance().removeUploadTask(uploadConfig.localFilePath);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 两个异常中通常只有一个不为空
                    WLog.e(TAG, "oss upload log failed!"
                            + (clientExcepion != null ? clientExcepion.getMessage() : null) + ":"
                            + (serviceException != null ? serviceException.getErrorCode() : null)
                            + " filepath: " + request.getUploadFilePath());
                    // Queues the original config again, so a retry runs the whole flow again from
                    // the source path.
                    OssOperationManager.getInstance().addUploadTask(uploadConfig.localFilePath, uploadConfig);
                }
            });
        } catch (Exception e) {
            // An exception here, such as one thrown while zipping, is only printed; the task is
            // neither queued nor removed.
            e.printStackTrace();
        }
    }
}
