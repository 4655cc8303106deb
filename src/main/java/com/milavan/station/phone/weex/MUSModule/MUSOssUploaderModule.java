package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.ObjectKeyBuilder;
import app.util.OssStsUploader;
import app.util.StationConstants;
import app.util.UploadError;
import app.util.UploadHelper;
import app.util.UploadListener;
import app.util.UploadRequest;
import app.util.UploadResponse;

@SuppressLint("RestrictedApi")
public class MUSOssUploaderModule extends MUSModule {

    public static String TAG = "ossUploader";
    private final static String LOG_TAG = "STWXOssUploader";

    public MUSOssUploaderModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * The script gets a fail response prefixed with the upload-failed text, and the node is ended
     * as FAILED, only when a callback exists. The chain is ended in either case.
     */
    private static void onUploadFail(String tag, String msg, MUSCallback musCallback) {
        TLogWrapper.loge(LOG_TAG, tag, msg);
        if (musCallback != null) {
            musCallback.invoke(HybridResponse.newFailResponse("-1", "上传失败:" + msg));

            Map<String, Object> attach = new HashMap<>();
            attach.put("tag", tag);
            attach.put("message", msg);
            XoneBLM.endBlm("CHAIN_SEND_OPEN_PHOTO_UPLOAD", "NODE_SEND_OPEN_PHOTO_UPLOAD",
                    musCallback.hashCode() + "", null, "FAILED", attach);
        }
        XoneBLM.end("CHAIN_SEND_OPEN_PHOTO_UPLOAD");
    }

    /**
     * The value passed back under "url" is whatever the route produced. For the OSS route that is
     * a JSON string, not a URL.
     */
    private static void onUploadSuccess(String url, MUSCallback musCallback) {
        if (musCallback != null) {
            musCallback.invoke(HybridResponse.newSuccessResponseWithKV("url", url));
            XoneBLM.endBlm("CHAIN_SEND_OPEN_PHOTO_UPLOAD", "NODE_SEND_OPEN_PHOTO_UPLOAD",
                    musCallback.hashCode() + "", null, "NODE_EVENT_SUCCESS_CODE", null);
        }
        XoneBLM.end("CHAIN_SEND_OPEN_PHOTO_UPLOAD");
    }

    private static void uploadAus(String filePath, String dir, String fileName, String objectName,
                                  MUSCallback musCallback) {
        // Only onFailure and onSuccess reply to the script. Cancel, pause, resume and the other
        // events do nothing, so an upload that ends through any of them leaves the callback
        // unanswered.
        UploadHelper.upload(filePath,
                dir,
                fileName,
                objectName,
                new UploadListener() {
                    @Override
                    public void onCancel(UploadRequest request) {

                    }

                    @Override
                    public void onFailure(UploadRequest request, UploadError error) {
                        // A null error, or one with an empty message, falls back to the generic
                        // upload-failed text.
                        String msg = (error == null || TextUtils.isEmpty(error.message)) ? "上传失败" : error.message;
                        onUploadFail("uploadAus", msg, musCallback);
                    }

                    @Override
                    public void onPause(UploadRequest request) {

                    }

                    @Override
                    public void onProgress(UploadRequest request, int currentProgress) {

                    }

                    @Override
                    public void onResume(UploadRequest request) {

                    }

                    @Override
                    public void onStart(UploadRequest request) {

                    }

                    @Override
                    public void onSuccess(UploadRequest request, UploadResponse result) {
                        // A success event without a usable URL is reported as a failure, so the
                        // script never receives an empty url.
                        if (result == null || TextUtils.isEmpty(result.getUrl())) {
                            onUploadFail("uploadAus", "result is NaN.", musCallback);
                            return;
                        }
                        onUploadSuccess(result.getUrl(), musCallback);
                    }

                    @Override
                    public void onWait(UploadRequest request) {

                    }
                });
    }

    private static void uploadOss(String filePath, StationOSSConfig ossConfig, String dir, String fileName,
                                  MUSCallback musCallback) {
        // The object key comes from ObjectKeyBuilder using the directory and the file-name suffix.
        String ossObjectKey = ObjectKeyBuilder.buildKey(dir, fileName);
        OssStsUploader.uploadFileAsync(MilavanRuntime.getInstance().getApplication(),
                ossConfig,
                filePath,
                ossObjectKey, (success, fileKey, msg) -> {
                    if (!success) {
                        onUploadFail("uploadOss", msg, musCallback);
                    } else {
                        try {
                            // The script receives the endpoint, the object key and the bucket, and
                            // has to build the location itself.
                            JSONObject result = new JSONObject();
                            result.put("ossEndpoint", ossConfig.endpoint);
                            result.put("ossObjectKey", fileKey);
                            result.put("ossBucketName", ossConfig.bucket);
                            onUploadSuccess(result.toJSONString(), musCallback);
                        } catch (Exception e) {
                            onUploadFail("uploadOss", "json error. ossKey:" + msg + ", exception:" +
                                    e.getMessage(), musCallback);
                        }
                    }
                });
    }

    @MUSMethod
    public void ossUploader(String tagObj, MUSCallback musCallback) {
        try {
            File file = null;
            if (tagObj.startsWith("file://")) {
                Uri fileUri = Uri.parse(tagObj);
                file = new File(fileUri.getPath());
            }else {
                file = new File(tagObj);
            }
            final String filePath = file.getAbsolutePath();

            // The trace is opened on the calling thread before the task is queued, so the nodes
            // ended on the worker thread are already started.
            XoneBLM.start("CHAIN_SEND_OPEN_PHOTO_UPLOAD");
            XoneBLM.startBlm("CHAIN_SEND_OPEN_PHOTO_UPLOAD", "NODE_SEND_OPEN_PHOTO_UPLOAD");
            ThreadUtil.getFixedThreadPool().submit(() -> {
                // The route is decided when the task runs, not when ossUploader is called. Both
                // routes use the same directory and the same "_box_check.jpg" suffix, but they
                // target different buckets.
                if (!MilavanRuntime.getInstance().isOSSUpload()) {
                    uploadAus(filePath, StationConstants.stationSendOssBucket,
                            "send/box_check/", "_box_check.jpg", musCallback);
                } else {
                    uploadOss(filePath, StationOSSConfig.SEND, "send/box_check/",
                            "_box_check.jpg", musCallback);
                }
            });
        }catch ( Exception e ){
            e.printStackTrace();
        }
    }
}
