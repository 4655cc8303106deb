/*
 * Lets Weex pages pick images from the system gallery, take camera photos, and delete temporary
 * image files. The pick and capture methods register the page's `MUSCallback` on the hosting
 * `Weex2Activity` and launch an activity for result with the request codes below; on success they
 * do not invoke the callback themselves, they hand it to the host activity. The camera methods
 * first run a CAMERA permission check through `PermissionChecker`, and only the granted branch
 * launches the camera. The delete methods reply right away with a `success` flag. Each launching
 * method casts the UI context to `Weex2Activity`, so a different host throws, and that error is
 * caught and logged.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.weex2.Weex2Activity;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.File;

import app.util.FileUtils;
import app.util.StationConstants;

/**
 * 在Weex中集成原生相册
 * 提供了Weex调起相册，拍照，删除的功能
 */
@SuppressLint("RestrictedApi")
public class MUSWeexPhoto extends MUSModule{

    /**
     * The request codes below are passed to `startActivityForResult`, so whoever handles the
     * result can tell camera, album and crop results apart by them.
     */
    public static final String TAG = "photo";
    /**
     * 相机
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 18100;
    /**
     * 图库
     */
    public static final int REQUEST_CODE_SELECT_FROM_ALBUM = 30002;
    /**
     * 裁剪
     */
    public static final int REQUEST_CROP_IMAGE = 18200;

    public MUSWeexPhoto(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }


    /**
     * 删除相机拍照的临时文件
     * @param filePath 待删除的文件路径
     * @param musCallback 返回回调
     */


    @SuppressLint("RestrictedApi")
    @MUSMethod
    public void deletePhoto(String filePath, MUSCallback musCallback) {
        JSONObject result = new JSONObject();
        try{
            File temp = null;
            if (filePath.startsWith("file://")) {
                Uri uri = Uri.parse(filePath);
                temp = new File(uri.getPath());
            }else{
                temp = new File(filePath);
            }
            //删除文件
            if(temp.exists() && temp.delete() ){
                if(musCallback != null){
                    result.put("success", true);
                    musCallback.invoke(result);
                }
            }else{
                if(musCallback != null){
                    result.put("success", false);
                    result.put("errorMsg", "delete fail!");
                    musCallback.invoke(result);
                }
            }
        }catch (Throwable e){
            // Logs the error, then replies with the same failure shape as a failed delete, when a
            // callback is present.
            TLogWrapper.loge(TAG, "deletePhoto error", e.getMessage());
            if(musCallback != null){
                result.put("success", false);
                result.put("errorMsg", "delete fail!");
                musCallback.invoke(result);
            }
        }
    }

