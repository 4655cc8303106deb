/*
 * Hybrid plugin that converts between base64 strings and files for the page. base64ToFile writes
 * the data through ImageFileUtils and returns the saved path. fileToBase64 reads a file back only
 * when its canonical path lies inside the download directory, and reports failure otherwise. Both
 * methods ask for the matching storage permission on API 23 and above but go on without waiting
 * for the answer. Each operation therefore runs with whatever permission is held at that moment.
 */
package com.milavan.hybridenginesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.ImageFileUtils;
import app.util.PathProvider;

public class Base64Hybrid implements HybridPlugin {

    @HBMethod
    public void base64ToFile(HybridCall call) {
        final String params = call.getParams();
        JSONObject jsonObject = JSON.parseObject(params);
        String base64String = jsonObject.getString("base64String");
        String fileName = jsonObject.getString("fileName");
        if (TextUtils.isEmpty(fileName)) {
            // A missing or empty name defaults to the current System.nanoTime value written as
            // digits.
            fileName = "" + System.nanoTime();
        }
        // Only starts a permission request; the user's answer arrives later, asynchronously, so
        // saving proceeds with the permissions currently held.
        checkWritePermission(call.getActivity());
        String path = ImageFileUtils.saveImageToAppDir(call.getContext(), base64String, fileName);
        // An empty path returned by the save is the only failure signal checked.
        if (TextUtils.isEmpty(path)) {
            call.onFail(-1, "base64 to file fail!");
        } else {
            JSONObject data = new JSONObject();
            data.put("filePath", path);
            call.onSuccessDirect(data.toJSONString());
        }
    }

    @HBMethod
    public void fileToBase64(HybridCall call) {
        JSONObject jsonObject = JSON.parseObject(call.getParams());
        String filePath = jsonObject.getString("filePath");
        // The directory check comes first. An empty path, a path outside the directory, or one
        // that fails canonicalisation yields null, and so the failure reply, without the file
        // being read.
        String base64String = isInDownloadDir(call, filePath) ? ImageFileUtils.fileToBase64(filePath) : null;
        checkReadPermission(call.getActivity());
        if (base64String == null) {
            call.onFail(-1, "file to base64 fail");
        } else {
            JSONObject data = new JSONObject();
            data.put("base64String", base64String);
            call.onSuccessDirect(data.toJSONString());
        }
    }

    /** Whether the path lies in the folder base64ToFile writes to. */
    private boolean isInDownloadDir(HybridCall call, String filePath) {
        try {
            // Canonical paths resolve ".." and symbolic links, so download/../other fails the
            // check. The appended separator stops a sibling directory such as "downloadX" from
            // matching the prefix "download".
            return !TextUtils.isEmpty(filePath) && new File(filePath).getCanonicalPath().startsWith(PathProvider.getDownloadDir(call.getContext()).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void checkReadPermission(Activity context) {
        try {
            //动态权限管理
            int permissionCheck = 0;
            if (Build.VERSION.SDK_INT >= 23) {
                // Needs a usable Activity; any exception, including one from a null activity, is
                // caught and only logged.
                permissionCheck = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // A request is made only when no rationale should be shown. If the system asks
                    // for a rationale, nothing is requested.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The answer comes back through the activity's permission-result callback
                        // with request code 100.
                        ActivityCompat.requestPermissions(context,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                100);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkWritePermission(Activity context) {
        try {
            //动态权限管理
            int permissionCheck = 0;
            if (Build.VERSION.SDK_INT >= 23) {
                permissionCheck = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Same flow as the read check, for write access and with the same request
                        // code, 100.
                        ActivityCompat.requestPermissions(context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
