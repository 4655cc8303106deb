/*
 * Exposes an image-processing call to WindVane web pages: execute() parses JSON parameters, loads
 * a picture from a file path or base64 text into a downscaled Bitmap, passes it to a_2.m().n() and
 * reports the CNAlgorithmResult through the callback context. initialize() registers a callback
 * with a_2.m().k() that opens conditionVariable, and execute() blocks on it, so no call proceeds
 * before that callback fires. Every branch also reports to analytics: makeEvent sends detailed
 * device and memory data on a background queue, while xoneEvent synchronously logs failures and
 * slow runs under the same chain code.
 */
package com.milavan.station.foundation.epidemic;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ConditionVariable;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.utils.DeviceInfo;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.analytics.b.x;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;
import com.milavan.cnepidemic.algorithm.a_2;
import com.milavan.station.foundation.statistics.IStatistics;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.checkin.ocr.util.BitmapUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * WindVane plugin; one instance serves all execute calls from its WebView, sharing
 * conditionVariable and statistics across them.
 */
public class EpidemicModule extends WVApiPlugin {
    public static final String TAG = "EpidemicModule";

    /**
     * Stays null if the ARouter lookup fails in the constructor; makeEvent checks for null and
     * then skips the statistics report entirely.
     */
    private IStatistics statistics;

    /**
     * 同步算法返回算法初始化结果
     */
    private final ConditionVariable conditionVariable = new ConditionVariable();

    /**图片缩放的最大宽/高*/
    public static final int MAX_WIDTH_HEIGHT = 896;

    // 一段链路的code
    private static final String XONE_CHAIN_CODE = "Epidemic";

    // bizType
    private static final String BIZ_TYPE = "bizType";
    // ossPath
    private static final String OSS_PATH = "ossPath";
    // recType
    private static final String REC_TYPE = "recType";
    // 图片数据
    private static final String PICTURE_DATA = "pictureData";
    // 图片类型
    private static final String PICTURE_TYPE = "pictureType";
    // file
    private static final String PICTURE_TYPE_FILE = "file";
    // base64
    private static final String PICTURE_TYPE_BASE64 = "base64";
    // event
    public static final String EVENT_FAIL = "FAILED";
    // 识别成功
    private static final String RECOGNITION_RESULT_SUCCESS = "RECOGNITION_SUCCESS";
    // 识别结果为空
    private static final String ERROR_TYPE_RESULT_EMPTY = "ERROR_TYPE_RESULT_EMPTY";
    // 图片数据为空
    private static final String ERROR_TYPE_PICTURE_EMPTY = "ERROR_TYPE_PICTURE_EMPTY";
    // 不支持的图片类型
    private static final String ERROR_TYPE_NONSUPPORT_PICTURE = "ERROR_TYPE_NONSUPPORT_PICTURE";
    // 异常
    private static final String ERROR_TYPE_THROWABLE = "ERROR_TYPE_THROWABLE";
    // 可接受的RT
    private static final String MAX_REPORT_RT = "maxReportRt";

    private static final String ERROR_MAX_REPORT_RT = "ERROR_MAX_REPORT_RT";

