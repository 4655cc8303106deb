/*
 * Image features for hybrid pages. chooseImage stores the call and opens PhotoActivity with
 * request code 999, and onActivityResult later answers that stored call with the chosen path and
 * its Base64 content. previewImage hands the parsed URL list and index to PreviewImageActivity.
 * saveImage writes Base64 image data to an app directory and returns the resulting path.
 */
package com.milavan.hybridenginesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.photo.PhotoActivity;
import com.milavan.photo.PreviewImageActivity;

import java.io.Serializable;
import java.util.ArrayList;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.ImageFileUtils;
import app.util.PermissionHelper;

public class PhotoHybrid implements HybridPlugin {

    /**
     * Holds only the latest chooseImage call. A second call made before the result arrives
     * replaces the first, and the first then receives no answer.
     */
    private HybridCall mContext;

    public static class PreviewParams implements Serializable {
        public ArrayList<String> urls;
        public int current;
    }

    public static class SaveParams implements Serializable {
        public String url;
        public String base64String;
        public String fileName;
    }

    public static class ImageModel implements Serializable {
        public String path;
        public String base64String;
    }


    @HBMethod
    public void chooseImage(HybridCall context) {
        String params = context.getParams();

        this.mContext = context;

        PhotoActivity.startForResult(context.getActivity(), params, 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored. A null intent or missing extras is
        // reported as a user cancel, and an empty imagePath fails with an empty message.
        if (requestCode == 999) {
            if (data == null || data.getExtras() == null) {
                mContext.onFail(-1, "user cancel");
                return;
            }
            Bundle bundle = data.getExtras();
            String path = bundle.getString("imagePath");
            if (TextUtils.isEmpty(path)) {
                mContext.onFail(-1, "");
                return;
            }
            JSONObject result = new JSONObject();
            ImageModel imageModel = new ImageModel();
            imageModel.path = path;
            System.out.println("==============time3:" + System.currentTimeMillis());
            // Reads the whole file into a Base64 string on the thread that delivers the activity
            // result. The reply holds a one-element images list with the path and the Base64 text.
            imageModel.base64String = ImageFileUtils.fileToBase64(path);
            System.out.println("==============time4:" + System.currentTimeMillis());
            ArrayList<ImageModel> images = new ArrayList<>();
            images.add(imageModel);
            result.put("images", images);

            mContext.onSuccessDirect(result.toJSONString());
        }
    }

    @HBMethod
    public void previewImage(HybridCall context) {
        System.out.println("previewImage----------------------------------------");
        // The page's urls list and current index are passed unchanged to the preview screen, and
        // no reply is sent.
        PreviewParams params = JSON.parseObject(context.getParams(), PreviewParams.class);
        PreviewImageActivity.launch(context.getActivity(), params);
    }

    @HBMethod
    public void saveImage(HybridCall context) {
        SaveParams params = JSON.parseObject(context.getParams(), SaveParams.class);
        // Either a URL or Base64 data must be present; a null parse result also fails here.
        if (params == null || (TextUtils.isEmpty(params.url) && TextUtils.isEmpty(params.base64String))) {
            context.onFail(-1, "url and base64String is null");
            return;
        }
        if (!TextUtils.isEmpty(params.base64String)) {
            if (TextUtils.isEmpty(params.fileName)) {
                // Default name from System.nanoTime; for example, 123456789 gives "123456789.jpg".
                params.fileName = String.valueOf(System.nanoTime() + ".jpg");
            }

            PermissionHelper.requestPermissionIfNeeded(context.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            // An empty returned path is treated as a failed write.
            String path = ImageFileUtils.saveImageToAppDir(context.getContext(), params.base64String, params.fileName);
            if (TextUtils.isEmpty(path)) {
                context.onFail(-1, "base64 to file fail!");
            } else {
                JSONObject result = new JSONObject();
                result.put("filePath", path);
                context.onSuccessDirect(result.toJSONString());
            }
        }
    }

    @HBMethod
    public void getImageInfo(HybridCall context) {
        context.getParams();
    }
}
