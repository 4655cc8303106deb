/*
 * Uploads one day's app log file to Alibaba OSS object storage and reports whether it got there.
 * uploadLog rejects null params and pullLog does the work: it builds the log path from the app id
 * and date, zips the file next to itself, and reads the endpoint, bucket and temporary credentials
 * from a JSON string. It then calls uploadFile and deletes the zip afterwards whether or not the
 * upload succeeded. uploadFile makes the SDK's asynchronous put blocking by waiting on a latch
 * that the completion callback releases.
 */
package com.milavan.wenger_log.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.android.log.CNLog;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateTimeUtils;
import com.milavan.wenger_base.utils.FileUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_log.XLogInitializer;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LogTaskHelper {
    public static final String TAG = "ACTIONLOG|LogTaskHelper";

    /**
     * The result is <app log cache dir for appId>/<name from getLocalFileNameWithSuffix(date)>, so
     * only the log of the day given by logActionParams.date is picked.
     */
    private static String getAppLogsFilePath(LogActionParams logActionParams) {
        String logName = getLocalFileNameWithSuffix(logActionParams.date);

        String newPath = XLogInitializer.getInternalCacheLogDirectory(WBasic.getContext(), logActionParams.appId).getAbsolutePath();
        File newFile = new File(newPath, logName);
        return newFile.getAbsolutePath();
    }

    /**
     * Formats the millisecond time as yyyy-MM-dd and adds the configured prefix only when one is
     * set, e.g. prefix "app" gives app_<yyyy-MM-dd>.txt and no prefix gives <yyyy-MM-dd>.txt.
     */
    private static String getLocalFileNameWithSuffix(long time) {
        String fileNameWithSuffix = DateTimeUtils.longToString(time, "yyyy-MM-dd");
        if (!StringUtil.isNull(CNLog.getLogConfigs().getFileNamePrefix())) {
            fileNameWithSuffix = CNLog.getLogConfigs().getFileNamePrefix() + "_" + fileNameWithSuffix + ".txt";
        } else {
            fileNameWithSuffix = fileNameWithSuffix + ".txt";
        }
        return fileNameWithSuffix;
    }

    public static boolean pullLog(LogActionParams logActionParams) {
        if (StringUtil.isNull(logActionParams.appId)) {
            WLog.e(TAG, "appId is NULL");
            return false;
        }
        String filepath = getAppLogsFilePath(logActionParams);
        WLog.i(TAG, "filepath: " + filepath);
        // The log must exist as a regular file; otherwise nothing is zipped or uploaded and the
        // result is false.
        if (!TextUtils.isEmpty(filepath) && new File(filepath).isFile()) {

            // 对文件压缩
            String zipFile = filepath + ".zip";
            // The archive is written beside the log as <log name>.txt.zip, with
            // logActionParams.fileName passed along to FileUtils.zip.
            FileUtils.zip(filepath, zipFile, logActionParams.fileName);
            WLog.i(TAG, "zipFile: " + zipFile);

            OssInfo ossInfo = JSON.parseObject(logActionParams.ossInfoStr, OssInfo.class);
            // 不记录访问密钥和令牌
            WLog.d(TAG, "ossInfo endpoint: " + (ossInfo != null ? ossInfo.endpoint : null)
                    + " bucketName: " + (ossInfo != null ? ossInfo.bucketName : null));
            boolean uploadResult;
            try {
                // If the JSON yields no OssInfo, the && stops before uploadFile and the result is
                // false without any upload; the finally still removes the zip, even when
                // uploadFile throws and the exception propagates.
                uploadResult = ossInfo != null && uploadFile(ossInfo, logActionParams.ossFileName, zipFile);
            } finally {
                // 删除文件
                FileUtils.deleteFile(zipFile);
            }
            return uploadResult;
        } else {
            WLog.e(TAG, "filepath: " + filepath + " not exists");
            return false;
        }
    }

    private static boolean uploadFile(final OssInfo ossInfo, String objectName, String filePath) {
        WLog.i(TAG, "start uploadFile");
        // A one-element array lets the anonymous callback write the outcome, since captured locals
        // must be effectively final; it starts false, so a failure, a timeout or a callback that
        // never runs all give false.
        final boolean[] result = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);

        // 设置访问超时
        ClientConfiguration conf = new ClientConfiguration();
        // 15 s connect and socket timeouts with at most 2 retries bound how long one attempt can
        // hang.
        conf.setConnectionTimeout(15 * 1000); //连接超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setSocketTimeout(15 * 1000); // Socket层传输数据的超时时间

        final OSSClient oss = new OSSClient(WBasic.getContext(), ossInfo.endpoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // Builds the federation token from the access key, secret, security token and
                // expiry parsed from ossInfo.
                return new OSSFederationToken(ossInfo.accessKeyId, ossInfo.accessKeySecret, ossInfo.securityToken, ossInfo.expiredAtMills);
            }
        }, conf);

        try {
            oss.asyncPutObject(new PutObjectRequest(ossInfo.bucketName, objectName, filePath), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExc, ServiceException serviceException) {
                    WLog.e(TAG, ("oss upload log failed!" + (clientExc != null ? clientExc.getMessage() : null) + ":" + (serviceException != null ? serviceException.getErrorCode() : null) + " filepath: " + request.getUploadFilePath()));
                    result[0] = false;
                    latch.countDown();
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
                    WLog.i(TAG, ("oss upload log success! filepath: " + request.getUploadFilePath()));
                    result[0] = true;
                    latch.countDown();
                }
            });
        } catch (Exception e) {
            // If submitting the put throws, no callback counts the latch down, so the wait below
            // runs its full 300 seconds and the result stays false.
            e.printStackTrace();
        }
        WLog.i(TAG, "async uploadFile end");

        // 等待上传结果
        try {
            // Blocks up to 300 seconds; the timeout flag returned by await is not checked, so a
            // timed-out upload simply returns whatever result[0] holds at that moment, normally
            // false.
            latch.await(300, TimeUnit.SECONDS);
        } catch (Exception e) {
            WLog.e(TAG, "uploadFile error: " + e.getMessage());
        }
        WLog.i(TAG, "end uploadFile result: " + result[0]);
        return result[0];
    }

    /**
     * Entry point: null params give false; otherwise the answer is exactly pullLog's.
     */
    public static boolean uploadLog(LogActionParams logActionParams) {
        WLog.i(TAG, "start uploadLog");

        if (null == logActionParams) {
            WLog.e(TAG, "logActionParams is NULL");
            return false;
        }
        return pullLog(logActionParams);
    }
}
