/*
 * Service that uploads a log file to the BUCKET bucket through OSSHelper and stops itself when the
 * upload reports back. startService hands the file name to AbsUploadLogService, and onUploadLog
 * receives the File and builds the remote name from the file name and a user id. The
 * three-argument startService also stores a static fallback user id.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.milavan.android.log.AbsUploadLogService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.verify.Verifier;

import java.io.File;

/**
 * 上传日志的服务
 */
public class UploadLogService extends AbsUploadLogService {

    private static final String BUCKET = "yima-log-android";

    /**
     * Static fallback read by onUploadLog; the two-argument startService leaves it as an earlier
     * call set it, possibly null.
     */
    private static String userId;

    public UploadLogService() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * @param fileName  需要上传的文件名
     * @param userId 用户ID
     */
    public static void startService(Context context, String fileName, String userId) {
        UploadLogService.userId = userId;
        AbsUploadLogService.startService(context, UploadLogService.class, fileName);
    }

    /**
     * @param fileName 需要上传的文件名字
     */
    public static void startService(Context context, String fileName){
        AbsUploadLogService.startService(context, UploadLogService.class, fileName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onUploadLog(File file) {

        OSSHelper helper = new OSSHelper();
        String userName = null;
        // The session's user id is preferred; userId is used only when this lookup throws, not
        // when it returns null.
        try {
            userName = CourierSDK.instance().accountService().session().getCnUserID();
        } catch (Exception e) {
            userName = userId;
        }
        // For file "app.log" and user "u1", the name passed is "app.log_u1", and OSSHelper turns
        // it into a key like "app.log_u1_457.txt".
        helper.uploadFile(UploadLogService.this, file.getAbsolutePath(),
                file.getName() + "_" + userName,
                "txt",
                BUCKET,
                new RequestListener() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void onResponse(CNWXResponse response) {
                        // The service stops itself once the upload reports its outcome.
                        UploadLogService.this.stopSelf();
                    }
                });
    }
}
