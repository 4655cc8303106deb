/*
 * Uploads an avatar image to an OSS bucket in asynchronous stages. upload compresses the picture
 * with Luban into the app cache directory. On success, getUploadToken derives a file name and
 * requests temporary STS credentials, from CnMemberServices when the avatar param's customer flag
 * is set and from MtopCNRequest otherwise. configAndStartOss then builds an OSS client from those
 * credentials, and start puts the compressed file. Progress, success and failure all reach the
 * caller through one CNUploadProgessCallBack, which may be null. The static fileName is shared by
 * all calls, so overlapping uploads overwrite it.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.AvatarParam;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;

import java.io.File;

import top.zibin.luban.Luban;

import mtopsdk.common.util.TBSdkLog;

public class UploadFileUtil {
    private static final String TAG = "CnLoginSDK.UploadFileUtil";
    /**
     * Set by getUploadToken. It holds the name from the
     * most recent call.
     */
    private static String fileName;

    public static void upload(final AvatarParam avatarParam, final String sessionId, final String appKey, final String filePath, final CNUploadProgessCallBack cnUploadProgessCallBack){
        // The activity supplies the cache directory here and, later, the context for the OSS
        // client, so it must be non-null.
        final Context context = avatarParam.getActivity();
        // A null path does nothing at all, and the callback is never invoked.
        if(filePath!=null){
            final String localPath = filePath.trim();
            // Compressed output goes to the app's cache directory, and that cached file, not the
            // original, is what gets uploaded.
            String targetPath =  context.getCacheDir().getAbsolutePath();

            Luban.with(context)
                    .load(localPath)                                   // 传入要压缩的图片
                    .ignoreBy(100)                                  // 忽略不压缩图片的大小
                    .setTargetDir(targetPath)                        // 设置压缩后文件存储位置
                    .setCompressListener(new Luban.OnCompressListener() {   //设置回调
                        @Override
                        public void onStart() {
                        }

                        // Compression failure reaches the caller as code 186012, whether it shows
                        // up here as a missing or non-regular output file or arrives through
                        // onError.
                        @Override
                        public void onSuccess(File compressfile) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            if(compressfile==null||!compressfile.exists()||!compressfile.isFile()){
                                if(cnUploadProgessCallBack!=null){
                                    cnUploadProgessCallBack.onFailure(186012, "压缩图片异常");
                                }
                                return;
                            }
                            String compressPath = compressfile.getAbsolutePath();
                            TBSdkLog.d(TAG,"compressfileSize =="+compressfile.length());
                            TBSdkLog.d(TAG,"compressPath =="+compressPath);
                            // The next stage receives the compressed file's absolute path, so the
                            // uploaded name is the name Luban gave the cache file.
                            getUploadToken(avatarParam,sessionId,appKey,compressPath,cnUploadProgessCallBack);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            if(e!=null){
                                TBSdkLog.d(TAG, e.getMessage());
                            }
                            if(cnUploadProgessCallBack!=null){
                                cnUploadProgessCallBack.onFailure(186012, "压缩图片异常");
                            }
                        }
                    }).launch();    //启动压缩
        }
    }

    private static void getUploadToken(final AvatarParam avatarParam, final String sessionId, final String appKey, final String filePath, final CNUploadProgessCallBack cnUploadProgessCallBack){
        final Context context = avatarParam.getActivity();
        if(filePath!=null){
            final String localPath = filePath.trim();
            // Keeps only the last path segment: "/data/cache/123.jpg" gives "123.jpg"; with no
            // slash, lastIndexOf is -1 and the whole path is kept.
            int lastIndex = localPath.lastIndexOf('/');
            fileName = localPath.substring(lastIndex+1);
            TBSdkLog.d(TAG,"fileName"+fileName);
            // The customer flag picks the credential source; both branches send the same file name
            // and finish in configAndStartOss.
            if(avatarParam.getCustomerFlag()){
                CnMemberServices.getUserCenterService().getAvatarByUrl(fileName, new RpcCallback<CnStsTokenConstant>() {
                    @Override
                    public void onCompletion(ResponseResult<CnStsTokenConstant> result) {
                        // A null result or empty data is reported with code -1 and the server's
                        // message, which is null when the result itself is null.
                        if (result == null||result.getData()==null) {
                            String errorMessage = result == null ? null : result.getErrorMessage();
                            TBSdkLog.e(TAG,"errorCode:"+(result == null ? null : result.getErrorCode())+"---"+"errorMessage:"+errorMessage);
                            if(cnUploadProgessCallBack!=null)
                                cnUploadProgessCallBack.onFailure(-1,errorMessage);
                        } else {
                            // Only this branch passes the endpoint through reviseHttp2Https; the
                            // MtopCNRequest branch uses the endpoint as returned.
                            CnStsTokenConstant cnSs = reviseHttp2Https(result.getData());
                            configAndStartOss(cnSs, context, filePath,cnUploadProgessCallBack);
                        }
                    }
                });
            }else{
                MtopCNRequest.getStsToken(context, sessionId, appKey, fileName, new CNCommonCallBack<CnStsTokenConstant>() {
                    @Override
                    public void onFailure(int retcode, String retmsg) {
                        TBSdkLog.e(TAG,"errorCode:"+retcode+"---"+"errorMessage:"+retmsg);
                        if(cnUploadProgessCallBack!=null){
                            cnUploadProgessCallBack.onFailure(retcode,retmsg);
                        }

                    }
                    @Override
                    public void onSuccess(CnStsTokenConstant cnStsTokenConstant) {
                        // A success with no payload is reported as a failure with code 0 and an
                        // empty message.
                        if (cnStsTokenConstant == null) {
                            if(cnUploadProgessCallBack!=null)
                                cnUploadProgessCallBack.onFailure(0,"");
                            return;
                        }
                        configAndStartOss(cnStsTokenConstant,context,filePath,cnUploadProgessCallBack);
                    }
                });
            }

        }
    }

    /**
     * Builds a new OSS client for each upload from the temporary key id, secret and security token
     * returned for this file, then starts the put.
     */
    private static void configAndStartOss(CnStsTokenConstant cnSs, Context context, String filePath,CNUploadProgessCallBack cnUploadProgessCallBack) {
        String endpoint = cnSs.getEndPoint();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // Enables the OSS SDK's logging for the whole process, once per upload.
        OSSLog.enableLog();


        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(cnSs.getAccessKeyId(), cnSs.getAccessKeySecret(), cnSs.getSecurityToken());

        // The client gets the application context rather than the activity passed in.
        OSS oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
        start(oss, cnSs, filePath,cnUploadProgessCallBack);
    }

    /**
     * 转化成https地址
     */
    private static CnStsTokenConstant reviseHttp2Https(CnStsTokenConstant cnSs) {
        boolean flag = cnSs != null & cnSs.getEndPoint() != null;
        if (flag) {
            String endpoint = cnSs.getEndPoint();
            if(endpoint.startsWith("https")){
            }else{
                endpoint = endpoint.startsWith("http") ? endpoint.replace("http", "https") : "https://" + endpoint;
                cnSs.setEndPoint(endpoint);
            }
        }
        return cnSs;
    }

    /**
     * 上传文件到OSS，并等待上传结束
     */

    private static void start(OSS oss, CnStsTokenConstant cnSs, String filePath,final CNUploadProgessCallBack cnUploadProgessCallBack) {
        // Bucket and object key both come from the credential response, so the server decides
        // where the file is stored; filePath is only the local source.
        PutObjectRequest put = new PutObjectRequest(cnSs.getBucketName(), cnSs.getKey(), filePath);
        final String localPath = filePath.trim();
        // The name reported on success is the compressed local file's name, taken after the last
        // slash in the same way as in getUploadToken.
        final String uploadFileName = localPath.substring(localPath.lastIndexOf('/')+1);

// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if(cnUploadProgessCallBack!=null){
                    // Sizes are passed through as the SDK reports them: bytes uploaded so far and
                    // total bytes.
                    cnUploadProgessCallBack.onProgress(currentSize,totalSize);
                }
            }
        });

        // asyncPutObject returns a task, and waitUntilFinished blocks the thread that called start
        // until the upload task ends.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                TBSdkLog.d("PutObject", "UploadSuccess");
                if(cnUploadProgessCallBack!=null){
                    // Success hands back the local file name computed above, not the OSS object
                    // key.
                    cnUploadProgessCallBack.onSuccess(uploadFileName);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    TBSdkLog.e("ErrorCode", serviceException.getErrorCode());
                    TBSdkLog.e("RequestId", serviceException.getRequestId());
                    TBSdkLog.e("HostId", serviceException.getHostId());
                    TBSdkLog.e("RawMessage", serviceException.getRawMessage());
                }
                // Every OSS failure, client-side or service-side, reaches the caller as code
                // 186011; the exception details go only to the log.
                if(cnUploadProgessCallBack!=null)
                    cnUploadProgessCallBack.onFailure(186011,"上传文件异常");
            }
        }).waitUntilFinished();
    }


}
