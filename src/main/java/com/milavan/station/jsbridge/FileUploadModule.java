/*
 * Lets a web page choose a file and upload it to OSS under a folder and file name the page
 * supplies. The file can come from the video gallery, from a recording made in
 * VideoRecorderActivity, or from any openable document. Each execute action stores the parsed
 * OssConfig in config, runs a permission check and starts a picker activity. onActivityResult then
 * works out a file suffix and calls uploadFileToOss. Progress, success and failure go back to the
 * page as JS notifications, and a "cancelUpload" event from the page cancels the stored
 * ossAsyncTask.
 */
package com.milavan.station.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.milavan.station.common_business.model.OssConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ui.activity.VideoRecorderActivity;

import java.io.File;

import app.util.LoadingDialog2;
import app.util.OssStsUploader;
import app.util.StationConstants;

/**
 * 从相册、相机或文件系统选择文件并上传到oss
 */
public class FileUploadModule extends WVApiPlugin {
    public static final String TAG = "FileUploadModule";

    /**
     * Replaced by every execute action and read again in onActivityResult, initProgressDialog and
     * uploadFileToOss, so it always reflects the most recent request.
     */
    private OssConfig config;

    /**
     * These request codes tag the three pickers. onActivityResult accepts any of them and treats
     * all three the same way.
     */
    private static final int REQUEST_CODE_PICK_VIDEO = 131;
    private static final int REQUEST_CODE_RECORD_VIDEO = 132;
    private static final int REQUEST_CODE_FILE_SYSTEM = 133;

    /**
     * Filled in by onTaskCreated and cancelled by the cancelUpload event. Between uploads it keeps
     * the previous task.
     */
    private OSSAsyncTask ossAsyncTask;

    /**
     * Only one cancel listener is registered at a time. uploadFileToOss removes any earlier one
     * before adding a new one, and onDestroy removes the last one.
     */
    private WVEventListener cancelListener;

    /**
     * Created once per plugin, on the first OK result while config.needNativeLoading is true, and
     * reused for later uploads.
     */
    private LoadingDialog2 mProgressDialog;

