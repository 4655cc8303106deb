/*
 * Lets a page pick an image from the camera or a content chooser, optionally crop it with UCrop,
 * and get back a file path. Each flow pairs a launcher with a handler the host activity calls from
 * onActivityResult: takePhoto with onPicResult, openAlbum with onAlbumResult, and any crop with
 * onCropResult. Static fields carry paths from launcher to handler, so a second flow started
 * before the first result arrives overwrites them. Handlers answer a MUSCallback with a JSON
 * object holding photoURL or errorCode, and a JSCallback with a HybridResponse.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.weex.bridge.JSCallback;
import com.yalantis.ucrop.UCrop;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPicker {
    /**
     * Built as the external Pictures folder plus "/photo/" by every launcher; onPicResult reuses
     * it without rebuilding, so there it is only valid after takePhoto has run.
     */
    private static String photoDir;
    /**
     * Newest output file: the crop target, the copied album image, or after an uncropped camera
     * result the captured photo itself.
     */
    private static String outputPath;
    /**
     * Camera capture target set by takePhoto; onPicResult clears it when reporting it directly,
     * while a crop leaves it set for onCropResult to delete.
     */
    private static String lastPhotoPath;
    /**
     * FileProvider content URI of the capture file, given to the camera and later used as the crop
     * source.
     */
    private static Uri pictureUri;
    private static Uri cropOutputUri;


    /**
     * Copies the content behind uri into targetPath and replaces any existing file. An IOException
     * is logged and the partly written target is removed.
     */
    public static void copyUriToFile(Context context, Uri uri, String targetPath) {
        InputStream inputStream = null;
        OutputStream out = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            File targetFile = new File(targetPath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.createNewFile();

            out = new FileOutputStream(targetFile);
            // Copies in 4 KB blocks until read returns -1 at end of stream; each write uses only
            // the len bytes actually read.
            byte buffer[] = new byte[4*1024];
            int len = 0;
            while((len=inputStream.read(buffer))!=-1){
                out.write(buffer, 0, len);
            }
            out.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(out);
            new File(targetPath).delete();
        } finally {
            // closeQuietly skips nulls and swallows IOException, so this also covers a failure
            // before either stream was opened.
            closeQuietly(out);
            closeQuietly(inputStream);
        }
    }

    /**
     * Closes the resource if present and discards any IOException, so cleanup never throws out of
     * a finally block.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Asks for write-storage permission, then launches UCrop on filePath with a new timestamped
     * output file; the crop result returns to the activity for onCropResult. On denial only a
     * toast appears and no callback fires.
     */
    public static void checkStoragePermissionAndCrop(final Activity activity, final String filePath) {
        BeanPermission storagePer = new BeanPermission();
        storagePer.isFatal = true;
        storagePer.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        storagePer.permissionExplain = PermissionMessages.storagePermissionMessage;
        PermissionChecker.check(activity, new BeanPermission[]{storagePer}, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean neverAskAgain) {
                ToastUtil.show(activity, "您拒绝了图片授权");

            }

            @Override
            public void permissionGranted(@NonNull String[] permission) {
                UCrop.Options option = new UCrop.Options();
                option.c(true);
                option.b(true);

                //生成的图片路径
                photoDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/photo/";
                File temp = new File(photoDir);
                if (!temp.exists()) {
                    temp.mkdirs();
                }
                // Names the file by the current millisecond, e.g. photoDir + "1700000000000.jpg";
                // two launches in the same millisecond would share a name.
                outputPath = photoDir + System.currentTimeMillis() + ".jpg";
                cropOutputUri = Uri.fromFile(new File(outputPath));
                //原图的路径
                File sourceFile;
                if (filePath.startsWith("file://")){
                    Uri uri = Uri.parse(filePath);
                    sourceFile = new File(uri.getPath());
                } else {
                    sourceFile = new File(filePath);
                }

                UCrop ucrop = UCrop.of(Uri.fromFile(sourceFile), PhotoPicker.cropOutputUri);
                ucrop.withOptions(option);
                ucrop.start(activity);
            }

        });
    }

    /**
     * Handles the chooser result: with needCut the picked URI goes to UCrop and the answer comes
     * later through onCropResult; otherwise the image is copied into photoDir, passed to
     * PhotoProcessor and reported at once.
     */
    public static void onAlbumResult(final Activity activity, boolean needCut, final int requestCode, final int resultCode, final Intent data, final Object callback){
        TLogWrapper.logd("STWeexPhoto", "onActivityResult_handleAlbumResult", "start");
        // With no result Intent, for example after a cancelled chooser, the callback is never
        // invoked.
        if (data == null){
            return;
        }

        Uri imageUri = data.getData();

        if(needCut) {
            UCrop.Options option = new UCrop.Options();
            option.c(true);
            option.b(true);

            //生成的图片路径
            photoDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/photo/";
            File temp = new File(photoDir);
            if (!temp.exists()) {
                temp.mkdirs();
            }
            outputPath = photoDir + System.currentTimeMillis() + ".jpg";
            cropOutputUri = Uri.fromFile(new File(outputPath));

            // Crops straight from the content URI, so no local copy is made first.
            UCrop ucrop = UCrop.of(imageUri, PhotoPicker.cropOutputUri);
            ucrop.withOptions(option);
            ucrop.start(activity);


        } else {
            photoDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/photo/";
            File temp = new File(photoDir);
            if (!temp.exists()) {
                temp.mkdirs();
            }
            outputPath = photoDir + System.currentTimeMillis() + ".jpg";

            // Copying gives the page a plain file path instead of a content URI; a failed copy
            // deletes the target, so the existence check below reports failure.
            copyUriToFile(activity, imageUri, outputPath);

            PhotoProcessor.process(outputPath);

            HybridResponse hybridResponse;
            JSONObject json = new JSONObject();
            // -1 is Activity.RESULT_OK and 10001 is also accepted; success additionally needs the
            // copied file to exist.
            if ((resultCode == -1||resultCode==10001) && new File(outputPath).exists()) {
                hybridResponse = HybridResponse.newSuccessResponseWithKV("photoURL", outputPath);
                json.put("photoURL", outputPath);

            } else {
                // The request code, not the result code, is sent back as the error code.
                json.put("errorCode", requestCode);
                hybridResponse = HybridResponse.newFailResponse(requestCode, "");
                TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", "resultCode:" + resultCode);
            }

            // Dispatch by callback type: MUSCallback gets the bare JSON object, JSCallback the
            // HybridResponse, and anything else, null included, is only logged.
            if(callback instanceof MUSCallback){
                ((MUSCallback)callback).invoke(json);
            }else if(callback instanceof JSCallback){
                ((JSCallback)callback).invoke(hybridResponse);
            } else {
                TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", "photoNavigatorJSCallback is null.");
            }

        }

    }

    /**
     * Reads UCrop's output URI from the result Intent and reports its file path as photoURL; a
     * missing output shows a toast and never invokes the callback.
     */
    public static void onCropResult(final Activity activity, @NonNull Intent data, final Object callback){
        if (data == null){
            return;
        }
        Uri uri = UCrop.getOutput(data);

        if (uri != null) {
            final HybridResponse hybridResponse = HybridResponse.newSuccessResponseWithKV("photoURL", uri.getPath());
            JSONObject json = new JSONObject();
            json.put("photoURL", uri.getPath());
            if(callback instanceof MUSCallback){
                ((MUSCallback)callback).invoke(json);
            }else if(callback instanceof JSCallback){
                ((JSCallback)callback).invoke(hybridResponse);
            } else {
                TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", "photoNavigatorJSCallback is null.");
            }

            // After a camera-then-crop flow this still names the uncropped capture, which is
            // deleted once the cropped path has been reported.
            if (!TextUtils.isEmpty(lastPhotoPath)) {
                File file = new File(lastPhotoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } else {
            Toast.makeText(activity, "未获取到裁剪图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the camera result; takePhoto must have set photoDir, lastPhotoPath and pictureUri
     * first. PhotoProcessor runs on the capture, then a successful result with needCut is cropped
     * into a new file and anything else is reported straight to the callback.
     */
    public static void onPicResult(final Activity activity, boolean needCut, final int requestCode, final int resultCode, final Object callback){
        TLogWrapper.logd("STWeexPhoto", "onActivityResult_handlePicResult", "start");
        try {
            // Processing failures are only logged, so the result is still cropped or reported.
            PhotoProcessor.process(lastPhotoPath);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", e.getMessage());
        }
        // A cancelled capture never crops, even with needCut; it falls to the failure report
        // below.
        if (needCut && (resultCode == -1||resultCode==10001)) {
            UCrop.Options option = new UCrop.Options();
            option.c(true);
            option.b(true);

            //生成的图片路径
            outputPath = photoDir + System.currentTimeMillis() + ".jpg";
            Uri imagUri = Uri.fromFile(new File(outputPath));
            cropOutputUri = imagUri;

            UCrop ucrop = UCrop.of(pictureUri, imagUri);
            ucrop.withOptions(option);
            ucrop.start(activity);
        } else {
            // Clearing lastPhotoPath keeps a later onCropResult from deleting the file just handed
            // back.
            outputPath = lastPhotoPath;
            lastPhotoPath = null;


            HybridResponse hybridResponse;
            JSONObject json = new JSONObject();
            if (resultCode == -1||resultCode==10001) {
                // A file-scheme string is reduced to its path; the plain path set by takePhoto
                // passes through unchanged.
                json.put("photoURL", outputPath.startsWith("file")? Uri.parse(outputPath).getPath() : outputPath);
                hybridResponse = HybridResponse.newSuccessResponseWithKV("photoURL", outputPath.startsWith("file")? Uri.parse(outputPath).getPath() : outputPath);

            } else {
                json.put("errorCode", requestCode);
                hybridResponse = HybridResponse.newFailResponse(requestCode, "");
                TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", "resultCode:" + resultCode);
            }

            if(callback instanceof MUSCallback){
                ((MUSCallback)callback).invoke(json);
            }else if(callback instanceof JSCallback){
                ((JSCallback)callback).invoke(hybridResponse);
            } else {
                TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", "photoNavigatorJSCallback is null.");
            }
        }

    }

    /**
     * Opens a chooser for any openable image with request code 30005 when cropping is wanted and
     * 30006 otherwise, which the host maps back to onAlbumResult's needCut. Any Throwable,
     * including from unboxing a null needCut, is swallowed.
     */
    public static void openAlbum(final Activity activity, Boolean needCut){
        {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), needCut?30005:30006);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Requests camera permission, then starts the camera writing into a new timestamped file under
     * photoDir; request code 18105 asks for a crop afterwards and 18106 does not.
     */
    public static void takePhoto(final Activity activity, final boolean fCounterCrop){
        try {
            BeanPermission cameraPer = new BeanPermission();
            cameraPer.isFatal = true;
            cameraPer.permission = Manifest.permission.CAMERA;
            cameraPer.permissionExplain = PermissionMessages.cameraPermissionMessage;

            PermissionChecker.check(activity, new BeanPermission[]{cameraPer}, new PermissionListener() {

                @Override
                public void permissionDenied(@NonNull String[] arg0, @NonNull int[] arg1, boolean arg2) {
                    ToastUtil.show(activity, "未授权相机权限");
                    TLogWrapper.loge("STWeexPhoto", "takePhoto error", "未授权相机权限");

                }

                @Override
                public void permissionGranted(@NonNull String[] arg0) {

                    try {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // From Android N this flag is added, granting the camera app read access
                        // to the content URI it receives.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        photoDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/photo/";
                        File temp = new File(photoDir);
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }
                        // onPicResult takes no Intent, so the capture path is kept here for it to
                        // read back.
                        lastPhotoPath = photoDir + System.currentTimeMillis() + ".jpg";
                        File imageFile = new File(lastPhotoPath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);

                        Uri photoUri = Uri.fromFile(imageFile);

                        // The authority must match a FileProvider declared for the app, otherwise
                        // getUriForFile throws and the catch below only logs.
                        pictureUri = FileProvider.getUriForFile(activity,
                                "com.milavan.station.fileprovider",
                                new File(photoUri.getPath()));

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                        activity.startActivityForResult(intent, fCounterCrop ? 18105 : 18106);
                        TLogWrapper.logd("STWeexPhoto", "takePhoto", "startActivityForResult");

                    } catch (Throwable e) {
                        e.printStackTrace();
                        TLogWrapper.loge("STWeexPhoto", "takePhoto error", e.getMessage());
                    }

                }
            });
        } catch (Throwable e) {
            // Failures setting up the permission check are logged only; the caller receives no
            // callback.
            e.printStackTrace();
            TLogWrapper.loge("STWeexPhoto", "takePhoto error", e.getMessage());
        }
    }

}