    /**
     * 删除选择图片的临时文件
     */
    @SuppressLint("RestrictedApi")
    @MUSMethod
    public void removePhoto(String filePath, MUSCallback musCallback) {
        JSONObject result = new JSONObject();
        try{
            if(TextUtils.isEmpty(filePath)){
                result.put("success", false);
                result.put("errorMsg", "path is empty!");
                if(musCallback != null){
                    musCallback.invoke(result);
                }
                return;
            }
            File tempFile = new File(filePath);
            //删除文件
            boolean isSuccess = FileUtils.delete(tempFile);
            if(isSuccess){
                result.put("success", true);
            }else{
                result.put("success", false);
            }
            if(musCallback != null){
                musCallback.invoke(result);
            }
        }catch (Throwable e){
            result.put("success", false);
            result.put("errorMsg", "delete file fail!");
            if(musCallback != null){
                musCallback.invoke(result);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @MUSMethod
    public void selectPhotoFromAlbum(MUSCallback musCallback) {
        // The callback is stored on the host activity before the picker launches, so the later
        // result can reach the page. A non-`Weex2Activity` host throws here, which the catch
        // reports through the callback.
        try{
            ((Weex2Activity)getInstance().getUIContext()).setPhotoCallback(musCallback);
            Activity activity = (Activity)getInstance().getUIContext();
            //隐式调用系统选择图片
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            //只显示可打开的内容
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(intent, "\u9009\u62e9\u56fe\u7247"), REQUEST_CODE_SELECT_FROM_ALBUM);
        }catch (Throwable e){
            TLogWrapper.loge(TAG, "selectPhotoFromAlbum error", e.getMessage());
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("errorMsg", "\u65e0\u6cd5\u6253\u5f00\u7cfb\u7edf\u76f8\u518c\u9875: " + e.getMessage());
            musCallback.invoke(result);
        }
    }

    @SuppressLint("RestrictedApi")
    @MUSMethod
    public void selectPhotoFromAlbumWithParam(JSONObject jsonObject,MUSCallback musCallback) {
        // Like `selectPhotoFromAlbum`, with two options read from the parameter object. `canCrop`
        // changes the activity's crop flag only when the key is present, so without it the flag
        // keeps whatever an earlier call set. A null parameter object throws and is reported
        // through the callback.
        try{
            Weex2Activity activity = (Weex2Activity)getInstance().getUIContext();
            activity.setPhotoCallback(musCallback);
            if(jsonObject.containsKey("canCrop")){
                activity.setNeedCrop(jsonObject.getBoolean("canCrop"));
            }
            Activity mActivity = (Activity)getInstance().getUIContext();
            //隐式调用系统选择图片
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            //只显示可打开的内容
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Multiple selection is requested only when `multipleSelection` is present and true;
            // otherwise the picker returns a single image.
            if(jsonObject.containsKey("multipleSelection") && jsonObject.getBoolean("multipleSelection")){
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
            }
            mActivity.startActivityForResult(Intent.createChooser(intent, "\u9009\u62e9\u56fe\u7247"), REQUEST_CODE_SELECT_FROM_ALBUM);
        }catch (Throwable e){
            TLogWrapper.loge(TAG, "selectPhotoFromAlbum error", e.getMessage());
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("errorMsg", "\u65e0\u6cd5\u6253\u5f00\u7cfb\u7edf\u76f8\u518c\u9875: " + e.getMessage());
            musCallback.invoke(result);
        }
    }

    /**
     * 1.运行时权限
     * 2.ContentProvider机制
     * @param musCallback 拍照结果回调
     */
    @SuppressLint("RestrictedApi")
    @MUSMethod
    public void takePhoto(final MUSCallback musCallback) {
        // Requests only the CAMERA permission. The listener replies with a failure on denial, and
        // on grant it registers the callback and launches the camera with request code
        // `REQUEST_CODE_TAKE_PHOTO`.
        try{
            /**
             * 权限校验
             */
            final BeanPermission beanPermission = new BeanPermission();
            beanPermission.isFatal = true;
            beanPermission.permission = Manifest.permission.CAMERA;
            beanPermission.permissionExplain = StationConstants.permissionRationaleTwo;
            final BeanPermission[] beanPermissions = {beanPermission};
            /**
             * 检查及准备相机权限
             */
            PermissionChecker.check(getInstance().getUIContext(), beanPermissions, new PermissionListener() {

                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean neverRemind) {
                    // On denial it shows a toast, logs, and replies `success: false` with the same
                    // fixed message.
                    ToastUtil.show(getInstance().getUIContext(), "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650");
                    TLogWrapper.loge("STWeexPhoto", "takePhoto error", "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650");
                    if(musCallback != null){
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("errorMsg", "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650");
                        musCallback.invoke(result);
                    }
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    try{


                        /**
                         * 获取需要处理的Activity
                         */
                        Weex2Activity activity = (Weex2Activity)getInstance().getUIContext();
                        /**
                         * 设置回调
                         */
                        activity.setPhotoCallback(musCallback);
                        /**
                         * 打开相机拍照
                         */
                        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        /**
                         * Android 7.0 及以上
                         */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            /**
                             * 给Intent加上读取Uri的权限标记
                             */
                            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        Uri uri = BitmapUtils.getUri(activity, true);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getInstance().getUIContext(), "com.milavan.station.fileprovider", new File(uri.getPath())));
                        activity.startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
                        TLogWrapper.logd("STWeexPhoto", "takePhoto", "startActivityForResult");
                    }catch (Throwable e){
                        TLogWrapper.loge("STWeexPhoto", "takePhoto error", e.getMessage());
                        if(musCallback != null){
                            JSONObject result = new JSONObject();
                            result.put("success", false);
                            result.put("errorMsg", "takePhoto error: " + e.getMessage());
                            musCallback.invoke(result);
                        }
                    }
                }
            });
        }catch (Throwable e){
            // Covers failures before or during the permission check; it only logs, since the
            // callback is invoked only from the listener paths.
            TLogWrapper.loge("STWeexPhoto", "takePhoto error", e.getMessage());
        }
    }

    @SuppressLint("RestrictedApi")
    @MUSMethod
    public void takePhotoWithParam(final boolean needCrop,final MUSCallback musCallback) {
        // Same flow as `takePhoto`, except that the granted branch also stores `needCrop` on the
        // host activity before the camera launches.
        try{
            /**
             * 权限校验
             */
            final BeanPermission beanPermission = new BeanPermission();
            beanPermission.isFatal = true;
            beanPermission.permission = Manifest.permission.CAMERA;
            beanPermission.permissionExplain = StationConstants.permissionRationaleTwo;
            final BeanPermission[] beanPermissions = {beanPermission};
            /**
             * 检查及准备相机权限
             */
            PermissionChecker.check(getInstance().getUIContext(), beanPermissions, new PermissionListener() {

                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean neverRemind) {
                    ToastUtil.show(getInstance().getUIContext(), "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650");
                    TLogWrapper.loge("STWeexPhoto", "takePhoto error", "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650");
                    if(musCallback != null){
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("errorMsg", "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650");
                        musCallback.invoke(result);
                    }
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    try{
                        /**
                         * 获取需要处理的Activity
                         */
                        Weex2Activity activity = (Weex2Activity)getInstance().getUIContext();
                        /**
                         * 设置回调
                         */
                        activity.setPhotoCallback(musCallback);
                        // The crop flag is kept on the activity, so it also applies to later
                        // results until another call changes it.
                        activity.setNeedCrop(needCrop);
                        /**
                         * 打开相机拍照
                         */
                        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        /**
                         * Android 7.0 及以上
                         */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            /**
                             * 给Intent加上读取Uri的权限标记
                             */
                            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        // Same output-Uri conversion as in `takePhoto`: the file path becomes a
                        // FileProvider content Uri for the camera app.
                        Uri uri = BitmapUtils.getUri(activity, true);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getInstance().getUIContext(), "com.milavan.station.fileprovider", new File(uri.getPath())));
                        activity.startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
                        TLogWrapper.logd("STWeexPhoto", "takePhoto", "startActivityForResult");
                    }catch (Throwable e){
                        TLogWrapper.loge("STWeexPhoto", "takePhoto error", e.getMessage());
                        if(musCallback != null){
                            JSONObject result = new JSONObject();
                            result.put("success", false);
                            result.put("errorMsg", "takePhoto error: " + e.getMessage());
                            musCallback.invoke(result);
                        }
                    }
                }
            });
        }catch (Throwable e){
            // Only logs; as in `takePhoto`, the page hears back only through the denial or granted
            // branches.
            TLogWrapper.loge("STWeexPhoto", "takePhoto error", e.getMessage());
        }
    }
}