    //由应用打开相册并进行视频或图片的上传到OSS
    public static void uploadFromGallery(Activity activity) {
        BeanPermission beanPermission = new BeanPermission();
        beanPermission.isFatal = true;
        beanPermission.fatalDesc = "相册访问授权未通过，无法上传视频、图片，请授权相册访问权限后再行操作";
        beanPermission.permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        beanPermission.permissionExplain = StationConstants.permissionRationaleSix;

        PermissionChecker.check(activity, new BeanPermission[]{beanPermission}, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // ACTION_PICK on the external video collection, so the gallery lists videos.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // The request code sends the chosen URI back to onActivityResult, which starts the
                // upload.
                activity.startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] results, boolean isAlwaysDenied) {
                ToastUtil.show(activity, "您拒绝了对驿站掌柜授权访问系统相册", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * A content URI is resolved through the ContentResolver. Any other scheme falls back to the
     * extension in the URI text: a URI ending in "clip.MP4" gives "mp4" and then "video/mp4".
     * Returns null when neither source knows the type.
     */
    private static String getFileMimeType(@NonNull Context context, @NonNull Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {//uri以：content开头
            ContentResolver contentResolver = context.getContentResolver();
            mimeType = contentResolver.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Tries the provider's DISPLAY_NAME column first and falls back to the last segment of the URI
     * path. Returns null when neither yields a name.
     */
    private String getOriginalFileName(@NonNull Context context, @NonNull Uri uri) {
        String fileName = null;

        // 方法1：通过 ContentResolver 获取文件名
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            try (Cursor cursor = context.getContentResolver()
                    .query(uri, null, null, null, null)) {
                // Only the first row is read, because the query targets a single item.
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        fileName = cursor.getString(nameIndex);
                    }
                }
            } catch (Exception e) {
                // Query errors are swallowed so that the path fallback below still runs.
                e.printStackTrace();
            }
        }

        // 方法2：如果 ContentResolver 未获取到，则从 Uri 路径中解析
        if (fileName == null) {
            String path = uri.getPath();
            if (path != null) {
                // For the path "/document/raw/report.pdf" this gives "report.pdf". A path ending
                // in '/' gives an empty name.
                int lastSlashIndex = path.lastIndexOf('/');
                if (lastSlashIndex != -1) {
                    fileName = path.substring(lastSlashIndex + 1);
                }
            }
        }
        return fileName;
    }

    /**
     * Each action replies with success as soon as the permission check has been started, not when
     * the upload ends. Upload results reach the page later as notifications. getContext() must be
     * an Activity, because the pickers are started from it.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("uploadFromGallery".equals(action)) {
            config = JSON.parseObject(params, OssConfig.class);
            uploadFromGallery((Activity) getContext());
            callbackContext.success();
            return true;
        } else if ("uploadFromCamera".equals(action)) {
            config = JSON.parseObject(params, OssConfig.class);
            uploadFromCamera((Activity) getContext());
            callbackContext.success();
            return true;
        } else if ("uploadFromFileSystem".equals(action)) {
            config = JSON.parseObject(params, OssConfig.class);
            uploadFromFileSystem((Activity) getContext());
            callbackContext.success();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Removes the listener from the process-wide WVEventService so that it does not outlive
        // this plugin.
        if (cancelListener != null) {
            WVEventService.getInstance().removeEventListener(cancelListener);
            cancelListener = null;
        }
        super.onDestroy();
    }

    private void initProgressDialog() {
        if (mProgressDialog == null && config != null && config.needNativeLoading) {
            mProgressDialog = new LoadingDialog2(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without an Intent starts no upload and sends nothing to
        // the page.
        if (resultCode == Activity.RESULT_OK && data != null) {
            initProgressDialog();

            if (requestCode == REQUEST_CODE_PICK_VIDEO || requestCode == REQUEST_CODE_RECORD_VIDEO
                    || requestCode == REQUEST_CODE_FILE_SYSTEM) {

                if (config.needNativeLoading && mProgressDialog != null) {
                    mProgressDialog.show();
                }

                // If the result carries no URI, suffix stays empty and uploadFileToOss is still
                // called with that null uri.
                Uri uri = data.getData();
                String suffix = "";//文件名后缀
                if (uri != null) {
                    String fileMimeType = getFileMimeType(mContext, uri);
                    if (!TextUtils.isEmpty(fileMimeType)) {
                        // The MIME map is preferred, so "video/mp4" gives "mp4". Only when the map
                        // has no extension is the display name used: "scan.final.heic" gives
                        // "heic", while a name with no dot or ending in a dot leaves suffix empty.
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(fileMimeType);
                        if (TextUtils.isEmpty(extension)) {
                            String originalFileName = getOriginalFileName(mContext, uri);
                            int dotPos = originalFileName.lastIndexOf('.');
                            if (dotPos != -1 && dotPos < originalFileName.length()-1) {
                                suffix = originalFileName.substring(dotPos+ 1);
                            }
                        } else {
                            suffix = extension;
                        }
                    } else {
                        TLogWrapper.loge(TAG, "", "can't get the mimeType: " + uri);
                    }
                }
                uploadFileToOss(config, uri, suffix);
            }
        }
    }

    private void uploadFileToOss(@NonNull final OssConfig config, final Uri uri, String suffix) {
        // 监听H5发来的取消上传消息
        if (cancelListener != null) {
            WVEventService.getInstance().removeEventListener(cancelListener);
        }
        // Reacts only to event type 3005 whose first argument is a JSON string carrying event
        // "cancelUpload". It cancels the stored task unless that task is missing or already
        // cancelled, and it closes the dialog either way.
        cancelListener = (optionType, callbackId, param) -> {
            if (optionType == 3005) {
                if (param[0] instanceof String) {
                    String jsonStr = (String) param[0];
                    try {
                        JSONObject jsonObject = JSON.parseObject(jsonStr);
                        String event = jsonObject.getString("event");
                        if ("cancelUpload".equals(event)) {
                            if (ossAsyncTask != null && !ossAsyncTask.isCanceled()) {
                                ossAsyncTask.cancel();
                            } else {
                                TLogWrapper.loge(TAG, "", "cancelUpload failed");
                            }

                            try {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLogWrapper.loge(TAG, "", "cancelUpload ex: " +  e.getMessage());
                    }
                }
            }

            // Returns null for every event, so the listener reports no result back to the event
            // service.
            return null;
        };
        WVEventService.getInstance().addEventListener(cancelListener);


        // For folder "video", fileName "123" and suffix "mp4" the key is "video/123.mp4", since
        // File.separator is "/" on Android. With an empty suffix no dot is added.
        String remoteUrl = config.folder + File.separator + config.fileName + (TextUtils.isEmpty(suffix) ? "" : "." + suffix);
        OssStsUploader.uploadUriCached(StationAndDeviceInfoUtils.getInstance().getApplication(), config.bucket, uri, remoteUrl, config.stsPolicy, new OssStsUploader.UploadCallback() {

            @Override
            public void onTaskCreated(OSSAsyncTask task) {
                // This lets the cancel listener reach the running task. A cancel that arrives
                // before this callback finds null, or the previous upload's task.
                ossAsyncTask = task;
            }

            @Override
            public void onSuccess2(int statusCode, String filePath, String serverCallbackReturnBody) {
                if (mWebView != null) {
                    // The page receives the uploaded filePath as the payload of "onUploadSuccess".
                    WVStandardEventCenter.postNotificationToJS(mWebView, "onUploadSuccess", filePath);
                } else {
                    TLogWrapper.loge(TAG, "", "onSuccess webView is null");
                }

                //关闭进度条
                try {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // A failed dismiss is swallowed so that it cannot break the success callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                TLogWrapper.loge(TAG, "", "uri: " + uri + "onFailure: " + msg);
                if (mWebView != null) {
                    // The failure message is forwarded as-is to the page's "onUploadFailure"
                    // handler.
                    WVStandardEventCenter.postNotificationToJS(mWebView,"onUploadFailure", msg);
                } else {
                    TLogWrapper.loge(TAG, "", "onFailure webView is null");
                }

                //关闭进度条
                try {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                //计算百分比，取整
                float progress = (int) (currentSize / (float)totalSize * 100);

                if (mWebView != null) {
                    WVStandardEventCenter.postNotificationToJS(mWebView, "onUploadProgress", String.valueOf(progress));
                }
            }
        });
    }

    /**
     * Asks for storage write, camera and microphone permissions together. Once the checker reports
     * them granted, VideoRecorderActivity opens.
     */
    private void uploadFromCamera(Activity activity) {
        BeanPermission beanPermission = new BeanPermission();
        beanPermission.isFatal = true;
        beanPermission.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        beanPermission.permissionExplain = "录制视频需要媒体文件的读写权限";


        BeanPermission beanPermission2 = new BeanPermission();
        beanPermission2.isFatal = true;
        beanPermission2.permission = Manifest.permission.CAMERA;
        beanPermission2.permissionExplain = "录制视频需要相机权限";


        BeanPermission beanPermission3 = new BeanPermission();
        beanPermission3.isFatal = true;
        beanPermission3.permission = Manifest.permission.RECORD_AUDIO;
        beanPermission3.permissionExplain = "录制视频需要麦克风权限";

        PermissionChecker.check(activity, new BeanPermission[]{beanPermission, beanPermission2, beanPermission3}, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Intent intent = new Intent(activity, VideoRecorderActivity.class);
                // The recorder is told to write "upload.mp4" at a bit rate of 1024*1024 =
                // 1,048,576.
                intent.putExtra("output_file_name", "upload.mp4");
                intent.putExtra("BitRate", 1024*1024);
                activity.startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] results, boolean isAlwaysDenied) {
                ToastUtil.show(activity, "您拒绝了录制视频相关的必要权限，可以到系统设置中对驿站掌柜授予这些权限", Toast.LENGTH_LONG);
            }
        });
    }

    //打开系统文件
    private void uploadFromFileSystem(Activity activity) {
        BeanPermission beanPermission = new BeanPermission();
        beanPermission.isFatal = true;
        beanPermission.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        beanPermission.permissionExplain = "本地文件选择需要媒体文件的读写权限";

        PermissionChecker.check(activity, new BeanPermission[]{beanPermission}, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, REQUEST_CODE_FILE_SYSTEM);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] results, boolean isAlwaysDenied) {
                ToastUtil.show(activity, "您拒绝了录制视频相关的必要权限，可以到系统设置中对驿站掌柜授予这些权限", Toast.LENGTH_LONG);
            }
        });
    }

}
