/*
 * Bridges a Weex MUS page to the native photo picker and to a guarded file delete. Each picture
 * method stores the caller's callback in a shared field and then starts the camera, the album or a
 * crop through PhotoPicker. The result comes back later in onActivityResult, which routes it by
 * request code to the matching PhotoPicker handler along with that stored callback. Because the
 * field is shared, a second request made before the first returns replaces the callback, so only
 * the latest caller gets the answer. deletePhoto does not use the field: it answers through its
 * own callback right away.
 */
package com.milavan.station.bridge.picture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.station.foundation.toast.ToastUtil;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.ActionPopup;
import app.util.PhotoPicker;
import app.util.PopupItemListener;

@SuppressLint("RestrictedApi")
public class MUSPictureSelectModule extends MUSModule {

    public static final String TAG = "pictureSelect";

    /**
     * Callback of the most recent picture request. onActivityResult hands it to PhotoPicker, so it
     * has to be assigned before the picker or popup is shown.
     */
    private MUSCallback callback;

    /**
     * UI context cast to Activity. It is re-read on each request and on each activity result
     * instead of being trusted from an earlier call.
     */
    private Activity activity;

    private View rootView;

    /**
     * 拍照需要裁剪时传的code
     */
    public static final int CROP_PHOTO_CODE = 18105;
    /**
     * 拍照返回的code
     */
    public static final int PHOTO_CODE = 18106;

    /**
     * Album request codes with and without crop. onActivityResult compares incoming codes against
     * these and the two photo codes above, and that comparison decides which PhotoPicker handler
     * runs.
     */
    public static final int CROP_ALBUM_CODE = 30005;

    public static final int ALBUM_CODE = 30006;

    public MUSPictureSelectModule(String s, MUSDKInstance MUSDKInstance) {
        super(s, MUSDKInstance);
    }

    /**
     * Shows an action popup anchored on the activity's decor view. Picking a source always turns
     * cropping on, unlike takePhoto and selectPhotoFromAlbum, where needCrop comes from the
     * caller.
     */
    @MUSMethod
    public void choosePicAndCrop(MUSCallback callback) {
        this.callback = callback;
        List<String> objects = new ArrayList<>();
        objects.add("拍照上传");
        objects.add("相册上传");
        objects.add("取消");
        // The cast assumes the instance's UI context is an Activity, because the popup needs its
        // window and decor view.
        activity = (Activity) getInstance().getUIContext();
        rootView = activity.getWindow().getDecorView();
        ActionPopup popup = new ActionPopup(rootView, objects, activity);
        popup.setListener(new PopupItemListener() {
            @Override
            public void onDismiss() {
                if (null != popup) {
                    popup.dismiss();
                }
            }

            @Override
            public void onItemClick(int position) {
                // Positions follow the order of the labels added above: 0 is camera, 1 is album
                // and 2 is cancel. Reordering that list changes which action each index starts.
                if (position == 0) {
                    PhotoPicker.takePhoto(activity, true);
                } else if (position == 1) {
                    PhotoPicker.openAlbum(activity, true);
                }

                // The popup is dismissed after every click, including the cancel entry, which
                // starts nothing.
                if (null != popup) {
                    popup.dismiss();
                }
            }
        });
        popup.setTitle("请选择图片/拍摄上传");

    }

    @MUSMethod
    public void cropPic(String tmpPicUrl, MUSCallback callback) {
        if (TextUtils.isEmpty(tmpPicUrl)) {
            return;
        }
        this.callback = callback;
        JSONObject params = JSON.parseObject(tmpPicUrl);
        String url = params.getString("url");
        // PhotoPicker checks storage permission before cropping. The stored callback is what its
        // result handlers receive later.
        PhotoPicker.checkStoragePermissionAndCrop((Activity) getInstance().getUIContext(), url);
    }

