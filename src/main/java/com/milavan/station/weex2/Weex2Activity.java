/*
 * Hosts one StationWeex2Fragment for the URL in the launching intent's "url" extra, and reads two
 * boolean query flags from that URL that control back-press handling and the floating button. It
 * turns activity results into replies to the page. Scan results (request 1) are posted on
 * EventBus. Camera (18100), gallery (30002) and crop (18200) results become JSON objects passed to
 * the MUSCallback given to setPhotoCallback. setPhotoCallback, and setNeedCrop when cropping is
 * wanted, must be called before the picker is launched, or no reply is delivered. A single gallery
 * pick with needCrop set starts the crop intent, and the reply waits for request 18200, which
 * reads the output file saved in cropFile.
 */
package com.milavan.station.weex2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.weex.model.STScanEvent;
import com.milavan.station.utils.ImageCompressor;
import com.milavan.station.utils.ImageUtils;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Weex2Activity extends BaseActivity {

    /**
     * Created and added in onCreate; onBackPressed forwards every back press to it.
     */
    private StationWeex2Fragment weexFragment;
    /**
     * Read from the intent extras and passed unchanged into the fragment's arguments under the
     * same "url" key.
     */
    private String pageUrl;
    /**
     * Pending reply for a photo request. The gallery and crop branches set it to null after
     * replying, so a later result with no new callback is only logged.
     */
    private MUSCallback photoCallback;
    /**
     * Consulted only for single-item gallery picks; multi-select results are copied and returned
     * without cropping.
     */
    private boolean needCrop = false;

    /**
     * When true, back presses go only to the fragment and the activity stays open.
     */
    private boolean hijackBackPress = false;
    /**
     * Per-page override that can hide the floating button even when the global preference allows
     * it.
     */
    private boolean turnOffFloatingButton = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an extras bundle; without one this throws before the
        // guarded parsing below.
        pageUrl = getIntent().getExtras().getString("url");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.weex2_activity);
        try {
            // Flag parsing is wrapped in try so a malformed URL only prints a stack trace. For
            // example, "...?hijackBackPress=true" sets the flag, "TRUE" does too because
            // parseBoolean ignores case, and "1" leaves it false.
            if (!TextUtils.isEmpty(pageUrl)) {
                String hijackBackPressStr = Uri.parse(pageUrl).getQueryParameter("hijackBackPress");
                if (!TextUtils.isEmpty(hijackBackPressStr)) {
                    if (Boolean.parseBoolean(hijackBackPressStr)) {
                        hijackBackPress = true;
                    }
                }

                String turnOffFloatingButtonStr = Uri.parse(pageUrl).getQueryParameter("turnOffFloatingButton");
                if (!TextUtils.isEmpty(turnOffFloatingButtonStr)) {
                    if (Boolean.parseBoolean(turnOffFloatingButtonStr)) {
                        turnOffFloatingButton = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fragment reads the page URL from its arguments; the tag lets the fragment manager
        // find it later by name.
        FragmentManager fm = getSupportFragmentManager();
        weexFragment = new StationWeex2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", pageUrl);
        weexFragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.weex2_container, weexFragment, "ali_mus_fragment_tag");
        transaction.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Full-screen PDA mode leaves the button alone. Otherwise the global
        // "turnOnSuperSearchAll" preference (default true) decides, and the URL flag can only
        // switch the button off, never on when the preference is false.
        if (!mIsFullScreenPDA) {
            if (mSharePreferenceHelper.getBoolean("turnOnSuperSearchAll", true)) {
                if (turnOffFloatingButton) {
                    turnOffFloatingButton();
                } else {
                    turnOnFloatingButton();
                }
            } else {
                turnOffFloatingButton();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setPhotoCallback(MUSCallback photoCallback) {
        this.photoCallback = photoCallback;
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    /**
     * Kept from the gallery pick (30002) as the crop source. The crop result (18200) replies with
     * cropFile, the output file created by startCrop, not with the returned intent.
     */
    private Uri pickedUri;
    private File cropFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The request and result codes are logged only while a photo reply is pending.
        if (this.photoCallback != null) {
            TLogWrapper.logd(
                    "Weex2Activity",
                    "onActivityResult",
                    "requestCode:" + requestCode + ", resultCode" + resultCode
            );
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Each known request code has its own reply path; unknown codes are ignored after super
        // handles them.
        if (requestCode == 1) {
            STScanEvent scanEvent;
            // A scan event is posted only when the result string is non-empty.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("scan_result"))) {
                scanEvent = new STScanEvent();
                scanEvent.result = data.getStringExtra("scan_result");
                EventBus.getDefault().post(scanEvent);
            }
        } else if (requestCode == 18100) {
            handlePicResult(requestCode, resultCode, data);
        } else if (requestCode == 30002) {
            // With null data (such as a cancelled pick) a failure reply is sent.
            if (data == null) {
                if (photoCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("resultCode", resultCode);
                    photoCallback.invoke(result);
                    this.photoCallback = null;
                }
            } else {
                // ClipData is present for multi-select picks. Each item is compressed, then copied
                // to a local file, and items that fail to copy are skipped. With three images
                // picked and one failing, photoList holds two paths.
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    List<String> filePathList = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        Uri uri = data.getClipData().getItemAt(i).getUri();
                        uri = ImageUtils.compressImage(getBaseContext(), uri);
                        try {
                            String filePath = ImageCompressor.copyUriToFile(this, uri).getAbsolutePath();
                            if (!TextUtils.isEmpty(filePath)) {
                                filePathList.add(filePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (photoCallback != null) {
                        JSONObject result = new JSONObject();
                        // The result code is checked only after all items are copied, so a failure
                        // reply still follows the copying work.
                        if (isResultSuccess(resultCode)) {
                            result.put("success", true);
                            result.put("photoList", filePathList);
                        } else {
                            result.put("success", false);
                            result.put("resultCode", resultCode);
                        }
                        photoCallback.invoke(result);
                        this.photoCallback = null;
                    } else {
                        TLogWrapper.loge(
                                "Weex2Activity",
                                "onActivityResult_handlePicResult error",
                                "photoNavigatorJSCallback is null."
                        );
                    }
                } else {
                    // Single pick: the URI is kept in pickedUri so it can serve as the crop
                    // source.
                    pickedUri = data.getData();
                    // With cropping, no reply is sent now; photoCallback stays set until request
                    // 18200 arrives.
                    if (needCrop) {
                        startCrop(this, pickedUri);
                    } else {
                        // Stays empty if copying throws, so a success reply can carry an empty
                        // photoURL.
                        String filePath = "";
                        try {
                            filePath = ImageCompressor.copyUriToFile(this, pickedUri).getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (photoCallback != null) {
                            JSONObject result = new JSONObject();
                            if (isResultSuccess(resultCode)) {
                                result.put("success", true);
                                result.put("hasCropped", false);
                                result.put("photoURL", filePath);
                            } else {
                                result.put("success", false);
                                result.put("resultCode", resultCode);
                            }
                            photoCallback.invoke(result);
                            this.photoCallback = null;
                        } else {
                            TLogWrapper.loge(
                                    "Weex2Activity",
                                    "onActivityResult_handlePicResult error",
                                    "photoNavigatorJSCallback is null."
                            );
                        }
                    }

                }
            }
        } else if (requestCode == 18200) {
            // If cropFile was never set because startCrop did not launch, nothing is sent and the
            // callback stays pending.
            if (cropFile != null) {
                // The path is reported on success whatever the crop app wrote; on failure only
                // resultCode is returned.
                String filePath = cropFile.getAbsolutePath();
                if (photoCallback != null) {
                    JSONObject result = new JSONObject();
                    if (isResultSuccess(resultCode)) {
                        result.put("success", true);
                        result.put("hasCropped", true);
                        result.put("photoURL", filePath);
                    } else {
                        result.put("success", false);
                        result.put("resultCode", resultCode);
                    }
                    photoCallback.invoke(result);
                    this.photoCallback = null;
                } else {
                    TLogWrapper.loge(
                            "Weex2Activity",
                            "onActivityResult_handlePicResult error",
                            "photoNavigatorJSCallback is null."
                    );
                }
            }
        }
    }

    private void handlePicResult(int requestCode, int resultCode, @Nullable Intent data) {
        TLogWrapper.logd(
                "Weex2Activity",
                "onActivityResult_handlePicResult",
                "start"
        );

        Uri uri = BitmapUtils.getUri(this, false);
        String filePath = "";
        try {
            // If path resolution or compression throws, filePath keeps its initial empty value and
            // the error is logged.
            filePath = ImageUtils.compressImage(getRealFilePath(this, uri));
            if (!TextUtils.isEmpty(filePath)) {
                if (!filePath.startsWith("file:")) {
                    filePath = "file://" + filePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(
                    "Weex2Activity",
                    "onActivityResult_handlePicResult error",
                    e.getMessage()
            );
        }

        JSONObject argsJsonObject = new JSONObject();
        // A success reply uses whatever filePath holds, including the empty string left after a
        // failed compression.
        if (isResultSuccess(resultCode)) {
            argsJsonObject.put("success", true);
            argsJsonObject.put("photoURL", filePath);
        } else {
            argsJsonObject.put("success", false);
            TLogWrapper.loge(
                    "Weex2Activity",
                    "onActivityResult_handlePicResult error",
                    "resultCode:" + resultCode
            );
        }

        if (photoCallback != null) {
            photoCallback.invoke(argsJsonObject);
        } else {
            TLogWrapper.loge(
                    "Weex2Activity",
                    "onActivityResult_handlePicResult error",
                    "photoNavigatorJSCallback is null."
            );
        }
    }

    /**
     * Used by every photo reply to choose between a success payload and a failure payload.
     */
    private boolean isResultSuccess(int resultCode) {
        // 10001 is also treated as a successful result
        return resultCode == Activity.RESULT_OK || resultCode == 10001;
    }

    /**
     * 启动系统裁切页面
     * @param activity
     * @param uri
     */
    private static void startCrop(final Activity activity, Uri uri) {
        // The picked URI is the crop input, and the crop app writes its result to a new file in
        // the app's files directory. The app then reads that file back when request 18200 arrives.
        // Any exception, such as no activity handling the crop action, shows a toast and sends no
        // reply.
        try {
            Intent i = new Intent("com.android.camera.action.CROP");
            i.setDataAndType(uri, "image/*");
            i.putExtra("crop", "true");
            i.putExtra("aspectX", 0);
            i.putExtra("aspectY", 0);
            // Requests a 512 by 512 output image from the crop activity.
            i.putExtra("outputX", 512);
            i.putExtra("outputY", 512);
            i.putExtra("scale", true);
            // With return-data false, the image is written to EXTRA_OUTPUT rather than returned in
            // the result intent's extras.
            i.putExtra("return-data", false);
            File imageFile = createImageFile(activity);
            // If the output file cannot be created, no crop starts and the pending callback
            // receives nothing.
            if (imageFile != null) {
                // FileProvider throws IllegalArgumentException if no provider with this authority
                // covers the files directory; the catch below handles it.
                Uri outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                i.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Every activity that can handle the crop intent gets read and write access to the
                // output URI, because the one the user picks must write to it.
                for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY)) {
                    activity.grantUriPermission(info.activityInfo.packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The method is static, so the output file is stored on the activity through a
                // cast. This must happen before launching so request 18200 can find it.
                if (activity instanceof Weex2Activity) {
                    ((Weex2Activity) activity).cropFile = imageFile;
                }

                activity.startActivityForResult(i, 18200);
            }
        } catch (Exception e) {
            Toast.makeText(activity, "该设备不支持图片裁切", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a prefix of "JPEG_" plus a yyyyMMdd_HHmmss timestamp and an underscore.
     * createTempFile adds unique characters and ".jpg", so two calls within the same second still
     * give different files. Returns null when creation fails.
     */
    private static File createImageFile(Activity activity) {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
        File storageDir = activity.getFilesDir();
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Paths under "/storage" are returned unchanged. Any other URI, such as one with path
     * "/external/images/5", gets a new timestamped name in the app files directory, which is not
     * created here. A null URI returns null.
     */
    public static String resolveImagePath(Context context, Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/storage")) {
                return path;
            } else {
                // Unlike createImageFile, this name has no unique part, so two calls within the
                // same second return the same path.
                return context.getFilesDir() + "/" + "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_" + ".jpg";
            }
        }
        return null;
    }

    /**
     * Resolves a URI to a filesystem path. URIs without a scheme and file URIs return their path.
     * Content URIs are queried for the MediaStore DATA column. Any other scheme, an empty cursor
     * or a missing column yields null.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found; a null cursor is skipped.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onBackPressed() {
        // In both branches the fragment is notified first. Only the non-hijacked branch then falls
        // through to the superclass's default back handling.
        if (hijackBackPress) {
            weexFragment.dispatchBackPressed();
        } else {
            weexFragment.dispatchBackPressed();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        String rotationInfo = "rotation: " + rotation;
    }
}