    /**
     * The lookup is wrapped so that a missing IStatistics service cannot stop the plugin from
     * being created.
     */
    public EpidemicModule() {
        TLogWrapper.logi(TAG, "EpidemicModule", "EpidemicModule: init");
        try {
            statistics = ARouter.getInstance().navigation(IStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a result passes valid() and success() was sent; every other path
     * sends error() (if a callback exists) and returns false.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // 等待算法初始化
        conditionVariable.block();
        TLogWrapper.logi(TAG, "execute", "execute: action : " + action + " , params : " + params);

        String bizType = null;
        String ossPath = null;
        String recType = null;
        String pictureType = null;
        String pictureData = null;

        try {
            JSONObject jsonObject = JSON.parseObject(params);
            bizType = jsonObject.getString(BIZ_TYPE);
            ossPath = jsonObject.getString(OSS_PATH);
            recType = jsonObject.getString(REC_TYPE);
            pictureType = jsonObject.getString(PICTURE_TYPE);
            pictureData = jsonObject.getString(PICTURE_DATA);
            // getInteger yields null when the key is absent, and the slow-run checks below are
            // then skipped.
            Integer maxReportRt = jsonObject.getInteger(MAX_REPORT_RT);

            // Both null and "" count as empty; the user sees a toast and the event is logged with
            // RT 0.
            if (TextUtils.isEmpty(pictureData)) {
                ToastUtil.show(mContext, "图片数据为空");
                if (callBackContext != null) {
                    WVResult result = new WVResult();
                    result.addData("result", "");
                    result.addData("code", ERROR_TYPE_PICTURE_EMPTY);
                    result.addData("message", "图片数据为空");
                    callBackContext.error(result);
                }

                // 事件
                xoneEvent(ERROR_TYPE_PICTURE_EMPTY, "图片数据为空",
                        bizType, ossPath, recType, pictureType, pictureData, 0L);

                TLogWrapper.logi(TAG, "execute", "图片数据为空");

                return false;
            }

            // In this branch pictureData is a filesystem path, decoded from disk.
            if (PICTURE_TYPE_FILE.equals(pictureType)) {
                Bitmap bitmap = decodeBitmap(pictureData, MAX_WIDTH_HEIGHT);
                CNAlgorithmResult cnAlgorithmResult = a_2.m().n(bitmap);
                TLogWrapper.logi(TAG, "execute PICTURE_TYPE_FILE", cnAlgorithmResult.costTime + " , " + cnAlgorithmResult.sourceResult);
                // The bitmap is recycled right after n() returns, so later steps must only read
                // the result object, not the image.
                BitmapUtils.recycle(bitmap);

                // 事件打点
                makeEvent(cnAlgorithmResult, bizType, ossPath, recType, pictureType, pictureData);

                if (cnAlgorithmResult.valid()) {
                    if (callBackContext != null) {
                        WVResult result = new WVResult();
                        result.addData("result", cnAlgorithmResult.sourceResult);
                        result.addData("code", RECOGNITION_RESULT_SUCCESS);
                        result.addData("message", "识别成功");
                        callBackContext.success(result);
                    }
                    // Example: maxReportRt 500 and costTime 620 produce an extra
                    // ERROR_MAX_REPORT_RT event carrying 620 as RT, even though the call
                    // succeeded.
                    if (maxReportRt != null && cnAlgorithmResult.costTime > maxReportRt) {
                        xoneEvent(ERROR_MAX_REPORT_RT, "RT太长",
                                bizType, ossPath, recType, pictureType, pictureData, cnAlgorithmResult.costTime);
                    }
                    return true;
                } else {
                    if (callBackContext != null) {
                        WVResult result = new WVResult();
                        result.addData("result", cnAlgorithmResult.sourceResult);
                        result.addData("code", ERROR_TYPE_RESULT_EMPTY);
                        result.addData("message", "识别结果为空");
                        callBackContext.error(result);
                    }
                    // 事件
                    xoneEvent(ERROR_TYPE_RESULT_EMPTY, "识别结果为空",
                            bizType, ossPath, recType, pictureType, pictureData, 0L);

                    if (maxReportRt != null && cnAlgorithmResult.costTime > maxReportRt) {
                        xoneEvent(ERROR_MAX_REPORT_RT, "RT太长",
                                bizType, ossPath, recType, pictureType, pictureData, cnAlgorithmResult.costTime);
                    }
                    return false;
                }
            } else if (PICTURE_TYPE_BASE64.equals(pictureType)) {
                // Strips a data-URI header such as "data:image/png;base64,AAAA" down to "AAAA"; if
                // there is no comma, the index error is swallowed and the text is decoded
                // unchanged.
                if (pictureData.startsWith("data")) {
                    try {
                        pictureData = pictureData.split(",")[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Malformed base64 throws IllegalArgumentException, which reaches the outer
                // Throwable catch and is reported as ERROR_TYPE_THROWABLE.
                byte[] decode = Base64.decode(pictureData, Base64.DEFAULT);
                Bitmap bitmap = decodeBitmap(decode, MAX_WIDTH_HEIGHT);
                CNAlgorithmResult cnAlgorithmResult = a_2.m().n(bitmap);
                TLogWrapper.logi(TAG, "execute PICTURE_TYPE_BASE64", cnAlgorithmResult.costTime + " , " + cnAlgorithmResult.sourceResult);
                BitmapUtils.recycle(bitmap);
                // In this branch makeEvent runs only for valid results, after the callback, and no
                // maxReportRt check is made.
                if (cnAlgorithmResult.valid()) {
                    if (callBackContext != null) {
                        WVResult result = new WVResult();
                        result.addData("result", cnAlgorithmResult.sourceResult);
                        result.addData("code", RECOGNITION_RESULT_SUCCESS);
                        result.addData("message", "识别成功");
                        callBackContext.success(result);
                    }

                    // 事件打点
                    makeEvent(cnAlgorithmResult, bizType, ossPath, recType, pictureType, pictureData);

                    return true;
                } else {
                    if (callBackContext != null) {
                        WVResult result = new WVResult();
                        result.addData("result", cnAlgorithmResult.sourceResult);
                        result.addData("code", ERROR_TYPE_RESULT_EMPTY);
                        result.addData("message", "识别结果为空");
                        callBackContext.error(result);
                    }
                    // 事件
                    xoneEvent(ERROR_TYPE_RESULT_EMPTY, "识别结果为空",
                            bizType, ossPath, recType, pictureType, pictureData, 0L);
                    return false;
                }
            } else {
                ToastUtil.show(mContext, "不支持的图片类型");
                if (callBackContext != null) {
                    WVResult result = new WVResult();
                    result.addData("result", "");
                    result.addData("code", ERROR_TYPE_NONSUPPORT_PICTURE);
                    result.addData("message", "不支持的图片类型");
                    callBackContext.error(result);
                }

                // 事件
                xoneEvent(ERROR_TYPE_NONSUPPORT_PICTURE, "不支持的图片类型",
                        bizType, ossPath, recType, pictureType, pictureData, 0L);

                TLogWrapper.logi(TAG, "execute", "不支持的图片类型");
                return false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (callBackContext != null) {
                WVResult result = new WVResult();
                result.addData("result", "");
                result.addData("code", ERROR_TYPE_THROWABLE);
                result.addData("message", t.getMessage());
                callBackContext.error(result);
            }

            // 事件
            xoneEvent(ERROR_TYPE_THROWABLE, t.getMessage(),
                    bizType, ossPath, recType, pictureType, pictureData, 0L);

            return false;
        }
    }

    /**
     * The completion callback is the only place conditionVariable is opened, so this must run
     * before execute can proceed.
     */
    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        // The callback's result is only logged; execute does not see it or act on it.
        a_2.m().k(context, (result) -> {
            TLogWrapper.logi(TAG, "initialize", "initialize: " + result);
            conditionVariable.open();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.m().c();
        TLogWrapper.logi(TAG, "EpidemicModule", "onDestroy: ");
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds reads only outWidth/outHeight, which
     * set inSampleSize; the second pass decodes the pixels at that reduced size.
     */
    private Bitmap decodeBitmap(byte[] buffer, int outSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        options.inSampleSize = calculateInSampleSize(options, outSize);
        //用于计算样本大小的值。请注意，传的如果是2，实际取的是2的幂的值，也就是2，4，8，16......
        // 如果信息量太大，可能会出现OOM，可以考虑换成ARGB_4444这种耗费内存更小的格式
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        // On API 26 and above, an RGBA_F16 decode is copied into an immutable ARGB_8888 bitmap and
        // the original recycled; other configs are returned as decoded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (bitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                BitmapUtils.recycle(bitmap);
                bitmap = copy;
            }
        }
        return bitmap;
    }

    /**
     * Same two-pass scheme as the byte-array variant, reading the image from a file path instead.
     */
    private Bitmap decodeBitmap(String path, int outSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, outSize);
        //用于计算样本大小的值。请注意，传的如果是2，实际取的是2的幂的值，也就是2，4，8，16...... 如果信息量太大，可能会出现OOM，可以考虑换成ARGB_4444这种耗费内存更小的格式
        options.inJustDecodeBounds = false;
        //decode bitmap file from disk
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (bitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                BitmapUtils.recycle(bitmap);
                bitmap = copy;
            }
        }
        return bitmap;
    }

    /**
     * Despite the name reqWidth, the limit applies to the longer side. Example: 4000x3000 with
     * limit 896 gives 4000/896 = 4.46, truncated to 4; 3000x2000 gives 3.35 → 3, which the decoder
     * treats as 2, so the result can exceed the limit.
     */
    private int calculateInSampleSize(final BitmapFactory.Options options, final int
            reqWidth) {
        int width = options.outWidth;
        int height = options.outHeight;
        int max = Math.max(width, height);
        int inSampleSize = 1;
        if (max > reqWidth) {
            inSampleSize = (int) ((max * 1.0f) / reqWidth);
        }
        // Keeps the value at least 1 for images with zero or negative bounds, such as when the
        // bounds pass could not read the image.
        inSampleSize = Math.max(1, inSampleSize);
        return inSampleSize;
    }

    /**
     * Builds a string map of request fields, result, timing and device or memory state, then posts
     * it via statistics.ctrlClick on the default-priority global queue so the JS call is not
     * delayed; the lambda captures the arguments, so the caller may return first.
     */
    private void makeEvent(CNAlgorithmResult cnAlgorithmResult, String bizType, String ossPath, String recType, String picType, String pictureData) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(() -> {
            if (null != statistics) {
                Map<String, String> extra = new HashMap<>();
                extra.put(BIZ_TYPE, bizType);
                extra.put(OSS_PATH, ossPath);
                extra.put(REC_TYPE, recType);
                extra.put("picType", picType);
                extra.put("uuid", UUID.randomUUID().toString());
                extra.put("valid", String.valueOf(cnAlgorithmResult.valid()));
                extra.put("result", cnAlgorithmResult.sourceResult);
                extra.put("RT", String.valueOf(cnAlgorithmResult.costTime));
                extra.put("cpu", x.a());
                extra.put("CPUMaxFreqKHz", DeviceInfo.getCPUMaxFreqKHz() + "Hz");
                extra.put("HARDWARE", Build.HARDWARE);
                // The memory block is optional: if reading it throws, those keys are omitted but
                // the event is still sent.
                try {
                    ActivityManager activityManager =
                            (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    boolean lowMemory;
                    int memoryClass;
                    float maxMemory, totalMemory, freeMemory;

                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(info);
                    lowMemory = info.lowMemory;
                    memoryClass = activityManager.getMemoryClass();
                    // Bytes to megabytes as float, e.g. 268435456 bytes gives 256.0, stored as
                    // "256.0M".
                    maxMemory = (float) (Runtime.getRuntime().maxMemory() * (1.0 / (1024 * 1024)));
                    totalMemory = (float) (Runtime.getRuntime().totalMemory() * (1.0 / (1024 * 1024)));
                    freeMemory = (float) (Runtime.getRuntime().freeMemory() * (1.0 / (1024 * 1024)));

                    extra.put("isLowMem", String.valueOf(lowMemory));
                    extra.put("memory", memoryClass + "M");
                    extra.put("maxMemory", maxMemory + "M");
                    extra.put("totalMemory", totalMemory + "M");
                    extra.put("freeMemory", freeMemory + "M");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                statistics.ctrlClick(XONE_CHAIN_CODE, extra);
            }
        });
    }

    /**
     * 事件
     */
    private void xoneEvent(String errorCode, String errorMessage,
                           String bizType, String ossPath, String recType, String pictureType, String pictureData, long rt) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("errorMsg", errorMessage);
        params.put(BIZ_TYPE, bizType);
        params.put(OSS_PATH, ossPath);
        params.put(REC_TYPE, recType);
        params.put("picType", pictureType);
        // rt is 0 for every caller except the slow-run events, which pass the measured costTime.
        params.put("RT", rt);
        // A fresh UUID per event, so makeEvent and xoneEvent reports for the same request carry
        // different uuid values.
        params.put("uuid", UUID.randomUUID().toString());
        XoneBLM.at(XONE_CHAIN_CODE,
                errorCode,
                EVENT_FAIL,
                params);
    }
}