    @MUSMethod
    public void deletePhoto(String jsonData, MUSCallback callback) {
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(jsonData);
        String url = jsonObject.getString("url");
        try {
            File f;
            if (url.startsWith("file://")) {
                Uri uri = Uri.parse(url);
                f = new File(uri.getPath());
            } else {
                f = new File(url);
            }

            Context ctx = getInstance().getUIContext();
            // The three directory checks run in order and stop at the first match.
            // getExternalCacheDir and getExternalFilesDir can return null when external storage is
            // unavailable, and isInside counts that as no match.
            if (f.exists() && (isInside(f, ctx.getCacheDir())
                    || isInside(f, ctx.getExternalCacheDir())
                    || isInside(f, ctx.getExternalFilesDir(null)))) {
                f.delete();
            }
            // Success is reported whether or not a file was actually deleted.
            HybridResponse response = HybridResponse.newSuccessResponse();
            if (callback != null) {
                callback.invoke(response);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. A separator is appended so a sibling with the same prefix fails: with dir /data/cache,
     * /data/cache2/a.jpg fails and /data/cache/a.jpg passes. The directory itself also fails. The
     * IOException that getCanonicalPath can throw is caught in deletePhoto.
     */
    private static boolean isInside(File f, File dir) throws IOException {
        if (dir == null) {
            return false;
        }
        String base = dir.getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }

    /**
     * Routes each result by request code. Camera codes go to onPicResult and album codes go to
     * onAlbumResult, with the boolean saying whether cropping was asked for. Codes not listed here
     * are ignored, and the stored callback is passed in every branch.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity is fetched again from the instance so the handlers use the current UI
        // context.
        activity = (Activity) getInstance().getUIContext();
        if (requestCode == PHOTO_CODE) {
            PhotoPicker.onPicResult(activity, false, requestCode, resultCode, callback);
        } else if (requestCode == CROP_PHOTO_CODE) {
            PhotoPicker.onPicResult(activity, true, requestCode, resultCode, callback);
        } else if (requestCode == ALBUM_CODE) {
            PhotoPicker.onAlbumResult(activity, false, requestCode, resultCode, data, callback);
        } else if (requestCode == CROP_ALBUM_CODE) {
            PhotoPicker.onAlbumResult(activity, true, requestCode, resultCode, data, callback);
        } else if (requestCode == 69) {
            // request code of the crop screen
            PhotoPicker.onCropResult(activity, data, callback);
        }
    }

    /**
     * The parameter is a JSON string with a needCrop flag, and an empty string means no crop. If
     * the UI context is not a FragmentActivity, only a toast is shown; the callback is neither
     * stored nor called.
     */
    @MUSMethod
    public void selectPhotoFromAlbum(String tmpPicUrl, MUSCallback callback) {
        if ((getInstance().getUIContext() instanceof FragmentActivity)) {
            activity = (Activity) getInstance().getUIContext();
            this.callback = callback;
            Boolean needCrop;
            if (TextUtils.isEmpty(tmpPicUrl)) {
                needCrop = false;
            } else {
                JSONObject params = JSON.parseObject(tmpPicUrl);
                needCrop = params.getBoolean("needCrop");
            }
            PhotoPicker.openAlbum(activity, needCrop);
        } else {
            ToastUtil.show(getInstance().getUIContext(), "环境异常");
        }
    }

    /**
     * Uses the same parameter handling and FragmentActivity guard as selectPhotoFromAlbum, but
     * opens the camera instead of the album.
     */
    @MUSMethod
    public void takePhoto(String tmpPicUrl, MUSCallback callback) {
        if ((getInstance().getUIContext() instanceof FragmentActivity)) {
            activity = (Activity) getInstance().getUIContext();
            this.callback = callback;
            Boolean needCrop;
            if (TextUtils.isEmpty(tmpPicUrl)) {
                needCrop = false;
            } else {
                JSONObject params = JSON.parseObject(tmpPicUrl);
                needCrop = params.getBoolean("needCrop");
            }
            PhotoPicker.takePhoto(activity, needCrop);
        } else {
            ToastUtil.show(getInstance().getUIContext(), "环境异常");
        }
    }
}
