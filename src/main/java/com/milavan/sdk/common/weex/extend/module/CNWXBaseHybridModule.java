/*
 * Weex module that exposes native helpers to JS: placing a phone call, capturing or picking a
 * photo, deleting an image file and reporting the signed-in user's session details. Most methods
 * answer at once with a CNWXResponse converted by WeexManager.getResponseMap. The two photo
 * methods instead start an activity for result and store the callback in WeexManager under a key,
 * so their answer depends on whatever later looks up that key.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.webview.model.H5BaseRequestParam;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.io.File;

/**
 * 基础模块，与Hybrid统一
 */
public class CNWXBaseHybridModule extends WXModule {

    public static final String TAG = "CNWXBaseHybridModule";

    @WXModuleAnno
    public void makePhoneCall(String phone, JSCallback callback) {
        Log.i(TAG, phone);
        CNWXResponse response = new CNWXResponse();
        // A blank number fails with success false and no call is requested. Otherwise success only
        // means the call request was made.
        if (StringUtil.isBlank(phone)) {
            response.success = false;
            response.error = "电话号码为空";
        } else {
            PhoneCallUtils.requestCall(mWXSDKInstance.getContext(), phone);
            response.success = true;
        }
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @WXModuleAnno
    public void takePhoto(JSCallback callback) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The capture is written to a URI from BitmapUtils. Request code 100 separates it from the
        // album pick's 101 in onActivityResult, and the context must be an Activity or the cast
        // throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, BitmapUtils.getUri(mWXSDKInstance.getContext(), true));
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 100);
        WeexManager.addCallback("take_photo", callback);
    }

    @WXModuleAnno
    public void selectPhotoFromAlbum(JSCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 101);
        // The callback is stored under choose_photo rather than invoked here, so JS hears back
        // only when that stored callback is used.
        WeexManager.addCallback("choose_photo", callback);
    }

    @WXModuleAnno
    public void removePhoto(String imagePath, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        File file = new File(imagePath);
        // A missing path and a directory both report 文件不存在. Only a failed delete of an existing
        // file reports 删除失败.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                response.success = true;
            } else {
                response.success = false;
                response.error = "删除失败";
            }
        } else {
            response.success = false;
            response.error = "文件不存在";
        }
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @WXModuleAnno
    public void getBaseInfo(JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        H5BaseRequestParam baseRequestParam = new H5BaseRequestParam();
        baseRequestParam.user_id = CourierSDK.instance().accountService().userInfo().getOpenID();
        baseRequestParam.session_code = CourierSDK.instance().accountService().session().getSession();
        baseRequestParam.cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
        // The user-agent string from Environment is parsed as JSON, so user_agent reaches JS as an
        // object rather than a string.
        JSONObject jsonObject = JSON.parseObject(Environment.getUserAgent(CourierSDK.instance().getApplicationContext()));
        baseRequestParam.user_agent = jsonObject;

        response.success = true;
        response.data = baseRequestParam;
        callback.invoke(WeexManager.getResponseMap(response));
    }

}
