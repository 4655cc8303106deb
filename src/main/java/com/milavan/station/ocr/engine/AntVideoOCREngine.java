/*
 * Runs OCR on raw NV21 video frames within a region of interest, using one lazily created shared
 * instance. The instance loads its model files from the fixed "phone_num" directory. Without
 * storage-read permission it shows a short toast and leaves ocrEngine null. A failed init also
 * releases the engine and leaves it null. run() reorders the caller's region and wraps the frame
 * in the library's own NV21Frame before calling the engine.
 */
package com.milavan.station.ocr.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.NV21Frame;
import com.milavan.station.ocr.util.FileUtils;

// 视频OCR 引擎
public class AntVideoOCREngine {
    private static final String TAG = "AntOCREngine";
    private OCR ocrEngine;
    private static AntVideoOCREngine instance;

    public AntVideoOCREngine(Context context) {
        String dir = null;
        if (!checkCameraPermission(context)) {
            Toast.makeText(context, "无外部存储读取权限，无法进行本地图像识别",
                    Toast.LENGTH_SHORT).show();
        } else {
            ocrEngine = new OCR();
            dir = "phone_num";
            String[] paths = FileUtils.getFilePaths(context, dir);
            OCR.Options opts = new OCR.Options();
            opts.xnnConfig = "common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
            if (!ocrEngine.init("milavan", "", paths, opts)) {
                ocrEngine.release();
                ocrEngine = null;
            }
        }
    }

    /**
     * The instance is created on the first call only. A later call never retries loading, even if
     * the first attempt left the engine null.
     */
    public static AntVideoOCREngine getInstance(Context context) {
        if (instance == null) {
            instance = new AntVideoOCREngine(context);
        }
        return instance;
    }

    // src: [xmin, ymin, xmax, ymax], dst: [ymin, xmin, ymax, xmax]
    // 数据处理
    public float[] rotateROI(float[] src) {
        // For example, [10, 20, 110, 220] becomes [20, 10, 220, 110]. The source array needs at
        // least four entries.
        return new float[] {src[1], src[0], src[3], src[2]};
    }
    // 执行 ocr
    public OCR.Result run(byte[] frame, int width, int height, int rotation, float[] roi) {
        // The region is reordered before the call, and rotation is passed through unchanged. The
        // NV21Frame here is the library's frame type, not the app's model class.
        roi = rotateROI(roi);
        NV21Frame frm = new NV21Frame(frame, width, height);
        return ocrEngine.run(frm, roi, rotation, false, null);
    }

    // 是否有 sd卡 权限
    private boolean checkCameraPermission(Context context) {
        // Returns true only when READ_EXTERNAL_STORAGE is granted.
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        int perm = ContextCompat.checkSelfPermission(context, permission);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
