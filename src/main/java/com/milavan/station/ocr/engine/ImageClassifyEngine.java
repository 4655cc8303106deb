/*
 * Scores how sharp a region of a bitmap is with a CommonCV classifier, reading the confidence of
 * the "good" label from its JSON output. One static instance is shared. getInstance rebuilds it
 * whenever the requested model choice differs from the one recorded, releasing the old classifier
 * first. The constructor needs READ_EXTERNAL_STORAGE and loads one of two model files from the
 * "image_classify" directory. Without a classifier, sharpConf returns 1.
 */
package com.milavan.station.ocr.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ant.phone.xmedia.algorithm.CommonCV;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.FileUtils;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import java.util.Collections;

public class ImageClassifyEngine {
    private static final String TAG = "ImageClassifyEngine";
    private static ImageClassifyEngine instance;
    private CommonCV commonCV;

    /**
     * Records which model the current instance was asked to load. It starts false, and getInstance
     * compares against it to decide whether to rebuild.
     */
    private static boolean useNewModel;

    public float sharpConf(Bitmap img, Rect roi) {
        // roi must lie inside img, or Bitmap.createBitmap throws before any classification runs.
        Bitmap cropped = Bitmap.createBitmap(img, roi.left, roi.top, roi.width(), roi.height());

        CommonCV.Result result = commonCV == null ? null : commonCV.run(cropped, null, 0, false, null);
        // createBitmap can return the source bitmap itself when the region covers all of it, so
        // this check keeps the caller's bitmap from being recycled.
        if (cropped != img) {
            cropped.recycle();
        }
        // This default of 1 is returned when there is no classifier, no JSON, no "good" label, or
        // when parsing throws. In each of those cases the image counts as fully sharp.
        float confidence = 1;

        if (result != null && result.algoResultsJson != null) {
            try {
                JSONObject root = JSON.parseObject(result.algoResultsJson);
                // The JSON must have success true and a non-empty body array in its first result
                // entry. For example,
                // {"success":true,"result":[{"body":[{"label":"good","conf":0.8}]}]} returns 0.8.
                if (root.getBooleanValue("success") && root.getJSONArray("result") != null && root.getJSONArray("result").size() > 0
                        && root.getJSONArray("result").getJSONObject(0).getJSONArray("body") != null && root.getJSONArray("result")
                        .getJSONObject(0).getJSONArray("body").size() > 0) {
                    JSONArray bodies = root.getJSONArray("result").getJSONObject(0).getJSONArray("body");
                    for (int i = 0; i < bodies.size(); i++) {
                        JSONObject obj = bodies.getJSONObject(i);
                        // The first "good" entry wins. An entry without a label throws inside the
                        // try, and the method then ends with the default 1.
                        if (obj.getString("label").equals("good")) {
                            return obj.getFloatValue("conf");
                        }
                    }
                }
            } catch (Exception e) {
                UTHelper.commitException("ImageClassifyEngineIsSharpException", e);
            }
        }
        return confidence;
    }

    public ImageClassifyEngine(Context context, boolean newModel) {
        if (!checkCameraPermission(context)) {
            UTHelper.commit("ImageClassifyEngineInitFailNoPermission");
            OCRBuried.getInstance().event("ImageClassifyEngineInitFailNoPermission");
        } else {
            XOneEvent.i("image_classify");
            commonCV = new CommonCV();
            CommonCV.Options opts = new CommonCV.Options();
            opts.xnnConfig = "common:cpunum=2,common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
            // newModel chooses between the two model files in the same directory.
            String path = FileUtils.getFilePath(context, "image_classify", newModel ? "0_cloud_v2_en3.xnn" : "0_cloud.xnn");
            if (!commonCV.init(path, opts)) {
                commonCV.release();
                commonCV = null;
                UTHelper.commit("ImageClassifyEngineInitFail");
                OCRBuried.getInstance().event("ImageClassifyEngineInitFail");
                XOneEvent.o("image_classify", "", "", false, Collections.emptyMap());
            } else{
                XOneEvent.o("image_classify", "", "", true, Collections.emptyMap());
            }
        }
    }

    public static ImageClassifyEngine getInstance(Context context, boolean newModel) {
        // For example, if the instance was built with false and this is called with true, the old
        // classifier is released, a new instance is built and the flag becomes true. When no
        // rebuild happens, the context passed in is ignored.
        if (instance == null || newModel != useNewModel) {
            if (instance != null && instance.commonCV != null) {
                instance.commonCV.release();
                instance.commonCV = null;
            }
            instance = new ImageClassifyEngine(context, newModel);
            // The flag is updated even when the new instance failed to load. A failed instance is
            // therefore kept until a call asks for the other model.
            useNewModel = newModel;
        }
        return instance;
    }

    private boolean checkCameraPermission(Context context) {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        int perm = ContextCompat.checkSelfPermission(context, permission);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}
