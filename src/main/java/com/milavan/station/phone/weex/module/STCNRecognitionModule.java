/*
 * Bridges a JavaScript page to the recognition engine: process takes a JSON params string, makes
 * sure init has been called on the shared engine, then decodes the image at localFilePath and
 * sends the recognition output through the callback. Failures come back as success false with an
 * errorMessage. deInit releases the engine when it reports itself initialized.
 */
package com.milavan.station.phone.weex.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;
import com.milavan.station.cnrecgnition.CNRecognitionEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;

public class STCNRecognitionModule extends WXModule {
    public static final String TAG = STCNRecognitionModule.class.getSimpleName();

    /**
     * 释放算法
     */
    @JSMethod
    public void deInit(String params, JSCallback jsCallback) {
        // Release is skipped when the engine is not initialized, and this method never invokes the
        // callback.
        if (CNRecognitionEngine.getInstance().isInitialized()) {
            CNRecognitionEngine.getInstance().release();
        }
    }

    @JSMethod
    public void process(String params, JSCallback jsCallback) {
        // Without a callback no result could be delivered, so the call is dropped before any
        // engine work.
        if (jsCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(params)) {
            JSONObject data = new JSONObject();
            data.put("success", false);
            data.put("errorMessage", "params is null");
            jsCallback.invoke(data);
            return;
        }

        if (!CNRecognitionEngine.getInstance().isInitialized()) {
            // 初始化完成后再识别，不论初始化结果如何
            CNRecognitionEngine.getInstance().init(mWXSDKInstance.getContext(), initSuccess -> doProcess(params, jsCallback));
        } else {
            doProcess(params, jsCallback);
        }
    }

    private void doProcess(String params, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            // A params string that is not JSON, or one without localFilePath, throws here (a null
            // path makes the File constructor throw); the catch block reports it with the
            // exception message.
            String filePath = JSON.parseObject(params).getString("localFilePath");
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                CNAlgorithmResult algorithmResult = CNRecognitionEngine.getInstance().recognize(bitmap);
                // This is read after recognize, so isInit gives the engine state when the result
                // was produced; success is still true when isInit is false.
                boolean isInitSuccess = CNRecognitionEngine.getInstance().isInitialized();

                result.put("success", true);
                result.put("isInit", isInitSuccess);
                result.put("sourceResult", algorithmResult.sourceResult);
                result.put("costTime", algorithmResult.costTime);
                jsCallback.invoke(result);

                String resultStr = JSON.toJSONString(result);

            } else {
                result.put("success", false);
                result.put("errorMessage", "file does not exist");
                jsCallback.invoke(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("success", false);
            result.put("errorMessage", e.getMessage());
            jsCallback.invoke(result);
        }
    }
}
