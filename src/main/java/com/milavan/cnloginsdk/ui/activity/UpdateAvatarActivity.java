/*
 * Lets the user replace their avatar with a camera photo or an album image. onCreate builds one
 * AvatarParam holding this activity, msgHandler, resources, the fragment manager and the static
 * WindVane callback, then shows a two-item bottom menu. Each item checks its runtime permissions,
 * prompting and requesting them if missing, and then launches the camera or picker for a result.
 * onActivityResult checks the returned file, uploads it through UploadFileUtil and passes the
 * media id to updateAvatarOnServer. The progress dialog and finishing the activity are driven by
 * messages to msgHandler, and upload failures go back through the WindVane callback when one is
 * set.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.AvatarParam;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;
import com.milavan.cnloginsdk.utils.FileUriUtils;
import com.milavan.cnloginsdk.utils.PermissionUtils;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.milavan.cnloginsdk.utils.UploadFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import app.util.PromptDialogs;
import app.util.UserSessionManager;

public class UpdateAvatarActivity extends BaseActivity implements CustomItemView {

    /**
     * Built once in onCreate and passed to every step. The camera flow also stores the temp photo
     * path and Uri in it, so onActivityResult can find the file after the camera returns.
     */
    private AvatarParam avatarParam;
    /**
     * Unregistered from the LocalBroadcastManager and cleared in onDestroy only when it is
     * non-null.
     */
    private BroadcastReceiver localReceiver;
    /**
     * Static, and read only when onCreate copies it into avatarParam, so a value assigned after
     * onCreate does not reach the running flow.
     */
    public static WVCallBackContext wVCallBackContext;
    private FragmentManager fragmentManager;

    /**
     * When true, onRestart calls initDatas once and then clears the flag.
     */
    protected boolean pendingReinit = false;
    /**
     * Created in onCreate before super.onCreate. It shows and dismisses the progress dialog and
     * finishes the activity for every other message code.
     */
    protected WeakActivityHandler msgHandler;


    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int GALLERY_REQUEST_CODE = 101;


    /**
     * Passed to ActivityCompat.requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 201;
    public static final int PERMISSION_GALLERY_REQUEST_CODE = 202;

    /**
     * Upload error code for which the failure's own message is shown instead of the generic
     * upload-failed text.
     */
    public static final int AVATAR_UPLOAD_DISABLE_CODE = 211006;

    /**
     * Reported by uploadAvatarFile when it gets a null path.
     */
    public static final int AVATAR_ERROR_CODE = 311006;

    /**
     * Message codes for msgHandler: 1005 shows the progress dialog, 1006 dismisses it, and 1004,
     * like any other code, finishes the activity.
     */
    public static final int UPDATE_PAGE_VIEW_CODE = 1004;
    public static final int DIALOG_SHOW_CODE = 1005;
    public static final int DIALOG_CLOSE_CODE = 1006;


    /**
     * Holds the last Uri returned by the gallery picker. The Uri built in captureFromCamera is a
     * separate local that is stored in avatarParam instead.
     */
    private Uri imageUri;


    /**
     * Required by CustomItemView and left empty here.
     */
    @Override
    public void getView(int i, View view, ViewGroup viewGroup) {

    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_update_avatar_activity;
    }

    @Override
    protected void initViews() {
        CNLoginManager.checkNameCorrection(this);
    }

    /**
     * Only RESULT_OK with one of the two request codes leads to an upload. Any other result code,
     * such as a cancelled camera or picker, finishes the activity through UPDATE_PAGE_VIEW_CODE.
     * RESULT_OK with an unknown request code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TBSdkLog.d("CnLoginSDK.UpdateAvatarActivity", "requestCode == " + requestCode);
        TBSdkLog.d("CnLoginSDK.UpdateAvatarActivity", "resultCode == " + resultCode);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // The path was saved into avatarParam by captureFromCamera before the camera
                    // launched. If it is null, nothing is uploaded and the activity stays open.
                    if (avatarParam.getMTempPhotoPath() != null) {
                        uploadTempPhoto(avatarParam, new CNUploadProgessCallBack() {
                            @Override
                            public void onProgress(long progress, long total) {
                            }

                            @Override
                            public void onSuccess(String avatarMediaId) {
                                TBSdkLog.d(avatarParam.getTag(), "onSuccess:"
                                        + avatarMediaId);
                                // Closes the dialog opened by uploadAvatarFile.
                                // UPDATE_PAGE_VIEW_CODE is sent right after updateAvatarOnServer
                                // is called, so the activity finishes without waiting for the
                                // server's reply.
                                avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                                if (avatarMediaId != null) {
                                    updateAvatarOnServer(avatarMediaId, avatarParam);
                                }
                                avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                            }

                            @Override
                            public void onFailure(int errCode, String message) {
                                TBSdkLog.d(avatarParam.getTag(), "onFailure:" + message);
                                avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                                String msg = avatarParam.getResources().getString(
                                        R.string.cnloginsdk_upload_avatar_failed);
                                // Code 211006 shows the message carried by the failure. Any other
                                // code, including 311006 with its empty message, shows the generic
                                // upload-failed string.
                                if (errCode == AVATAR_UPLOAD_DISABLE_CODE) {
                                    msg = message;
                                }
                                ToastUtil.Show2UI(avatarParam.getActivity(), msg);
                                // Also finishes the activity, so after a failure the toast is the
                                // user's only feedback here.
                                reportUploadFailure(avatarParam, errCode, msg);


                            }


                        });
                    }

                    break;
                case GALLERY_REQUEST_CODE:
                    // The picker returns the chosen image as the result intent's data Uri. A null
                    // Uri skips the upload and leaves the activity open.
                    imageUri = data.getData();
                    if (imageUri != null) {
                        TBSdkLog.d("CnLoginSDK.UpdateAvatarActivity",
                                "imageUri == " + imageUri.toString());
                        uploadImageUri(imageUri, avatarParam, new CNUploadProgessCallBack() {

                            @Override
                            public void onProgress(long progress, long total) {

                            }

                            @Override
                            public void onSuccess(String avatarMediaId) {
                                TBSdkLog.d(avatarParam.getTag(), "onSuccess:"
                                        + avatarMediaId);
                                // Same order as the camera path: close the dialog, request the
                                // server update, then finish.
                                avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                                if (avatarMediaId != null) {
                                    updateAvatarOnServer(avatarMediaId, avatarParam);
                                }
                                avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                            }

                            @Override
                            public void onFailure(int errCode, String message) {
                                TBSdkLog.d(avatarParam.getTag(), "onFailure:" + message);
                                avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                                String msg = avatarParam.getResources().getString(
                                        R.string.cnloginsdk_upload_avatar_failed);
                                if (errCode == AVATAR_UPLOAD_DISABLE_CODE) {
                                    msg = message;
                                }
                                ToastUtil.Show2UI(avatarParam.getActivity(), msg);
                                // Sends the WindVane error result, if a callback is set, and
                                // finishes the activity.
                                reportUploadFailure(avatarParam, errCode, msg);
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
        }else {
            msgHandler.sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }


    /**
     * Turns the picked Uri into a file path, then fully decodes the file to check that it is a
     * readable image before uploading by path. A blank path or an undecodable file shows a toast
     * and finishes the activity without calling the callback.
     */
    public void uploadImageUri(Uri imageUri, AvatarParam avatarParam, CNUploadProgessCallBack callBack) {
        String filePath = FileUriUtils.getFilePathByUri(avatarParam.getActivity(), imageUri);
        TBSdkLog.e(avatarParam.getTag(), "filePath == " + filePath);

        if (StringUtils.isBlank(filePath)) {

            String message = avatarParam.getResources().getString(
                    R.string.cnloginsdk_upload_avatar_failed);
            Toast.makeText(avatarParam.getActivity(),
                    message, Toast.LENGTH_LONG)
                    .show();
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
            return;
        }


        // The decode is only a check. The bitmap is recycled right away, and the upload reads the
        // file from filePath.
        Bitmap bitmap = BitmapFactory
                .decodeFile(filePath);

        if (bitmap == null) {
            TBSdkLog.e(avatarParam.getTag(), "bitmap is invalid,filePath == "
                    + filePath);
            String message = avatarParam.getResources().getString(
                    R.string.cnloginsdk_upload_file_exception);
            Toast.makeText(avatarParam.getActivity(), message,
                    Toast.LENGTH_LONG).show();
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        } else {
            // Frees the decoded pixels before the upload starts, since only the path is needed
            // from here on.
            bitmap.recycle();
            uploadAvatarFile(filePath, avatarParam, callBack);
        }
    }


    /**
     * Uploads the camera file at the path stored in avatarParam. A null path shows the generic
     * failure toast and finishes the activity instead.
     */
    public void uploadTempPhoto(AvatarParam avatarParam, CNUploadProgessCallBack callBack) {

        String filePath = avatarParam.getMTempPhotoPath();
        TBSdkLog.d(avatarParam.getTag(), "filePath == " + filePath);

        if (filePath != null) {
            uploadAvatarFile(filePath, avatarParam, callBack);
        } else {
            TBSdkLog.e(avatarParam.getTag(), "filePath == " + filePath);
            String message = avatarParam.getResources().getString(
                    R.string.cnloginsdk_upload_avatar_failed);
            Toast.makeText(avatarParam.getActivity(),
                    message, Toast.LENGTH_LONG)
                    .show();
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }

    /**
     * Shows the progress dialog and hands the file to UploadFileUtil.upload, which reports through
     * callBack. The dialog is closed by the callback's onSuccess or onFailure sending
     * DIALOG_CLOSE_CODE.
     */
    private void uploadAvatarFile(String filePath, AvatarParam avatarParam, CNUploadProgessCallBack callBack) {
        if (filePath == null) {
            // Fails through the callback, so the caller's toast and reportUploadFailure still run.
            // The code is 311006, so the generic text is shown rather than this empty message.
            callBack.onFailure(AVATAR_ERROR_CODE, "");
            return;
        }
        avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_SHOW_CODE);
        UploadFileUtil.upload(avatarParam, null, null,
                filePath, callBack);
    }

    /**
     * Puts success false, the error code as a string and the message into a WindVane result, and
     * sends it only when a callback context exists. It then always finishes the activity.
     */
    private void reportUploadFailure(AvatarParam avatarParam, int errCode, String msg) {
        if (avatarParam.getwVCallBackContext() != null) {
            WVResult wvResult = new WVResult("HY_SUCCESS");
            wvResult.addData("success", false);
            // Sent as text, e.g. errCode 211006 becomes "211006".
            wvResult.addData("errorCode", String.valueOf(errCode));
            wvResult.addData("errorMsg", msg);
            avatarParam.getwVCallBackContext().error(wvResult);
        }
        avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
    }


    @Override
    protected void onCreate(Bundle arg0) {

        // Read once so the handler can show it as the progress dialog title on DIALOG_SHOW_CODE.
        final String title = getResources().getString(R.string.cnloginsdk_upload_avatar);
        msgHandler = new WeakActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the handler has lost its activity are dropped.
                if (getActivity() != null) {
                    switch (msg.what) {
                        case DIALOG_SHOW_CODE:
                            showProgress(title);
                            break;
                        case DIALOG_CLOSE_CODE:
                            dismissProgressDialog();
                            break;
                        // Code 1004, code 107 and any unknown code all call finish.
                        case UPDATE_PAGE_VIEW_CODE:
                            finish();
                            break;
                        case 107:
                            finish();
                            break;
                        default:
                            finish();
                            break;
                    }
                }
            }
        };

        super.onCreate(arg0);
        fragmentManager = getSupportFragmentManager();
        // Assembled after super.onCreate. The static wVCallBackContext is copied here, so later
        // steps use this snapshot.
        avatarParam = new AvatarParam();
        // Setting the flag to true makes updateAvatarOnServer use the member-service path.
        avatarParam.setCustomerFlag(true);
        avatarParam.setTag("CnLoginSDK.UpdateAvatarActivity");
        avatarParam.setActivity(this);
        avatarParam.setmMsgHandler(msgHandler);
        avatarParam.setResources(getResources());
        avatarParam.setmFragmentManager(fragmentManager);
        avatarParam.setwVCallBackContext(wVCallBackContext);
        // The menu is shown right away, so the activity opens straight into the camera-or-album
        // choice.
        showAvatarMenu(avatarParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }

    /**
     * The flow continues only when every requested permission is granted. An empty result array,
     * as with an interrupted request, does nothing and leaves the activity open. Any denial shows
     * a toast and finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean prossAll = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        prossAll = false;
                        break;
                    }
                }
                if (prossAll) {
                    captureFromCamera(avatarParam);
                } else {
                    // Permission Denied
                    String msg = grantResults[0] != 0 ? getResources().getString(R.string.cnloginsdk_grant_camera_permission)
                            : getResources().getString(R.string.cnloginsdk_grant_storage_permission);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else if (requestCode == PERMISSION_GALLERY_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean prossAll = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        prossAll = false;
                        break;
                    }
                }
                if (prossAll) {
                    pickFromGallery(avatarParam);
                } else {
                    // Permission Denied
                    String msg = getResources().getString(R.string.cnloginsdk_grant_storage_permission);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            // Reached only for the gallery request code.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs initDatas once on the first restart after pendingReinit is set.
        if (pendingReinit) {
            initDatas();
            pendingReinit = false;
        }
    }

    /**
     * Checks that some activity can handle ACTION_PICK for external images before launching. With
     * none, it shows a toast and finishes instead. The picker is started from avatarParam's
     * activity, so the result returns to onActivityResult here.
     */
    public void pickFromGallery(AvatarParam avatarParam) {
        Activity activity = avatarParam.getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        int listSize = list.size();
        if (listSize != 0) {
            avatarParam.getActivity().startActivityForResult(intent, GALLERY_REQUEST_CODE);
        } else {
            ToastUtil.Show2UI(activity, "无法打开手机相册！");
            finish();
        }
    }

    /**
     * Builds two menu items, camera first and then album, each bound to the same bottom-sheet
     * fragment. A click only starts the matching permission check. The fragment is shown under
     * avatarParam's tag.
     */
    public void showAvatarMenu(final AvatarParam avatarParam) {
        String takePicture = avatarParam.getResources().getString(R.string.cnloginsdk_take_photograph);
        String chooseFromAlbum = avatarParam.getResources().getString(R.string.cnloginsdk_choose_from_album);

        final UpdateAvatarBottomMenuFragment updateBottomMenuAvatierFragment = new UpdateAvatarBottomMenuFragment();
        updateBottomMenuAvatierFragment.setAvatarParam(avatarParam);
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        final MenuItem takePhotoMenuItem = new MenuItem();
        takePhotoMenuItem.setText(takePicture);
        takePhotoMenuItem
                .setMenuItemOnClickListener(new MenuItemOnClickListener(
                        updateBottomMenuAvatierFragment, takePhotoMenuItem) {

                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        requestCameraPermission(avatarParam);
                    }
                });

        final MenuItem pickPhotoMenuItem = new MenuItem();
        pickPhotoMenuItem.setText(chooseFromAlbum);
        pickPhotoMenuItem
                .setMenuItemOnClickListener(new MenuItemOnClickListener(
                        updateBottomMenuAvatierFragment, pickPhotoMenuItem) {

                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        requestStoragePermission(avatarParam);
                    }
                });

        menuItems.add(takePhotoMenuItem);
        menuItems.add(pickPhotoMenuItem);
        updateBottomMenuAvatierFragment.setMenuItems(menuItems);
        updateBottomMenuAvatierFragment.show(avatarParam.getmFragmentManager(),avatarParam.getTag());
    }

    private void requestCameraPermission(AvatarParam avatarParam) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // With the permission already granted, the camera opens at once. Otherwise a prompt with
        // the app name formatted into it explains the need, and the system request is made only
        // after the user confirms.
        if (!PermissionUtils.checkPermissions(this, permissions)) {
            final String appName = getString(R.string.app_name);
            PromptDialogs.showPrompt(UpdateAvatarActivity.this, String.format(avatarParam.getActivity().getString(R.string.cnloginsdk_pms_ask_camera), appName),
                    new PromptDialogs.PromptListener() {
                        @Override
                        public void onConfirmed() {
                            // The result comes back to onRequestPermissionsResult under
                            // PERMISSION_CAMERA_REQUEST_CODE.
                            ActivityCompat.requestPermissions(UpdateAvatarActivity.this, permissions, PERMISSION_CAMERA_REQUEST_CODE);
                        }
                    });
        } else {
            captureFromCamera(avatarParam);
        }
    }

    private void requestStoragePermission(AvatarParam avatarParam) {
        // Both storage permissions are requested together, and onRequestPermissionsResult needs
        // every one of them granted before opening the picker.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionUtils.checkPermissions(avatarParam.getActivity(), permissions)) {
            final String appName = getString(R.string.app_name);
            PromptDialogs.showPrompt(UpdateAvatarActivity.this, String.format(avatarParam.getActivity().getString(R.string.cnloginsdk_pms_ask_storage), appName),
                    new PromptDialogs.PromptListener() {
                        @Override
                        public void onConfirmed() {
                            ActivityCompat.requestPermissions(UpdateAvatarActivity.this, permissions, PERMISSION_GALLERY_REQUEST_CODE);
                        }
                    });
        } else {
            pickFromGallery(avatarParam);
        }
    }


    /**
     * Creates an empty target file named after the current millisecond time in the app's internal
     * files directory, e.g. files/<millis>.jpg, and asks the camera to write into it. The path is
     * saved in avatarParam before launching, so onActivityResult can upload it. Any exception is
     * logged and finishes the activity.
     */
    public void captureFromCamera(AvatarParam avatarParam) {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片时间不同。
            String mTempPhotoPath = avatarParam.getActivity().getFilesDir() + File.separator
                    + System.currentTimeMillis() + ".jpg";
            TBSdkLog.d(avatarParam.getTag(), "mTempPhotoPath ==" + mTempPhotoPath);
            File mTempPhotoFile = new File(mTempPhotoPath);
            Uri imageUri;

            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(avatarParam.getActivity(), avatarParam.getActivity().getPackageName() + ".fileprovider", mTempPhotoFile);
            } else {
                imageUri = Uri.fromFile(mTempPhotoFile);
            }

            avatarParam.setMTempPhotoPath(mTempPhotoPath);
            avatarParam.setImageUri(imageUri);

            cameraIntent
                    .putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            avatarParam.getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            TBSdkLog.e(avatarParam.getTag(), e.getMessage());
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }



    /**
     * A null id returns at once. With the customer flag set, the member service updates the avatar
     * and its result is reported through the WindVane callback. Otherwise an Mtop request is sent
     * and, on a true result, the activity is finished and a local avatar-updated broadcast is
     * sent.
     */
    public void updateAvatarOnServer(String avatarId, final AvatarParam avatarParam) {
        if (avatarId == null) {
            return;
        }
        final WVResult wvResult = new WVResult("HY_SUCCESS");
        if (avatarParam.getCustomerFlag()) {
            CnMemberServices.getUserCenterService().updateAvatar(avatarId, new RpcCallback<String>() {
                @Override
                public void onCompletion(ResponseResult<String> responseResult) {
                    // Success needs the call to succeed and the data to be "true" in any letter
                    // case, e.g. "TRUE". "false" or null data goes to the error branch.
                    if (responseResult.isSuccess() && responseResult.getData() != null && "true".equalsIgnoreCase(responseResult.getData())) {
                        wvResult.addData("success", true);
                        wvResult.addData("msg", "成功了");
                        avatarParam.getwVCallBackContext().success(wvResult);
                        // After a confirmed change, the session's user info is refreshed so other
                        // screens can show the new avatar.
                        UserSessionManager.getInstance().refreshUserInfo();
                    } else {
                        wvResult.addData("success", false);
                        wvResult.addData("errorCode", responseResult.getErrorCode());
                        wvResult.addData("errorMsg", responseResult.getErrorMessage());
                        avatarParam.getwVCallBackContext().error(wvResult);
                    }
                }
            });
        } else {
            // A false result does nothing here, and a failure only shows the server's message as a
            // toast.
            MtopCNRequest.updateAvatar(avatarParam, null, null, avatarId, new CNCommonCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuccess) {
                    if (isSuccess) {
                        avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                        // The action string is the enum constant's name, which receivers must
                        // register for.
                        Intent broadcastIntent = new Intent(
                                CNLoginAction.CN_NOTIFY_UPDATE_AVATAR.name());
                        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                                .getInstance(avatarParam.getActivity());
                        mLocalBroadcastManager
                                .sendBroadcast(broadcastIntent);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.Show2UI(avatarParam.getActivity(), msg);
                }
            });
        }
    }
}
