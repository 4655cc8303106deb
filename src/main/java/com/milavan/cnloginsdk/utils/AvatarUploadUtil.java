/*
 * Runs an avatar change from the menu to the server. setAvatar shows a two-item bottom menu, and
 * each item either starts the camera or gallery activity at once or only asks for the missing
 * permission. After a result, uploadFile(AvatarParam) uploads the camera's temp file and
 * uploadFile(Uri, AvatarParam) uploads the picked image. Both go through upload, which sends the
 * file and then asks the user center service to set the returned media id as the avatar.
 * AvatarParam holds the shared state, including the temp path and image Uri that takePhoto stores,
 * so takePhoto must run before uploadFile(AvatarParam).
 */
package com.milavan.cnloginsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.AvatarParam;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.UserSessionManager;

/**
 * The avatar change of the user info page: a menu to take or pick a photo (request codes 100
 * camera, 101 gallery, for permissions and results alike), then the upload and the server update.
 * The page's handler hears 1005 (uploading), 1006 (done) and 1004 (refresh the user info).
 */
public class AvatarUploadUtil {
    /**
     * One code per source serves both the permission request and the activity start, so a caller
     * tells camera from gallery by the same number in either callback.
     */
    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int GALLERY_REQUEST_CODE = 101;
    private static final int MSG_REFRESH = 1004;
    private static final int MSG_UPLOADING = 1005;
    private static final int MSG_DONE = 1006;

    public static void setAvatar(final AvatarParam avatarParam) {
        UpdateAvatarBottomMenuFragment menu = new UpdateAvatarBottomMenuFragment();
        menu.setAvatarParam(avatarParam);
        List<MenuItem> items = new ArrayList<>();
        MenuItem take = new MenuItem();
        take.setText(avatarParam.getResources().getString(R.string.cnloginsdk_take_photograph));
        take.setMenuItemOnClickListener(new MenuItemOnClickListener(menu, take) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                String[] permissions = {Manifest.permission.CAMERA};
                // When the permission is missing, this click only requests it and takePhoto is not
                // called from this branch.
                if (PermissionUtils.checkPermissions(avatarParam.getActivity(), permissions)) {
                    takePhoto(avatarParam);
                } else {
                    ActivityCompat.requestPermissions(avatarParam.getActivity(), permissions, CAMERA_REQUEST_CODE);
                }
            }
        });
        MenuItem pick = new MenuItem();
        pick.setText(avatarParam.getResources().getString(R.string.cnloginsdk_choose_from_album));
        pick.setMenuItemOnClickListener(new MenuItemOnClickListener(menu, pick) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // Picking from the gallery needs only read access to external storage, so no
                // camera permission is asked here.
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionUtils.checkPermissions(avatarParam.getActivity(), permissions)) {
                    choosePhoto(avatarParam);
                } else {
                    ActivityCompat.requestPermissions(avatarParam.getActivity(), permissions, GALLERY_REQUEST_CODE);
                }
            }
        });
        items.add(take);
        items.add(pick);
        menu.setMenuItems(items);
        menu.show(avatarParam.getmFragmentManager(), avatarParam.getTag());
    }

    /**
     * Opens the camera; the photo goes to a temp file whose path avatarParam keeps.
     */
    public static void takePhoto(AvatarParam avatarParam) {
        Activity activity = avatarParam.getActivity();
        // Prefers the external cache and falls back to the internal cache when getExternalCacheDir
        // returns null. The millisecond stamp gives each shot a new name, avatar_<millis>.jpg.
        File photo = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "avatar_" + System.currentTimeMillis() + ".jpg");
        // Saved before the camera starts because with EXTRA_OUTPUT the camera writes into the
        // given Uri and its result carries no image, so this path is the only way back to the
        // file.
        avatarParam.setMTempPhotoPath(photo.getAbsolutePath());
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } else {
            imageUri = Uri.fromFile(photo);
        }
        avatarParam.setImageUri(imageUri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write through a content Uri it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public static void choosePhoto(AvatarParam avatarParam) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        avatarParam.getActivity().startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Uploads the photo the camera wrote to the temp file.
     */
    public static void uploadFile(AvatarParam avatarParam) {
        upload(avatarParam.getMTempPhotoPath(), avatarParam);
    }

    /**
     * Uploads the picked image.
     */
    public static void uploadFile(Uri imageUri, AvatarParam avatarParam) {
        upload(FileUriUtils.getFilePathByUri(avatarParam.getActivity(), imageUri), avatarParam);
    }

    private static void upload(String filePath, final AvatarParam avatarParam) {
        // A path that could not be resolved ends here with a failure toast and no handler message,
        // so the page never enters the uploading state.
        if (filePath == null) {
            ToastUtil.Show2UI(avatarParam.getActivity(), avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed));
            return;
        }
        // Both outcomes below, the updateAvatar completion and onFailure, send MSG_DONE, which
        // ends the state this message begins.
        avatarParam.getmMsgHandler().sendEmptyMessage(MSG_UPLOADING);
        UploadFileUtil.upload(avatarParam, null, null, filePath, new CNUploadProgessCallBack() {
            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onSuccess(String mediaId) {
                // The upload only yields a media id, and the avatar changes only if this second
                // call succeeds.
                CnMemberServices.getUserCenterService().updateAvatar(mediaId, new RpcCallback<String>() {
                    @Override
                    public void onCompletion(ResponseResult<String> response) {
                        // Sent before the result is checked, so the uploading state ends on
                        // success and on error alike.
                        avatarParam.getmMsgHandler().sendEmptyMessage(MSG_DONE);
                        if (response.isSuccess()) {
                            UserSessionManager.getInstance().refreshUserInfo();
                            avatarParam.getmMsgHandler().sendEmptyMessage(MSG_REFRESH);
                        } else {
                            // A null error message shows nothing, because ToastUtil.show returns
                            // early on null.
                            ToastUtil.Show2UI(avatarParam.getActivity(), response.getErrorMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                avatarParam.getmMsgHandler().sendEmptyMessage(MSG_DONE);
                // The error code and message are dropped, so the user always sees the fixed
                // failure text.
                ToastUtil.Show2UI(avatarParam.getActivity(), avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed));
            }
        });
    }
}
