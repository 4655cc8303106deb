/*
 * Runs an image recognition engine on a local picture file for script callers. process checks its
 * arguments, initializes the shared CNRecognitionEngine if needed and then calls doProcess.
 * doProcess decodes the file to a Bitmap, runs recognize and reports the outcome as JSON with a
 * "success" flag. deInit releases the engine only when it is initialized, so a later process
 * initializes it again.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;
import com.milavan.station.cnrecgnition.CNRecognitionEngine;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.File;

@SuppressLint("RestrictedApi")
public class MUSCNRecognitionModule extends MUSModule {

    public static final String TAG = "STCNRecognitionModule";

    public MUSCNRecognitionModule(String pName, MUSDKInstance pMUSDKInstance) {
        super(pName, pMUSDKInstance);
    }

    /**
     * Reports at most one result. If the file does not exist, success false is sent back.
     */
    private void doProcess(String params, MUSCallback callback) {

        JSONObject result = new JSONObject();

        try {

            final JSONObject json = JSON.parseObject(params);
            final String localFilePath = json.getString("localFilePath");

            // A params object without "localFilePath" gives null here, and new File(null) throws
            // NullPointerException, which the catch turns into success false with the exception's
            // message.
            File file = new File(localFilePath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                // Recognition runs before the isInit read, so "isInit" reports the state after
                // recognizing.
                final CNAlgorithmResult comparelitResult = CNRecognitionEngine.getInstance().recognize(bitmap);
                boolean isInit= CNRecognitionEngine.getInstance().isInitialized();

                result.put("success", true);
                result.put("isInit",isInit);
                result.put("sourceResult",comparelitResult.sourceResult);
                result.put("costTime",comparelitResult.costTime);

                callback.invoke(result);

                JSON.toJSONString(result);

            } else {
                result.put("success", false);
                result.put("errorMessage", "file does not exist");
                callback.invoke(result);
            }


        } catch (Exception e) {
            e.printStackTrace();
            result.put("success", false);
            result.put("errorMessage", e.getMessage());
            callback.invoke(result);
        }
    }

    @MUSMethod
    public void deInit(String params){

        boolean isInit= CNRecognitionEngine.getInstance().isInitialized();
        //如果已经初始化则销毁
        if (isInit){
            CNRecognitionEngine.getInstance().release();
        }

    }

    @MUSMethod
    public void process(String params, final MUSCallback callback) {



        // With a null callback nothing runs, not even engine initialization.
        if (callback == null) {
            return;
        }
        // Empty params are answered at once with "params is null", without touching the engine.
        if (TextUtils.isEmpty(params)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("errorMessage", "params is null");
            callback.invoke(result);
            return;
        }


        boolean isInit= CNRecognitionEngine.getInstance().isInitialized();
        if (!isInit){
            // When the engine is not ready, processing runs from the init callback, whatever its
            // success value is.
            CNRecognitionEngine.getInstance().init(getInstance().getUIContext(), success -> doProcess(params,callback));
        }else {
            doProcess(params,callback);
        }
    }

}
