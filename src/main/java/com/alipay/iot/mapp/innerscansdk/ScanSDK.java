/*
 * Wraps native engines that decode QR codes and one-dimensional barcodes from camera frames,
 * behind one shared instance from getInstance. An initialize method must run first: it copies
 * bundled model resources into the app files directory and creates one or more engines. It then
 * applies profile-specific switches, and can also start a separate detect-only engine, a
 * proximity-sensor reader and a worker thread. Each decode call passes a frame to an engine and
 * stores a JSON statistics string and an EvaluationResult for the getters. Engine-0 decodes also
 * drive an image backflow state machine. It keeps downscaled JPEG snapshots on the worker thread
 * and passes them to a callback, limited by counts saved in SharedPreferences.
 */
package com.alipay.iot.mapp.innerscansdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.streammedia.qr.DetectRect;
import com.alipay.streammedia.qr.DetectRectResult;
import com.alipay.streammedia.qr.OnedExtraItemInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrEngineConfig;
import com.alipay.streammedia.qr.QrExtraItemInfo;
import com.alipay.streammedia.qr.QrNativeException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds engine handles, sensor state and backflow caches in plain fields; only getInstance and the
 * initialize methods are synchronized. Before a successful initialize, most setters return without
 * effect and the decode methods return null.
 */
public class ScanSDK {
    private static final String TAG = "iot.mapp.innerscansdk";

    /**
     * Acts as the "not set" value in the initialize overloads, for the oned mode and also for
     * detect width, height and instance count. commonInit tests the detect sizes against the
     * literal -1, which has the same value.
     */
    private static final int INVALID_ONED = -1;
    /**
     * Oned mode that commonInit assigns for a profile; an explicit onedMode argument other than
     * INVALID_ONED replaces it.
     */
    private static final int F1_ONED_MODE = 0;
    private static final int F4_ONED_MODE = 48;
    /**
     * Holds the same value as F4_ONED_MODE.
     */
    private static final int MILAVAN_ONED_MODE = 48;
    private static final int RUYI_ONED_MODE = 55;
    /**
     * Initial value of mOnedMode, and the mode assigned for the Profile_Other_720P and
     * Profile_Other_1080P profiles.
     */
    private static final int ALL_ONED_MODE = 4095;
    private static final int GOLF_ONED_MODE = 895;

    /**
     * Compared with detected box area divided by frame area. For a 640x480 frame (307200 pixels),
     * a box below 0.07 × 307200 = 21504 pixels gets Hint_Too_Far.
     */
    private static final double DEFAULT_TOO_FAR_RATIO = 0.07D;
    /**
     * For a 640x480 frame, a box larger than 0.15 × 307200 = 46080 pixels gets Hint_Too_Close;
     * boxes in between get no hint.
     */
    private static final double DEFAULT_TOO_CLOSE_RATIO = 0.15D;

    /**
     * Milliseconds a saved T1 frame may wait while no T0 or T2 frame is held. processImageBackflow
     * only applies this timeout when neither qr detect nor the proximity sensor is enabled.
     */
    private static final long MAX_IMAGE_BACKFLOW_TIMEOUT = 45 * 1000L;

    private Context mContext = null;
    /**
     * One engine per requested instance, with at least one after init. Decode methods without an
     * instance id, getVersion and getLastQrResultStat's data all use index 0.
     */
    private List<QRNativeEngineApi> qrNativeEngines = new ArrayList<QRNativeEngineApi>();
    /**
     * Engine used only by qrdetect. It is created only when qr detect is requested at init, and
     * loaded with a detect model instead of the decode models.
     */
    private QRNativeEngineApi qrDetectEngine = null;
    /**
     * Set as the last step of commonInit, so later initialize calls do nothing. Any profile,
     * setting or sensor change after that needs the setters instead.
     */
    private boolean isInited = false;

    /**
     * JSON from generateQrResultStat for the most recent decode call on any engine; null after an
     * engine exception.
     */
    private String lastQrResultStatistics = null;
    private EvaluationResult lastQrResultEvaluation = null;
    /**
     * Latest qrdetect outcome. processImageBackflow reads it when backflowFuseQrDetect is set, so
     * qrdetect should run on a frame before decoding it.
     */
    private boolean lastQrDetectResult = false;
    /**
     * Latest distanceDetect outcome, read by processImageBackflow when backflowFusePsensor is set.
     */
    private boolean lastDistanceDetectResult = false;

    /**
     * Changed by setTooCloseRatio and passed to every later evaluation; no range check is made.
     */
    private double mTooCloseRatio = DEFAULT_TOO_CLOSE_RATIO;
    private double mTooFarRatio = DEFAULT_TOO_FAR_RATIO;

    /**
     * Mirrors the motion detect switch last applied to all engines by commonInit or the
     * enable/disable methods.
     */
    private boolean isEnableMotionDetect = false;
    private int mOnedMode = ALL_ONED_MODE; // 初始化算法包时指定的码制
    /**
     * Stays "N/A" until commonInit reads the version of engine 0; getSDKVersion appends it.
     */
    private String mQrEngineVersion = "N/A";
    /**
     * Profile chosen at init; generateQrResultEvaluation uses it to choose what to return.
     */
    private Profile mProfile = null;

    // 初始化算法包时传入了ocr setting
    private boolean mOCRMode = false;
    // OCR 是否开启
    private boolean mOCREnable = false;
    /**
     * 是否是多码
     */
    private boolean mMultiCodeEnable = false;
    /**
     * 多实例模式
     */
    private boolean mMultiInstanceMode = false;
    // 是否是增强模式
    private boolean mOnedEnhance = true;

    /**
     * True only when commonInit created qrDetectEngine. qrdetect refuses to run otherwise, and the
     * backflow fuse check ignores lastQrDetectResult.
     */
    private boolean mQrDetectEnable = false;
    /**
     * True once commonInit has written the sensor enable node. distanceDetect and the backflow
     * fuse and timeout checks depend on it.
     */
    private boolean mPsensorEnable = false;
    /**
     * Gates processImageBackflow. It can only become true together with, or after, the creation of
     * mWorkerHandler, which the backflow helpers post to.
     */
    private boolean mImageBackflowEnable = false;

    /**
     * Set only for Profile_Milavan_S001 and Profile_Milavan_S002. It selects the "_high" raw
     * variants of the oned segmentation and code128 one-by-one models.
     */
    private boolean mHighOnedModels = false;

    /**
     * SharedPreferences file that keeps the epoch-millisecond timestamps of past backflow reports,
     * stored as a string set under SHARED_PREFERENCES_KEY.
     */
    private static final String SHARED_PREFERENCES_REPO_KEY = "scan_sdk_backflow";
    private static final String SHARED_PREFERENCES_KEY = "backflow_ts";

    /**
     * Replaced by reference in setImageBackflowConfig. Worker runnables read its downscale and
     * quality when they run, not when they are posted.
     */
    private ImageBackflowConfig mImageBackflowConfig = new ImageBackflowConfig();
    private ImageBackflowCallback mImageBackflowCallback = null;
    /**
     * Created by commonInit or setImageBackflow and never stopped here. All image compression,
     * cache writes and backflowImages calls run on its looper in post order.
     */
    private HandlerThread mWorkerThread = null;
    private Handler mWorkerHandler = null;
    /**
     * Non-zero value set by setT0Timestamp. processImageBackflow uses it once, when the next
     * handled unrecognized frame saves a T0 image, and then resets it to 0.
     */
    private long mSettingT0Timestamp = 0L;

    // T0 为外部设置时间戳后的图片, T1 为可扫码但未识别出的图片, T2 为检测到码但未识别出的图片
    private byte[] mImageCacheT0 = null;
    /**
     * The three caches are written and nulled only by runnables on the worker thread. Their
     * timestamps are updated on the decoding thread at the time the save is posted.
     */
    private byte[] mImageCacheT1 = null;
    private byte[] mImageCacheT2 = null;
    /**
     * T0 holds the externally supplied timestamp. T1 and T2 hold System.currentTimeMillis at post
     * time; 0 means no image of that kind is pending.
     */
    private long mT0Timestamp = 0L;
    private long mT1Timestamp = 0L;
    private long mT2Timestamp = 0L;
    /**
     * Time of the last recognized frame that reached the backflow logic. Unrecognized frames
     * within backflowTriggerInterval seconds after it are skipped, and an unrecognized frame that
     * passes this gate resets it to 0.
     */
    private long mLastImageBackflowTriggerTimestamp = 0L;


    /**
     * Device nodes for the proximity sensor. commonInit writes "1" to the enable node and reads
     * the calibration from the result node once. distanceDetect reads the live value node on each
     * call.
     */
    private static final String PSS1PO_CALI_ENABLE = "/sys/bus/platform/drivers/als_ps/ltr507_ps_enable";
    private static final String PSS1PO_CALI_VALUE = "/sys/bus/platform/drivers/als_ps/ps";
    private static final String PSS1PO_CALL_RESULT = "/sys/bus/platform/drivers/als_ps/nvvalue";
    private static final String PSS1PO_CLOSE_TO_STATE = "/sys/bus/platform/drivers/als_ps/psstatus";

    /**
     * Stays -1 until a calibration is parsed. A read failure also yields -1 through
     * getDevNodeValue's "-1" default, and distanceDetect returns false while the value is
     * negative.
     */
    private int mPsensorCalibrationValue = -1;

    /**
     * Runs on the worker thread and limits reports per rolling day. It loads the stored
     * timestamps, sorts them numerically and drops those older than 24 hours. It stops if
     * maxBackflowCountPerDay are left, or if the newest is less than backflowReportInterval
     * seconds old. Otherwise it records now, saves it and calls the callback on this thread.
     * Example with defaults 3 and 3600: stored entries 7200 s and 1800 s old leave two, under
     * three, but the newest is only 1800 s old, so nothing is sent.
     */
    private void backflowImages(byte[] t0, byte[] t1, byte[] t2){
        StringBuilder firstInfo = new StringBuilder();
        firstInfo.append("backflow images begin t0 = ").append(t0 != null ? t0.length : 0).append(", " +
                "t1 = ").append(t1.length);
        firstInfo.append(", t2 = ").append(t2.length);
        // The editor and the reader below open the same preferences file; only the editor path
        // writes.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARED_PREFERENCES_REPO_KEY,
                Context.MODE_PRIVATE).edit();

        SharedPreferences repository = mContext.
                getSharedPreferences(SHARED_PREFERENCES_REPO_KEY, Context.MODE_PRIVATE);
        // A missing key gives null and an empty set gives size 0. Both lead to the else branch,
        // which starts a fresh one-entry record.
        Set<String> backflowRecord = repository.getStringSet(SHARED_PREFERENCES_KEY, null);
        long currentTimestamp = System.currentTimeMillis();
        if(backflowRecord != null && backflowRecord.size() != 0){
            StringBuilder secondInfo = new StringBuilder();
            secondInfo.append("backflow record list = ").append(backflowRecord);
            // Sorting puts the newest timestamp last for the interval check below.
            TreeSet<String> sortedTs = sortReports(backflowRecord);

            // 清理超过24小时的记录
            sortedTs = trimOver24HoursReports(sortedTs);

            // Every stored entry may have been older than 24 hours; the record then restarts with
            // only the current time.
            if(sortedTs.size() != 0) {
                // 每天最多上报 maxBackflowCountPerDay 个数据
                String lastTs = sortedTs.last();
                long lastReportTimestamp = 0;

                try {
                    // An unparseable newest entry leaves 0 here, so the interval check below
                    // treats the last report as very old and lets it pass.
                    lastReportTimestamp = Long.parseLong(lastTs);
                } catch (NumberFormatException e) {
                    // nothing to do ...
                }

                // Counts only the entries from the last 24 hours. With the default of 3, a fourth
                // report within a day is refused.
                if (sortedTs.size() >= mImageBackflowConfig.maxBackflowCountPerDay) {
                    StringBuilder tmp = new StringBuilder();
                    tmp.append("backflow report reach max count(")
                            .append(mImageBackflowConfig.maxBackflowCountPerDay)
                            .append(") per day");

                    return;
                }

                // 距离上次回流的时间间隔要大于 backflowReportInterval
                if ((currentTimestamp - lastReportTimestamp) < mImageBackflowConfig.backflowReportInterval*1000) {
                    StringBuilder tmp = new StringBuilder();
                    tmp.append("backflow report less than report interval(")
                            .append(mImageBackflowConfig.backflowReportInterval)
                            .append(')');

                    return;
                }
                // The trimmed set plus now is written back, so the 24-hour cleanup is persisted
                // only when a report is sent.
                sortedTs.add(String.valueOf(currentTimestamp));
                editor.putStringSet(SHARED_PREFERENCES_KEY, sortedTs);
                editor.apply();
                if(mImageBackflowCallback != null){
                    mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, currentTimestamp);
                }
            }else{
                // Every entry was stale, so the stored record becomes just this report.
                Set<String> tuple = new HashSet<String>();
                tuple.add(String.valueOf(currentTimestamp));
                editor.putStringSet(SHARED_PREFERENCES_KEY, tuple);
                editor.apply();
                if(mImageBackflowCallback != null){
                    mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, currentTimestamp);
                }

            }
        }else{
            // First report ever, or an empty stored set: this records it without any count or
            // interval check.
            Set<String> tuple = new HashSet<String>();
            tuple.add(String.valueOf(currentTimestamp));
            editor.putStringSet(SHARED_PREFERENCES_KEY, tuple);
            editor.apply();
            if(mImageBackflowCallback != null){
                mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, currentTimestamp);
            }
        }
    }
    /**
     * Posts the backflow before clearImageBackflow posts the cache reset. The handler runs them in
     * order, so backflowImages reads T0, T1 and T2 before they are nulled, and after any save
     * runnable posted earlier.
     */
    private void backflowT0T1T2Image(){
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                backflowImages(mImageCacheT0, mImageCacheT1, mImageCacheT2);
            }
        });
        clearImageBackflow();

    }

    /**
     * Used when no T0 image was held; the callback gets null for t0. It uses the same post order
     * as backflowT0T1T2Image.
     */
    private void backflowT1T2Image(){
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                backflowImages(null, mImageCacheT1, mImageCacheT2);
            }
        });
        clearImageBackflow();
    }

    /**
     * Zeroes the timestamps at once on the calling thread, so the next frames start a new T1/T2
     * sequence. It nulls the caches on the worker so pending saves and backflows finish first. It
     * needs mWorkerHandler, which exists whenever backflow is enabled.
     */
    private void clearImageBackflow() {
        mT0Timestamp = 0L;
        mT1Timestamp = 0L;
        mT2Timestamp = 0L;

        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanSDK.this.mImageCacheT0 = null;
                ScanSDK.this.mImageCacheT1 = null;
                ScanSDK.this.mImageCacheT2 = null;
            }
        });
    }
    /**
     * Runs once per process, guarded by isInited. The steps are: load the native libraries, pick
     * the model, default detect size and oned mode per profile, apply any explicit onedMode, and
     * copy model files. Then it builds the engines, the optional detect engine, sensor and worker
     * thread, applies profile switches, and only then stores profile, context and version. Model
     * copy and engine init failures propagate to the initialize caller as IOException or
     * QrNativeException.
     */
    private void commonInit(Context context, Profile profile, OCRSetting ocrSetting, int onedMode,
                            int aDetectW, int aDetectH, int instanceCount, boolean aQrDetectOn, String aQrDetectModel,
                            final boolean aPsensorOn, final boolean aImageBackflowOn) throws QrNativeException,
            IOException {
        if (!isInited) {
            QRNativeEngineApi.loadLibrariesOnce(null);
            QRNativeEngineApi.setAppSignCheck(null);
            // 未指定检测尺寸（-1）时使用各 profile 的默认值
            int detectHeight = aDetectH;
            // A caller size is kept only when both width and height are given. For example detectW
            // 800 with detectH -1 becomes 720x540 under Profile_Camera_F1.
            int detectWidth = aDetectW;
            // The file is deleted and rewritten by copyModelFile on each init that reaches this
            // point.
            String qrModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "qrcode_model.xnntflite";

            // for qr code model
            InputStream qrModelStream = null;

            // A null profile means Profile_Camera_F1 here, and the same value is later stored in
            // mProfile.
            if (profile == null) {
                profile = Profile.Profile_Camera_F1;
            }
            // Profile_Lazada_720P and Profile_Lazada_1080P have no case and reach default. There
            // no QR model stream is opened, the detect size stays as passed and mOnedMode keeps
            // its current value.
            switch (profile) {
                case Profile_Camera_F1:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 720;
                        detectHeight = 540;
                    }
                    mOnedMode = F1_ONED_MODE;
                    // With mOnedEnhance false, the engines for F1 and F4 are built without the
                    // oned model files, even when those files were copied.
                    mOnedEnhance = false;
                    break;
                case Profile_Camera_F4:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 960;
                        detectHeight = 540;
                    }
                    mOnedMode = F4_ONED_MODE;
                    mOnedEnhance = false;
                    break;
                case Profile_Ruyi_Low:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 640;
                        detectHeight = 480;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Ruyi_High:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 720;
                        detectHeight = 540;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Ruyi_800x600:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 400;
                        detectHeight = 300;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Xinkaipu:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 640;
                        detectHeight = 480;
                    }
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Milavan_1080P:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 960;
                        detectHeight = 540;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;
                    break;
                case Profile_Milavan_720P:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 640;
                        detectHeight = 360;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;
                    break;
                case Profile_Other_720P:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 640;
                        detectHeight = 360;
                    }
                    mOnedMode = ALL_ONED_MODE;
                    break;
                case Profile_Other_1080P:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 960;
                        detectHeight = 540;
                    }
                    mOnedMode = ALL_ONED_MODE;
                    break;
                case Profile_Milavan_S002:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 1638;
                        detectHeight = 1228;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;
                    // S002 and S001 are the only profiles that select the high oned model variants
                    // below.
                    mHighOnedModels = true;
                    break;
                case Profile_Milavan_S001:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 1024;
                        detectHeight = 683;
                    }
                    mOnedMode = MILAVAN_ONED_MODE;

                    mHighOnedModels = true;
                    break;
                case Profile_Golf:
                    qrModelStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    if (detectWidth == -1 || detectHeight == -1) {
                        detectWidth = 1296;
                        detectHeight = 972;
                    }
                    mOnedMode = GOLF_ONED_MODE;
                    break;
                default:
                    break;
            }

            // 表示清楚设置过码制
            if (onedMode != INVALID_ONED) {
                // An explicit mode overrides the profile mode. For example passing ONED_EAN13 |
                // ONED_CODE128 restricts decoding to those formats.
                mOnedMode = onedMode;
            }

            // No stream is opened for profiles that reach default, so in that case no QR model
            // file is written.
            if (qrModelStream != null) {
                // 模型复制到文件
                copyModelFile(qrModelPath, qrModelStream);
            }

            // for oned model
            String onedSegmentationPath = context.getFilesDir().getAbsolutePath() + File.separator +
                    "oned_segmentation.xnntflite";
            InputStream onedSegmentationModel = null;
            // The segmentation model is chosen by mHighOnedModels, which the switch above set.
            if (mHighOnedModels) {
                onedSegmentationModel = context.getResources().openRawResource(R.raw.oned_segmentation_high);
            } else {
                onedSegmentationModel = context.getResources().openRawResource(R.raw.oned_segmentation);
            }

            // The oned models count as available only when all five streams below are present. Any
            // absent one sets the flag to false and the engines are built without oned models.
            boolean isOnedAvailable = false;
            if (onedSegmentationModel != null) {
                copyModelFile(onedSegmentationPath, onedSegmentationModel);
                isOnedAvailable = true;
            }

            String onedCode128WholePath = context.getFilesDir().getAbsolutePath() + File.separator +
                    "oned_code128_whole_cla" + ".xnntflite";
            InputStream onedCode128WholeModel = context.getResources().openRawResource(R.raw.oned_code128_whole_classify);
            if (onedCode128WholeModel != null) {
                copyModelFile(onedCode128WholePath, onedCode128WholeModel);
            } else {
                isOnedAvailable = false;
            }

            String onedCode128OneByOnePath = context.getFilesDir().getAbsolutePath() + File.separator +
                    "oned_code128_one_by_one_cla" + ".xnntflite";

            InputStream onedCode128OneByOneModel;
            if (mHighOnedModels) {
                onedCode128OneByOneModel = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify_high);
            } else {
                onedCode128OneByOneModel = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
            }
            if (onedCode128OneByOneModel != null) {
                copyModelFile(onedCode128OneByOnePath, onedCode128OneByOneModel);
            } else {
                isOnedAvailable = false;
            }

            String onedEan13WholePath = context.getFilesDir().getAbsolutePath() + File.separator +
                    "oned_ean13_whole_classify" + ".xnntflite";
            InputStream onedEan13WholeModel = context.getResources().openRawResource(R.raw.oned_ean13_whole_classify);
            if (onedEan13WholeModel != null) {
                copyModelFile(onedEan13WholePath, onedEan13WholeModel);
            } else {
                isOnedAvailable = false;
            }

            String onedEan13OneByOnePath = context.getFilesDir().getAbsolutePath() + File.separator +
                    "oned_ean13_one_by_one_classify" + ".xnntflite";
            InputStream onedEan13OneByOneModel = context.getResources().openRawResource(R.raw.oned_ean13_one_by_one_classify);
            if (onedEan13OneByOneModel != null) {
                copyModelFile(onedEan13OneByOnePath, onedEan13OneByOneModel);
            } else {
                isOnedAvailable = false;
            }

            // Any instance count below 1, including the -1 default, becomes one engine.
            // mMultiInstanceMode becomes true only for counts above 1.
            int realInstanceCount = 1;
            // An OCRSetting switches to the OCR model set. If any OCR file is absent, the code
            // falls back to the QR-model engines of normal mode.
            if (ocrSetting != null) { // ocr mode
                // for model 1
                String ocrPath = context.getFilesDir().getAbsolutePath() + File.separator + "1_ocr_model.xnntflite";
                InputStream stream1 = context.getResources().openRawResource(R.raw.dct_1);
                boolean isOCRAvailable = false;

                if (stream1 != null) {
                    copyModelFile(ocrPath, stream1);
                    isOCRAvailable = true;
                }

                // for model 2
                String ocrRecPath = context.getFilesDir().getAbsolutePath() + File.separator + "2_ocr_rec_model.xnntflite";
                InputStream stream2 = context.getResources().openRawResource(R.raw.rec_2);
                if (stream2 != null) {
                    copyModelFile(ocrRecPath, stream2);
                } else {
                    isOCRAvailable = false;
                }

                // for model 3
                String ocrLexiconPath = context.getFilesDir().getAbsolutePath() + File.separator + "3_lexicon.txt";
                InputStream stream3 = context.getResources().openRawResource(R.raw.lexicon_3);
                if (stream3 != null) {
                    copyModelFile(ocrLexiconPath, stream3);
                } else {
                    isOCRAvailable = false;
                }

                // for model 4
                String ocrConfigPath = context.getFilesDir().getAbsolutePath() + File.separator + "4_config.json";
                InputStream stream4 = context.getResources().openRawResource(R.raw.config_4);
                if (stream4 != null) {
                    copyModelFile(ocrConfigPath, stream4);
                } else {
                    isOCRAvailable = false;
                }

                // for model 5
                String ocrGrayPath = context.getFilesDir().getAbsolutePath() + File.separator +
                        "5_transform_gray.xnntflite";
                InputStream stream5 = context.getResources().openRawResource(R.raw.transform_gray3_5);
                if (stream5 != null) {
                    copyModelFile(ocrGrayPath, stream5);
                } else {
                    isOCRAvailable = false;
                }

                // OCR engines get the five OCR files instead of the QR model file, plus the oned
                // files when available and enhanced.
                if (isOCRAvailable) {
                    // ocr mode
                    realInstanceCount = Math.max(1, instanceCount);
                    if (isOnedAvailable && mOnedEnhance) {
                        for (int i = 0; i < realInstanceCount; ++i) {
                            QRNativeEngineApi tmp = new QRNativeEngineApi();
                            qrNativeEngines.add(tmp);
                            tmp.initEngine(
                                    new QrEngineConfig.Builder(detectWidth, detectHeight, mOnedMode)
                                            .setOcrModelFiles(ocrPath, ocrRecPath, ocrLexiconPath, ocrConfigPath,
                                                    ocrGrayPath)
                                            .setOnedModelFile(onedSegmentationPath, onedCode128WholePath,
                                                    onedCode128OneByOnePath,
                                                    onedEan13WholePath,
                                                    onedEan13OneByOnePath).build());

                            // Each OCR engine gets the camera rotation from the setting;
                            // CommonSetting supplies 90 unless another value is passed.
                            tmp.setCameraRotate(ocrSetting.cameraRotate);
                        }
                    } else {
                        for (int i = 0; i < realInstanceCount; ++i) {
                            QRNativeEngineApi tmp = new QRNativeEngineApi();
                            qrNativeEngines.add(tmp);
                            tmp.initEngine(new QrEngineConfig.Builder(detectWidth, detectHeight, mOnedMode)
                                    .setOcrModelFiles(ocrPath, ocrRecPath, ocrLexiconPath, ocrConfigPath,
                                            ocrGrayPath).build());

                            tmp.setCameraRotate(ocrSetting.cameraRotate);
                        }
                    }

                    // mOCRMode permits setOnedOCR to act later; mOCREnable records the current OCR
                    // state.
                    mOCRMode = true;
                    mOCREnable = true;
                } else {
                    // normal mode
                    realInstanceCount = Math.max(1, instanceCount);
                    if (isOnedAvailable && mOnedEnhance) {
                        for (int i = 0; i < realInstanceCount; ++i) {
                            QRNativeEngineApi tmp = new QRNativeEngineApi();
                            qrNativeEngines.add(tmp);
                            tmp.initEngine(
                                    new QrEngineConfig.Builder(detectWidth, detectHeight, mOnedMode)
                                            .setQrModelFile(qrModelPath)
                                            .setOnedModelFile(onedSegmentationPath, onedCode128WholePath,
                                                    onedCode128OneByOnePath,
                                                    onedEan13WholePath,
                                                    onedEan13OneByOnePath).build());
                        }
                    } else {
                        for (int i = 0; i < realInstanceCount; ++i) {
                            // normal mode
                            QRNativeEngineApi tmp = new QRNativeEngineApi();
                            qrNativeEngines.add(tmp);
                            tmp.initEngine(new QrEngineConfig.Builder(detectWidth, detectHeight, mOnedMode)
                                    .setQrModelFile(qrModelPath).build());
                        }
                    }
                }
            } else {
                // normal mode
                realInstanceCount = Math.max(1, instanceCount);
                // Without an OCR setting, every engine loads the QR model, and loads the five oned
                // models only when they are available and the profile keeps mOnedEnhance.
                if (isOnedAvailable && mOnedEnhance) {
                    for (int i = 0; i < realInstanceCount; ++i) {
                        QRNativeEngineApi tmp = new QRNativeEngineApi();
                        qrNativeEngines.add(tmp);
                        tmp.initEngine(
                                new QrEngineConfig.Builder(detectWidth, detectHeight, mOnedMode)
                                        .setQrModelFile(qrModelPath)
                                        .setOnedModelFile(onedSegmentationPath, onedCode128WholePath,
                                                onedCode128OneByOnePath,
                                                onedEan13WholePath,
                                                onedEan13OneByOnePath).build());
                    }
                } else {
                    for (int i = 0; i < realInstanceCount; ++i) {
                        // normal mode
                        QRNativeEngineApi tmp = new QRNativeEngineApi();
                        qrNativeEngines.add(tmp);
                        tmp.initEngine(new QrEngineConfig.Builder(detectWidth, detectHeight, mOnedMode)
                                .setQrModelFile(qrModelPath).build());
                    }
                }
            }

            // A caller-given detect model is used only if its path names an existing file.
            // Otherwise the bundled model is copied into the files directory and used.
            if (aQrDetectOn) {
                boolean unsetModel = true;
                qrDetectEngine = new QRNativeEngineApi();
                String qrDetectModelPath = aQrDetectModel;
                if (!TextUtils.isEmpty(aQrDetectModel)) {
                    unsetModel = !(new File(qrDetectModelPath).exists());
                }
                if (unsetModel) {
                    qrDetectModelPath = context.getFilesDir().getAbsolutePath() + File.separator
                            + "qr_detect_model.xnntflite";
                    InputStream qrDetectModel = context.getResources().openRawResource(R.raw.clf_code_rgb_defualt_1_0);
                    if (qrDetectModel != null) {
                        copyModelFile(qrDetectModelPath, qrDetectModel);
                    }
                }
                // The detect engine loads only the detect model; qrdetect is its only user.
                qrDetectEngine.initQrDetect(qrDetectModelPath);


                // Debug and performance output are turned on for the detect engine, and no setter
                // turns them off.
                qrDetectEngine.setQrDetectDebugOn();
                qrDetectEngine.setQrDetectPerfOn();

                mQrDetectEnable = true;
            }


            // The enable node is written first so the sensor runs before the calibration is read.
            // A parse failure leaves mPsensorCalibrationValue at -1, yet mPsensorEnable still
            // becomes true.
            if (aPsensorOn) {
                // 打开psensor模块
                writeDevNode(PSS1PO_CALI_ENABLE, "1");
                try {
                    String calibrationValue = getDevNodeValue(PSS1PO_CALL_RESULT);
                    mPsensorCalibrationValue =  Integer.parseInt(calibrationValue);
                } catch (NumberFormatException e) {
                    StringBuilder tmp = new StringBuilder();
                    tmp.append("psensor calibration value parse exp: ")
                        .append(e.getMessage());
                }
                mPsensorEnable = true;
            }

            // The worker thread is started only here or in setImageBackflow. Saves, clears and
            // backflow all post to its handler.
            if(aImageBackflowOn){
                mWorkerThread = new HandlerThread("WorkerThread");
                mWorkerThread.start();
                mWorkerHandler = new Handler(mWorkerThread.getLooper());
                mImageBackflowEnable = true;
            }

            // 根据引擎数量判断是否为多实例模式
            if (realInstanceCount > 1) {
                // Set here and not read anywhere in the shown code.
                mMultiInstanceMode = true;
            }

            // 设置debug模式
            for (QRNativeEngineApi tmp : qrNativeEngines) {
                // Every engine starts with debug and performance output on; setLog can switch them
                // later.
                tmp.setDebugOn();
                tmp.setPerfOn();
            }

            // Profile switches run after the base engine setup. A later block can reverse an
            // earlier one, so order matters when adding profiles.
            if (profile == Profile.Profile_Ruyi_Low || profile == Profile.Profile_Ruyi_High || profile == Profile
                    .Profile_Ruyi_800x600) {
                // 对比度增强和motion检测开启
                for (QRNativeEngineApi tmp : qrNativeEngines) {
                    tmp.setContrastEnhanceOn();
                    tmp.setMotionDetectOn();
                }
                isEnableMotionDetect = true;
            }
            // Both camera profiles get motion detection; F4 also gets the oned scaling and edge
            // options and oned OCR off.
            if (profile == Profile.Profile_Camera_F4 || profile == Profile.Profile_Camera_F1) {
                if (profile == Profile.Profile_Camera_F4) {
                    for (QRNativeEngineApi tmp : qrNativeEngines) {
                        tmp.setOnedBarPixelScaleOn();
                        tmp.setOnedDetectEdgeExpandOn();
                        tmp.setOnedOcrOff();
                    }
                }
                for (QRNativeEngineApi tmp : qrNativeEngines) {
                    tmp.setMotionDetectOn();
                }
                isEnableMotionDetect = true;
            }
            // Milavan and Lazada profiles run with motion detection and engine-side qr detect off.
            // S001 and S002 add multi-code and the other settings below.
            if (profile == Profile.Profile_Milavan_720P || profile == Profile.Profile_Milavan_1080P || profile ==
                    Profile.Profile_Milavan_S002 || profile == Profile.Profile_Lazada_720P || profile == Profile
                    .Profile_Lazada_1080P || profile == Profile.Profile_Milavan_S001) {
                // Turns motion detect and the engines' own qr detect off for this group. The
                // separate qrDetectEngine is not affected.
                for (QRNativeEngineApi tmp : qrNativeEngines) {
                    tmp.setMotionDetectOff();
                    tmp.setQrDetectOff();
                }
                // Only these two profiles turn on multi-code in the engines and record it in
                // mMultiCodeEnable.
                if (profile == Profile.Profile_Milavan_S002 || profile == Profile.Profile_Milavan_S001) {

                    for (QRNativeEngineApi tmp : qrNativeEngines) {
                        tmp.setMultiCodeOn();
                        tmp.setOnedBarPixelScaleOn();
                        tmp.setXnnDetectOff();
                        tmp.setOnedDetectEdgeExpandOn();
                        tmp.setOnedCnnSegmentationWidth(400);

                        tmp.turnOnQrBenchmarkLightLMode();
                        tmp.setOnedCnnMaxTryNums(15);
                    }
                    mMultiCodeEnable = true;
                }
                isEnableMotionDetect = false;
            }
            // The golf profile turns motion and qr detect off and enables contrast and oned edge
            // and scale options.
            if (profile == Profile.Profile_Golf) { // golf
                for (QRNativeEngineApi tmp : qrNativeEngines) {
                    tmp.setMotionDetectOff();
                    tmp.setQrDetectOff();
                    tmp.setOnedDetectEdgeExpandOn();
                    tmp.setOnedBarPixelScaleOn();
                    tmp.setContrastEnhanceOn();
                }
                isEnableMotionDetect = false;
            }
            // The generic profiles enable the widest oned settings and turn off motion and qr
            // detect. Debug and performance output are already on from the loop above.
            if (profile == Profile.Profile_Other_720P || profile == Profile.Profile_Other_1080P) {
                for (QRNativeEngineApi tmp : qrNativeEngines) {
                    tmp.setContrastEnhanceOn();
                    tmp.setDebugOn();
                    tmp.setPerfOn();

                    tmp.setOnedOcrOn();
                    tmp.setOnedDetectEdgeExpandOn();
                    tmp.setOnedMultiScaleOn();
                    tmp.setOnedMultiBinarizerOn();
                    tmp.setQrDetectOff();
                    tmp.setMotionDetectOff();
                }
                isEnableMotionDetect = false;
            }
            // mContext is stored only here, and backflowImages needs it to open SharedPreferences.
            mProfile = profile;
            mContext = context;
            // Engine 0 exists because realInstanceCount is at least 1 in every branch.
            mQrEngineVersion = qrNativeEngines.get(0).getVersion();
            isInited = true;
        }
    }

    /**
     * Orders timestamps numerically, so "999" comes before "1000" where string order would put
     * "1000" first. If either string is not a number, it falls back to string order. Because
     * TreeSet drops elements that compare as 0, equal timestamps collapse to one entry.
     */
    private TreeSet<String> sortReports(Set<String> beforeSorted){
        TreeSet<String> afterSorted = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                long lhsTs = 0;
                long rhsTs = 0;

                try {
                    lhsTs = Long.parseLong(lhs);
                    rhsTs = Long.parseLong(rhs);
                } catch (NumberFormatException e) {
                    return lhs.compareTo(rhs);
                }

                if (lhsTs < rhsTs) {
                    return -1;
                } else if (lhsTs > rhsTs) {
                    return 1;
                }

                return 0;
            }
        });

        afterSorted.addAll(beforeSorted);
        return afterSorted;
    }

    // 清理超过24小时的记录
    private TreeSet<String> trimOver24HoursReports(TreeSet<String> timestamps) {
        // Entries more than 24 hours before now are gathered in a separate set. An unparseable
        // entry counts as 0, so it is always older than 24 hours and removed.
        Set<String> outOfDate = new HashSet<String>();
        Iterator<String> iterator = timestamps.iterator();
        long now = System.currentTimeMillis();
        while (iterator.hasNext()) {
            String tmp = iterator.next();
            long reportTimestamp = 0L;
            try {
                reportTimestamp = Long.parseLong(tmp);
            } catch (NumberFormatException e) {
                // nothing to do
            }

            // 24 * 3600 * 1000 is 86,400,000 ms, which fits in int arithmetic before being
            // compared with the long difference.
            if ((now - reportTimestamp) > 24 * 3600 * 1000) {
                outOfDate.add(tmp);
            }
        }

        // Removing after the loop avoids changing the TreeSet while its iterator is in use.
        timestamps.removeAll(outOfDate);

        return timestamps;
    }

    /**
     * Keeps every downscale-th luma byte in both directions and drops the chroma. For example
     * 640x480 with downscale 4 gives a 160x120 luma plane. That is 19200 written bytes in a
     * 160*120*3/2 = 28800 byte NV21-sized buffer.
     */
    private static byte[] downScaleY8(byte[] originY8, int width, int height, int downscale) {
        int k = 0;
        byte[] newY8 = new byte[sizeAlign(width / downscale, 2) *
                sizeAlign(height / downscale, 2) * 3 / 2];
        // Bytes the loop does not write keep 127, so the chroma half of the NV21 buffer is near
        // the neutral value and the JPEG comes out as grayscale.
        Arrays.fill(newY8, (byte)127);

        // Source index i * width + j reads row i, column j of the luma plane, which occupies the
        // first width*height bytes of the NV21 frame.
        for (int i = 0; i < height; i += downscale) {
            for (int j = 0; j < width; j += downscale) {
                newY8[k] = originY8[i * width + j];
                k++;
            }
        }
        return newY8;

    }

    /**
     * Chooses model, default detect size, oned mode and engine switches in commonInit. Milavan
     * 720P/1080P results also carry the frame in their evaluation.
     */
    public enum Profile {
        Profile_Camera_F4,
        Profile_Camera_F1,
        Profile_Ruyi_Low,
        Profile_Ruyi_High,
        Profile_Ruyi_800x600,
        Profile_Xinkaipu,
        Profile_Milavan_1080P,
        Profile_Milavan_720P,
        Profile_Other_720P,
        Profile_Other_1080P,
        Profile_Milavan_S002,
        Profile_Lazada_720P,
        Profile_Lazada_1080P,
        Profile_Golf,
        Profile_Milavan_S001
    }

    /**
     * Completed means generateQrResultEvaluation found a valid result. Partial_Completed means no
     * recognition but a usable detect box. Incomplete covers all other outcomes.
     */
    public enum Integrity {
        Result_Completed,
        Result_Partial_Completed,
        Result_Incomplete,
    }

    /**
     * Set only on partial results, from the box-to-frame area ratio; it stays null when the ratio
     * falls between the two thresholds.
     */
    public enum DistanceHint {
        Hint_Too_Close,
        Hint_Too_Far,
    }

    /**
     * Passing an instance to commonInit requests the OCR model set; cameraRotate is applied to
     * each OCR engine.
     */
    public static class OCRSetting {
        public int cameraRotate;

        public OCRSetting(int cameraRotate) {
            this.cameraRotate = cameraRotate;
        }
    }

    /**
     * Fields keep -1 or false to mean "use the default". initializeWithCommonSetting reads them
     * directly, turning ocrOn plus cameraRotate (90 unless given) into an OCRSetting.
     */
    public static class CommonSetting {
        private int detectW = -1;
        private int detectH = -1;
        private boolean ocrOn = false;
        private int cameraRotate = 90;
        private int onedMode = -1;
        private int instanceCount = -1;
        private boolean qrDetectOn = false;
        private boolean psensorOn = false;
        private boolean imageBackflowOn = false;
        private String qrDetectModel;

        public CommonSetting() {
        }

        /**
         * Only the engine count is set; every other field keeps its default.
         */
        public CommonSetting(int instanceCount) {
            this.instanceCount = instanceCount;
        }

        public CommonSetting(boolean ocrOn, int cameraRotate) {
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
        }

        public CommonSetting(int detectW, int detectH, boolean ocrOn, int cameraRotate, int onedMode,
                             int instanceCount, boolean qrDetectOn, String qrDetectModel, boolean psensorOn,
                             boolean imageBackflowOn) {
            this.detectW = detectW;
            this.detectH = detectH;
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
            this.onedMode = onedMode;
            this.instanceCount = instanceCount;
            this.qrDetectOn = qrDetectOn;
            this.qrDetectModel = qrDetectModel;
            this.psensorOn = psensorOn;
            this.imageBackflowOn = imageBackflowOn;
        }

        public void setImageBackflowOn(boolean imageBackflowOn) {
            this.imageBackflowOn = imageBackflowOn;
        }

        public void setPsensorOn(boolean psensorOn) {
            this.psensorOn = psensorOn;
        }

        public void setQrDetectOn(boolean qrDetectOn) {
            this.qrDetectOn = qrDetectOn;
        }
    }

    /**
     * Built by generateQrResultEvaluation and kept as lastQrResultEvaluation. Unused fields stay
     * null.
     */
    public static class EvaluationResult {
        public Integrity integrity;
        public DistanceHint hint;
        public Rect detectRect;
        /**
         * Non-null only for completed results under Milavan 720P/1080P. It is the caller's frame
         * array itself, so later writes to that buffer show through here.
         */
        public byte[] data;

        public EvaluationResult(Integrity integrity, DistanceHint hint, Rect detectRect, byte[] data) {
            this.integrity = integrity;
            this.hint = hint;
            this.detectRect = detectRect;
            this.data = data;
        }
    }

    /**
     * All interval fields are in seconds. backflowImageDownscale divides both image sides and must
     * be positive, and backflowImageQuality is the JPEG quality passed to YuvImage.
     */
    public static class ImageBackflowConfig {
        /**
         * A recognized frame triggers backflow only when more than this many seconds have passed
         * since T0, or since T1 when no T0 is held.
         */
        public int backflowThreshold = 12;
        /**
         * Reports allowed within any 24-hour window, counted from the stored timestamps.
         */
        public int maxBackflowCountPerDay = 3;
        public int backflowReportInterval = 3600;
        /**
         * Seconds after a recognized frame during which unrecognized frames are ignored by the
         * backflow logic.
         */
        public int backflowTriggerInterval = 3;
        public int backflowImageDownscale = 4;
        public int backflowImageQuality = 75;
        /**
         * When true and qr detect is enabled, a frame counts as scannable only if the last
         * qrdetect call found a code.
         */
        public boolean backflowFuseQrDetect = false;
        /**
         * When true and the sensor is enabled, a frame counts as scannable only if the last
         * distanceDetect call returned true.
         */
        public boolean backflowFusePsensor = false;
        public String backflowImageCompressFormat = "jpeg";

        public ImageBackflowConfig() {
        }

        /**
         * Used by getImageBackflowConfig so callers get a copy. Editing it has no effect until
         * passed back through setImageBackflowConfig.
         */
        ImageBackflowConfig(ImageBackflowConfig other) {
            backflowThreshold = other.backflowThreshold;
            maxBackflowCountPerDay = other.maxBackflowCountPerDay;
            backflowReportInterval = other.backflowReportInterval;
            backflowTriggerInterval = other.backflowTriggerInterval;
            backflowImageDownscale = other.backflowImageDownscale;
            backflowImageQuality = other.backflowImageQuality;
            backflowFuseQrDetect = other.backflowFuseQrDetect;
            backflowFusePsensor = other.backflowFusePsensor;
            backflowImageCompressFormat = other.backflowImageCompressFormat;
        }
    }

    /**
     * Called on the worker thread with JPEG bytes. t0 may be null, and timestamp is the
     * epoch-millisecond time recorded for the report.
     */
    public interface ImageBackflowCallback {
        void onImageBackflowAvailable(byte[] t0, byte[] t1, byte[] t2, long timestamp);
    }

    static {
        // A failure to load madecode throws while the class initializes, so no instance can be
        // created. The xnn load is allowed to fail silently.
        System.loadLibrary("madecode");
        try {
            System.loadLibrary("xnn");
        } catch (Throwable e) {
            // ignore exp
        }
    }

    /**
     * Single-bit flags that can be ORed together into the onedMode argument of the initialize
     * overloads.
     */
    public static final int ONED_EAN13 = 1 << 0;
    public static final int ONED_EAN8 = 1 << 1;
    public static final int ONED_UPCA = 1 << 2;
    public static final int ONED_UPCE = 1 << 3;
    public static final int ONED_CODE39 = 1 << 4;
    public static final int ONED_CODE128 = 1 << 5;
    /**
     * Set once by getInstance; the instance is never replaced.
     */
    private static volatile ScanSDK sInstance = null;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ScanSDK getInstance() {
        if (null != sInstance) {
            return sInstance;
        }
        sInstance = new ScanSDK();
        return sInstance;

    }

    /**
     * Applies to every engine in order. A QrNativeException stops the loop, leaving earlier
     * engines switched and later ones unchanged. The detect engine is not touched.
     */
    public void setLog(boolean setLog) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                if (setLog) {
                    engineApi.setDebugOn();
                    engineApi.setPerfOn();
                } else {
                    engineApi.setDebugOff();
                    engineApi.setPerfOff();
                }
            }
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("set log exp: ").append(e.getMessage());
        }
    }

    /**
     * Takes effect on the next decode call's evaluation; values are not range-checked.
     */
    public void setTooCloseRatio(double ratio) {
        mTooCloseRatio = ratio;
    }

    public double getTooCloseRatio() {
        return mTooCloseRatio;
    }

    public void setTooFarRatio(double ratio) {
        mTooFarRatio = ratio;
    }

    public double getTooFarRatio() {
        return mTooFarRatio;
    }

    /**
     * Acts only when OCR models were loaded at init. mOCREnable changes only if every engine
     * accepted the switch.
     */
    public void setOnedOCR(boolean isOn) {
        if (!isInited || qrNativeEngines.size() == 0 || !mOCRMode) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                if (isOn) {
                    engineApi.setOnedOcrOn();
                } else {
                    engineApi.setOnedOcrOff();
                }
            }
            mOCREnable = isOn;
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("set oned ocr exp: ").append(e.getMessage());

        }
    }

    /**
     * Applies to all decode engines and cannot be undone through this class.
     */
    public void turnOnQrBenchmarkMode() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.turnOnQrBenchmarkMode();
            }
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("turn on qr benchmark mode exp: ").append(e.getMessage());
        }
    }

    /**
     * Switches multi-code on every engine; mMultiCodeEnable is not changed here.
     */
    public void setMultiCodeOn(boolean isOn) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                if (isOn) {
                    engineApi.setMultiCodeOn();
                } else {
                    engineApi.setMultiCodeOff();
                }
            }
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("set multi code exp: ").append(e.getMessage());
        }
    }

    /**
     * The fixed SDK version is followed by the engine core version, which reads "N/A" before init.
     */
    public String getSDKVersion() {
        return "2.3.2.20200817170158" + ", Core: " + mQrEngineVersion;
    }

    public boolean isEnableMotionDetect() {
        return isEnableMotionDetect;
    }

    /**
     * isEnableMotionDetect is set only when every engine accepted the switch.
     */
    public void enableMotionDetect() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.setMotionDetectOn();
            }
            isEnableMotionDetect = true;
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("enable motion detect exp: ").append(e.getMessage());
        }
    }

    /**
     * The flag is cleared only when every engine accepted the switch.
     */
    public void disableMotionDetect() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.setMotionDetectOff();
            }
            isEnableMotionDetect = false;
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("disable motion detect exp: ").append(e.getMessage());
        }
    }

    /**
     * The value is passed to each engine unchanged, with no range check here.
     */
    public void setMotionDetectScore(int ratio) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.setMotionScore(ratio);
            }

        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("set motion score exp: ").append(e.getMessage());
        }
    }

    /**
     * Affects all decode engines; the detect engine is left alone.
     */
    public void enableOnedCode128LminFilter() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.setOnedCode128LminFilterOn();
            }
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("enable oned code 128L min filter exp: ").append(e.getMessage());
        }
    }

    public void disableOnedCode128LminFilter() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.setOnedCode128LminFilterOff();
            }
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("disable oned code 128L min filter exp: ").append(e.getMessage());
        }
    }

    // 打开扫码过程保存图片的开关
    public void enableSaveImg() {
        // Affects every decode engine; any failure stops the loop partway.
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.setSaveImgOn();
            }
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("enable save img exp: ").append(e.getMessage());
        }
    }

    // 关闭扫码过程保存图片的开关
    public void disableSaveImg() {
        // Affects every decode engine; any failure stops the loop partway.
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engineApi : qrNativeEngines) {
                engineApi.setSaveImgOff();
            }
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("disable save img exp: ").append(e.getMessage());
        }
    }

    /**
     * Uses profile defaults only: no OCR, profile oned mode and detect size, one engine, and no
     * detect engine, sensor or backflow.
     */
    public synchronized void initialize(Context context, Profile profile) throws QrNativeException, IOException {
        commonInit(context, profile, null, INVALID_ONED, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false,
                false);
    }

    /**
     * Same as initialize, plus the OCR model set with the setting's rotation.
     */
    public synchronized void initializeWithOCR(Context context, Profile profile, OCRSetting setting)
            throws QrNativeException, IOException {
        commonInit(context, profile, setting, INVALID_ONED, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null,
                false, false);
    }

    /**
     * OCR setup with an explicit oned mode that overrides the profile mode.
     */
    public synchronized void initializeWithOCRAndOnedMode(Context context, Profile profile, OCRSetting setting,
                                                          int onedMode) throws QrNativeException, IOException {
        commonInit(context, profile, setting, onedMode, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false,
                false);
    }

    /**
     * Profile defaults with an explicit oned mode and no OCR.
     */
    public synchronized void initializeWithOnedMode(Context context, Profile profile, int onedMode)
            throws QrNativeException, IOException {
        commonInit(context, profile, null, onedMode, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null, false,
                false);
    }

    /**
     * The only overload that can turn on multiple instances, qr detect, the sensor or image
     * backflow. A null setting behaves like initialize.
     */
    public synchronized void initializeWithCommonSetting(Context context, Profile profile, CommonSetting
            commonSetting) throws QrNativeException, IOException {
        if (commonSetting != null) {
            OCRSetting ocrSetting = null;
            if (commonSetting.ocrOn) {
                ocrSetting = new OCRSetting(commonSetting.cameraRotate);
            }
            commonInit(context, profile, ocrSetting, commonSetting.onedMode, commonSetting.detectW, commonSetting
                    .detectH, commonSetting.instanceCount, commonSetting.qrDetectOn, commonSetting.qrDetectModel,
                    commonSetting.psensorOn, commonSetting.imageBackflowOn);
        } else {
            // 没有设置过，直接调通用版本的接口
            commonInit(context, profile, null, INVALID_ONED, INVALID_ONED, INVALID_ONED, INVALID_ONED, false, null,
                    false, false);
        }
    }


    /**
     * Turning backflow on after init creates the worker thread if needed. Turning it off stops new
     * frame handling but keeps the thread and any cached images.
     */
    public void setImageBackflow(boolean on) {
        if(!isInited){
            return;
        }
        mImageBackflowEnable = on;
        if(on && mWorkerThread == null && mWorkerHandler == null){
            mWorkerThread = new HandlerThread("WorkerThread");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
        }
    }

    public void setImageBackflowCallback(ImageBackflowCallback cb) {
        if(!isInited){
            return;
        }
        // The callback is kept by reference and later invoked from the worker thread.
        mImageBackflowCallback = cb;
    }

    /**
     * Returns a copy, or null before init, so the live config is changed only through
     * setImageBackflowConfig.
     */
    public ImageBackflowConfig getImageBackflowConfig() {
        if(!isInited){
            return null;
        }
        return new ImageBackflowConfig(mImageBackflowConfig);
    }

    public void setImageBackflowConfig(ImageBackflowConfig config) {
        if(!isInited || config == null){
            return;
        }
        // Stored by reference, so the caller's later edits to this object affect backflow
        // directly.
        mImageBackflowConfig = config;
    }

    public void setT0Timestamp(long timestamp) {
        if(!isInited){
            return;
        }
        // Any non-zero value marks a new T0. It is compared with System.currentTimeMillis values,
        // so it should be in epoch milliseconds.
        mSettingT0Timestamp = timestamp;
    }

    /**
     * Returns true when the live sensor value exceeds the calibration from init. For example,
     * calibration 300 and a reading of 350 give true. Every path also stores the outcome for the
     * backflow fuse check.
     */
    public boolean distanceDetect() {
        if (!isInited) {
            lastDistanceDetectResult = false;

            return false;
        }

        if (!mPsensorEnable) {
            lastDistanceDetectResult = false;

            return false;
        }

        if (mPsensorCalibrationValue < 0) {
            lastDistanceDetectResult = false;

            return false;
        }

        lastDistanceDetectResult = false;
        boolean result = false;
        try {
            // A read failure returns "-1", which parses to a value not above a non-negative
            // calibration, so the result is false.
            String psensorValue = getDevNodeValue(PSS1PO_CALI_VALUE);
            result = Integer.parseInt(psensorValue) > mPsensorCalibrationValue;
            lastDistanceDetectResult = result;
        } catch (NumberFormatException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("psensor value parse exp: ").append(e.getMessage());
        }

        return result;
    }

    /**
     * Runs the separate detect engine on an NV21 frame and keeps the outcome for the backflow fuse
     * check. Width and height are not checked here, and an engine exception leaves false.
     */
    public boolean qrdetect(byte[] imgNV21, int width, int height) {
        if (!isInited) {
            lastQrDetectResult = false;

            return false;
        }

        if (imgNV21 == null) {
            lastQrDetectResult = false;

            return false;
        }

        // 引擎未初始化或关闭qr检测时，返回false
        if (!mQrDetectEnable || qrDetectEngine == null) {
            lastQrDetectResult = false;

            return false;
        }

        lastQrDetectResult = false;
        try {
            lastQrDetectResult = qrDetectEngine.qrDetect(imgNV21, width, height);
        } catch (QrNativeException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append(e.getName()).append(e.getCode());
        }
        return lastQrDetectResult;
    }

    /**
     * Decodes with engine 0, using HIGH sensitivity and QR mode when arguments are null. It then
     * runs backflow, statistics and evaluation in that order. If the engine throws, it returns
     * null and clears the stored statistics and evaluation.
     */
    public QrDecodeResult qrcodeDecodeV2(byte[] imgNV21, int width, int height, QRNativeEngineApi.WorkMode mode,
                                         QRNativeEngineApi.SensitivityLevel level) {
        if (!isInited) {
            return null;
        }

        if (imgNV21 == null) {
            return null;
        }

        if (width <= 0 || height <= 0) {
            return null;
        }

        QRNativeEngineApi.SensitivityLevel finalLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        if (level != null) {
            finalLevel = level;
        }

        QRNativeEngineApi.WorkMode finalMode = QRNativeEngineApi.WorkMode.QR;
        if (mode != null) {
            finalMode = mode;
        }

        QrDecodeResult decodeResult = null;
        try {
            decodeResult = qrNativeEngines.get(0).imgQrDecodeByte(imgNV21, width, height, finalMode, finalLevel);
            // Backflow reads the result's fields, so it runs after a successful decode and before
            // the stored statistics change.
            processImageBackflow(decodeResult, imgNV21, width, height);
            lastQrResultStatistics = generateQrResultStat(decodeResult, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(0), decodeResult, width, height,
                    mTooCloseRatio, mTooFarRatio, mProfile, imgNV21);
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            StringBuilder tmp = new StringBuilder();
            tmp.append(e.getName()).append(e.getCode());
        }
        return decodeResult;
    }

    /**
     * Same flow as qrcodeDecodeV2 but accepts only ImageFormat.NV21 and calls the YUV entry point
     * of engine 0.
     */
    public QrDecodeResult qrcodeDecodeV2WithYuv(byte[] imgData, int width, int height,
                                                QRNativeEngineApi.WorkMode mode,
                                                QRNativeEngineApi.SensitivityLevel level,
                                                int formatCode) {
        if (!isInited) {
            return null;
        }

        if (imgData == null) {
            return null;
        }

        // 只支持NV21
        if (formatCode != ImageFormat.NV21) {
            return null;
        }

        if (width <= 0 || height <= 0) {
            return null;
        }

        QRNativeEngineApi.SensitivityLevel finalLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        if (level != null) {
            finalLevel = level;
        }

        QRNativeEngineApi.WorkMode finalMode = QRNativeEngineApi.WorkMode.QR;
        if (mode != null) {
            finalMode = mode;
        }

        QrDecodeResult decodeResult = null;
        try {
            decodeResult = qrNativeEngines.get(0).imgQrDecodeByteByYUV(imgData, width, height, finalMode, finalLevel,
                    true);
            processImageBackflow(decodeResult, imgData, width, height);
            lastQrResultStatistics = generateQrResultStat(decodeResult, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(0), decodeResult, width, height,
                    mTooCloseRatio, mTooFarRatio, mProfile, imgData);
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            StringBuilder tmp = new StringBuilder();
            tmp.append(e.getName()).append(e.getCode());

        }

        return decodeResult;
    }

    public String getLastQrResultStat() {
        return lastQrResultStatistics;
    }

    public EvaluationResult getLastQrResultEvaluation() {
        return lastQrResultEvaluation;
    }



    /**
     * Decodes with the chosen engine but skips processImageBackflow, so only engine-0 calls feed
     * backflow. All instances share the stored statistics and evaluation, so the getters report
     * whichever call finished last.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceId(int instanceId, byte[] imgNV21,
                                                       int width, int height, QRNativeEngineApi.WorkMode mode,
                                                       QRNativeEngineApi.SensitivityLevel level) {
        if (!isInited) {
            return null;
        }

        if (imgNV21 == null) {
            return null;
        }

        // Ids at or above the engine count return null; with a single engine only 0 is accepted.
        if (instanceId >= qrNativeEngines.size()) {
            return null;
        }

        if (width <= 0 || height <= 0) {
            return null;
        }

        QRNativeEngineApi.SensitivityLevel finalLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        if (level != null) {
            finalLevel = level;
        }

        QRNativeEngineApi.WorkMode finalMode = QRNativeEngineApi.WorkMode.QR;
        if (mode != null) {
            finalMode = mode;
        }

        QrDecodeResult decodeResult = null;
        try {
            decodeResult = qrNativeEngines.get(instanceId).imgQrDecodeByte(imgNV21, width, height, finalMode, finalLevel);
            lastQrResultStatistics = generateQrResultStat(decodeResult, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(instanceId), decodeResult,
                    width, height, mTooCloseRatio, mTooFarRatio, mProfile, imgNV21);
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            StringBuilder tmp = new StringBuilder();
            tmp.append(e.getName()).append(e.getCode());
        }

        return decodeResult;
    }


    /**
     * YUV variant of the per-instance decode; it accepts only NV21 and, like the other
     * per-instance call, skips backflow.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceIdAndYuv(int instanceId, byte[] imgData,
                                                             int width, int height,
                                                             QRNativeEngineApi.WorkMode mode,
                                                             QRNativeEngineApi.SensitivityLevel level,
                                                             int formatCode) {
        if (!isInited) {
            return null;
        }

        if (imgData == null) {
            return null;
        }

        if (instanceId >= qrNativeEngines.size()) {
            return null;
        }

        QRNativeEngineApi.SensitivityLevel finalLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        if (level != null) {
            finalLevel = level;
        }

        QRNativeEngineApi.WorkMode finalMode = QRNativeEngineApi.WorkMode.QR;
        if (mode != null) {
            finalMode = mode;
        }


        // 只支持NV21
        if (formatCode != ImageFormat.NV21) {
            return null;
        }

        QrDecodeResult decodeResult = null;
        try {
            decodeResult = qrNativeEngines.get(instanceId).imgQrDecodeByteByYUV(imgData, width, height, finalMode,
                    finalLevel, true);
            lastQrResultStatistics = generateQrResultStat(decodeResult, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(instanceId), decodeResult,
                    width, height, mTooCloseRatio, mTooFarRatio, mProfile, imgData);
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            StringBuilder tmp = new StringBuilder();
            tmp.append(e.getName()).append(e.getCode());
        }

        return decodeResult;
    }

    // 从arbg到i420的转换
    public native void nativeArgbToI420(byte[] outYuv, int[] argb, int width, int height);

    /**
     * Native NV21-to-I420 conversion from a loaded library; nv21ToI420 below does the same job in
     * Java.
     */
    public native void nativeNV21ToI420(byte[] outYuv, byte[] nv21, int width, int height);

    /**
     * Copies the Y plane, then splits the chroma bytes into separate U and V quarter planes in
     * I420 order. For a 4x2 frame, bytes 8..11 (V0 U0 V1 U1) become U at 8..9 and V at 10..11.
     */
    public void nv21ToI420(byte[] nv21Data, byte[] dstImageData, int width, int height) {
        if ((nv21Data == null) || (dstImageData == null)) {
            return;
        }

        int iRrameSize = width * height;
        // Both buffers must hold at least width*height*3/2 bytes; otherwise the method returns
        // without writing.
        if ((dstImageData.length < (iRrameSize * 3 / 2)) || (nv21Data.length < (iRrameSize * 3 / 2))) {
            return;
        }

        // ByteBuffer.wrap with an offset starts each buffer's position at that offset, so each put
        // writes only into its own plane of dstImageData.
        ByteBuffer bufferY = ByteBuffer.wrap(dstImageData, 0, iRrameSize);
        ByteBuffer bufferU = ByteBuffer.wrap(dstImageData, iRrameSize, iRrameSize / 4);
        ByteBuffer bufferV = ByteBuffer.wrap(dstImageData, iRrameSize + iRrameSize / 4, iRrameSize / 4);

        bufferY.put(nv21Data, 0, iRrameSize);
        // NV21 的色度数据按 VU 交错存放
        int j = iRrameSize;
        while (j < iRrameSize * 3 / 2) {
            bufferV.put(nv21Data[j++]);
            bufferU.put(nv21Data[j++]);
        }
    }

    /**
     * Converts packed ARGB pixels to I420 with integer BT.601-style coefficients and ignores
     * alpha. Pure white (255,255,255) gives y = (56228 >> 8) + 16 = 235 and u = v = 128.
     */
    public void argbToI420(byte[] yuvi420, int[] argb, int width, int height) {
        if (yuvi420 == null || argb == null) {
            return;
        }

        final int frameSize = width * height;

        if ((yuvi420.length < frameSize*3/2) || (argb.length < frameSize)) {
            return;
        }

        int yIndex = 0;
        // U starts right after the Y plane and V a quarter-frame later, so each chroma plane holds
        // width*height/4 bytes.
        int uIndex = frameSize;
        int vIndex = frameSize * 5 / 4;

        int y, u, v;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[index];
                int R = (pixel & 0x00ff0000) >> 16;
                int G = (pixel & 0x0000ff00) >> 8;
                int B = (pixel & 0x000000ff);

                // well known RGB to YUV algorithm
                y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                // The coefficients sum to zero for U and V, so any gray pixel yields 128 there.
                u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // I420 的 U、V 平面在行和列上都隔点采样
                yuvi420[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // Chroma takes the top-left pixel of each 2x2 block as it is, without averaging.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuvi420[uIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                    yuvi420[vIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                }

                index++;
            }
        }
    }

    /**
     * Walks a small state machine on frames from engine 0. Unrecognized frames save a T0 image
     * when a new external timestamp exists, a T1 image on the first scannable miss and a T2 image
     * on a later detected-but-undecoded miss. A recognized frame sends T1 and T2 (and T0) if
     * enough time has passed, and otherwise discards them. qrResult must be non-null.
     */
    private void processImageBackflow(QrDecodeResult qrResult, byte[] imgData, int imgWidth, int imgHeight){
        if (mImageBackflowEnable && mImageBackflowConfig != null) {
            if (qrResult.isRecognized) {
                // A recognized but sensitivity-filtered result discards the held images without
                // updating the trigger time.
                if(qrResult.isSensitivityFilter()){
                    // 结果被灵敏度过滤, 不回流,清除已保存的图片
                    clearImageBackflow();
                    return;
                }

                long currentTimestamp = System.currentTimeMillis();

                // Example with threshold 12 s and no T0: T1 at 0 s and T2 at 5 s, then a
                // recognized frame at 20 s gives 20 > 12 and triggers backflowT1T2Image.
                // Recognized at 8 s instead, the images are cleared.
                if (mT2Timestamp != 0 && mT1Timestamp != 0) {
                    // 已保存了t1和t2时刻的图片, 达到了回流条件
                    if(mT0Timestamp != 0){
                        // t0时刻的图片已保存，需要检查时间戳的差值是否满足回流的条件
                        if ((currentTimestamp - mT0Timestamp) > mImageBackflowConfig.backflowThreshold*1000) {
                            // 时间间隔满足条件，执行回流
                            backflowT0T1T2Image();
                        }else{
                            // 不满足，不进行回流，清除已保存的照片
                            clearImageBackflow();
                        }
                    }else{
                        // t0时刻图片未保存,需要检查t1的时间戳的差值是否满足回流条件
                        if(currentTimestamp - mT1Timestamp > mImageBackflowConfig.backflowThreshold*1000){
                            //满足条件，执行回流
                            backflowT1T2Image();
                        }else{
                            // 不满足，不进行回流，清除已保存的照片
                            clearImageBackflow();
                        }
                    }
                } else {
                    // 尚未满足回流的条件
                    clearImageBackflow();
                }
                // Starts the trigger window, so misses in the next backflowTriggerInterval
                // seconds, by default 3, cannot start a new sequence.
                mLastImageBackflowTriggerTimestamp = currentTimestamp;
            } else {
                // 当前这次没有识别出来
                long currentTimestamp = System.currentTimeMillis();

                // 距离上次触发回流的时间不足触发间隔时不处理
                if (currentTimestamp - mLastImageBackflowTriggerTimestamp
                        < mImageBackflowConfig.backflowTriggerInterval * 1000) {
                    // A miss inside the trigger window is ignored completely, including T0
                    // handling.
                    return;
                }
                // Cleared so every later miss passes the gate until the next recognized frame.
                mLastImageBackflowTriggerTimestamp = 0L;

                // 外部设置了新的T0时间戳, 保存T0时刻的图片
                if (mSettingT0Timestamp != 0) {
                    // Saves when no T0 is held or a different timestamp was set. The stored T0
                    // time is the caller's value, not the frame time.
                    if (mT0Timestamp == 0 || mT0Timestamp != mSettingT0Timestamp) {
                        saveT0BackflowImage(imgData, imgWidth, imgHeight);
                        mT0Timestamp = mSettingT0Timestamp;
                        mSettingT0Timestamp = 0L;
                    }
                }

                // A frame is scannable only if both fuse checks pass (when enabled), qrMode equals
                // 4 and detectedStatus is 0.
                boolean isScanable = true;
                if (mImageBackflowConfig.backflowFuseQrDetect) {
                    // 需要融合qr检测逻辑
                    if (mQrDetectEnable) {
                        // 未开启qr检测时忽略此字段
                        if (!lastQrDetectResult) {
                            isScanable = false;
                        }
                    }
                }

                if (mImageBackflowConfig.backflowFusePsensor) {
                    // 需要融合psensor的信息
                    if (mPsensorEnable) {
                        // 未开启psensor时忽略此字段
                        if (!lastDistanceDetectResult) {
                            isScanable = false;
                        }
                    }
                }

                if (isScanable && qrResult.qrMode != 4) {
                    isScanable = false;
                }

                if (isScanable && qrResult.detectedStatus != 0) {
                    isScanable = false;
                }

                if (isScanable) {
                    // T1 is saved once per sequence. It is refreshed only when older than T0, so a
                    // held T1 follows the latest T0.
                    if (mT1Timestamp == 0) {
                        // 保存T1时刻的图片
                        saveT1BackflowImage(imgData, imgWidth, imgHeight);
                        mT1Timestamp = System.currentTimeMillis();
                    } else {
                        // 时间戳若小于T0的时间戳，刷新T1的图片信息
                        if(mT1Timestamp < mT0Timestamp) {
                            saveT1BackflowImage(imgData, imgWidth, imgHeight);
                            mT1Timestamp = System.currentTimeMillis();
                        }

                    }
                }

                // T2 needs a held T1. An existing T2 older than T1 is replaced, and with no T1
                // neither branch saves anything.
                if (qrResult.detectedStatus != 0) {
                    // 检测到码，但未识别出来
                    if (mT2Timestamp == 0 && mT1Timestamp != 0) {
                        // 保存T2时刻的图片
                        saveT2BackflowImage(imgData, imgWidth, imgHeight);
                        mT2Timestamp = System.currentTimeMillis();
                    }else{
                        // 时间戳若小于T1的时间戳，刷新T2的图片信息
                        if(mT2Timestamp < mT1Timestamp) {
                            saveT2BackflowImage(imgData, imgWidth, imgHeight);
                            mT2Timestamp = System.currentTimeMillis();
                        }
                    }
                }

                // 没有T0和T2, 且未开启qr检测和psensor时, T1保存超时则清除已保留的照片
                if(mT0Timestamp == 0 && mT2Timestamp == 0) {
                    // Only applies without qr detect and sensor. For example a T1 saved 46 s ago
                    // with no T0 or T2 is dropped, because 46000 > 45000 ms.
                    if (!mQrDetectEnable && !mPsensorEnable) {
                        if(currentTimestamp - mT1Timestamp > MAX_IMAGE_BACKFLOW_TIMEOUT) {
                            clearImageBackflow();
                        }
                    }
                }
            }
        }
    }

    private void saveT0BackflowImage(final byte[] imgData, final int imgWidth, final int imgHeight){
       // The frame array is captured by reference, not copied. The worker compresses whatever it
       // holds when the runnable runs, using the config current at that moment.
       mWorkerHandler.post(new Runnable() {
           @Override
           public void run() {
               mImageCacheT0 = resizeAndCompressImage(imgData, imgWidth, imgHeight,
                       mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
           }
       });

    }

    private void saveT1BackflowImage(final byte[] imgData, final int imgWidth, final int imgHeight){

        // Same deferred compression as the T0 save, writing the T1 cache.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT1 = resizeAndCompressImage(imgData, imgWidth, imgHeight,
                        mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    private void saveT2BackflowImage(final byte[] imgData, final int imgWidth, final int imgHeight){
        // Same deferred compression as the T0 save, writing the T2 cache.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT2 = resizeAndCompressImage(imgData, imgWidth, imgHeight,
                        mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    /**
     * Builds a grayscale, downscaled NV21 buffer and compresses it to JPEG. For 1280x720 with
     * factor 4, this gives a 320x180 image from an 86400-byte buffer. scaleFactor must be positive
     * or the divisions throw.
     */
    private byte[] resizeAndCompressImage(byte[] imgData, int imgWidth, int imgHeight, int scaleFactor, int quality){
        ByteArrayOutputStream compressedData = new ByteArrayOutputStream();

        byte[] ydataTotal = downScaleY8(imgData, imgWidth, imgHeight, scaleFactor);

        byte[] jpegData = ydataTotal;
        int scaledWidth = imgWidth/scaleFactor;
        int scaledHeight = imgHeight/scaleFactor;

        // The aligned sizes match the ones downScaleY8 used for its buffer, so YuvImage sees the
        // layout it expects.
        YuvImage yuvimage = new YuvImage(jpegData, ImageFormat.NV21, sizeAlign(scaledWidth,
                2), sizeAlign(scaledHeight, 2), null);
        yuvimage.compressToJpeg(new Rect(0, 0, sizeAlign(scaledWidth, 2),
                sizeAlign(scaledHeight, 2)), quality, compressedData);
        return compressedData.toByteArray();
    }

    /**
     * With alignment 2, which every call uses, an odd size grows by one and an even size is
     * unchanged. For example 135 becomes 136 and 160 stays 160.
     */
    private static int sizeAlign(int size, int alignment) {
        return size + (size % alignment);
    }

    // 模型文件
    private void copyModelFile(String path, InputStream inputStream) throws IOException {
        // Deletes any old file, then streams the resource in 4 KB chunks. Both streams are closed
        // even when a read or write fails, and the IOException reaches the initialize caller.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int t = inputStream.read(buffer);
                while (t != -1) {
                    fos.write(buffer, 0, t);
                    t = inputStream.read(buffer);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            inputStream.close();
        }
    }

    // generate stat
    private static String generateQrResultStat(QrDecodeResult decodeResult, String version) {
        // Returns null for a null result. Otherwise it builds JSON from the result, plus the first
        // QR and first oned extra items where their lists are non-empty. detectedNum and
        // decodedNum sum the QR and oned counts. A JSONException stops filling but still returns
        // the fields already added.
        String finalRet = null;
        if (decodeResult != null) {
            JSONObject json = new JSONObject();
            try {
                QrExtraItemInfo qrExtraItemInfo = null;
                int detectedNum = 0;
                int decodedNum = 0;
                if (decodeResult.qrExtraInfo != null && (decodeResult.qrExtraInfo.items != null) && (decodeResult
                        .qrExtraInfo.
                        items.size() > 0)) {
                    qrExtraItemInfo = decodeResult.qrExtraInfo.items.get(0);
                    detectedNum = decodeResult.qrExtraInfo.detectedNum;
                    decodedNum = decodeResult.qrExtraInfo.decodedNum;
                }

                OnedExtraItemInfo onedExtraItemInfo = null;
                if (decodeResult.onedExtraInfo != null && (decodeResult.onedExtraInfo.items != null) && (decodeResult
                        .onedExtraInfo.items.size() > 0)) {
                    onedExtraItemInfo = decodeResult.onedExtraInfo.items.get(0);
                    detectedNum += decodeResult.onedExtraInfo.detectedNum;
                    decodedNum += decodeResult.onedExtraInfo.decodedNum;
                }
                if (!TextUtils.isEmpty(version)) {
                    json.put("ver", version);
                }
                json.put("qrMode", decodeResult.qrMode);
                json.put("detectedStatus", decodeResult.detectedStatus);
                json.put("isRecognized", decodeResult.isRecognized);
                json.put("totalTime", decodeResult.totalTime);
                json.put("xnnTime", decodeResult.xnnTime);
                json.put("dotsSize", qrExtraItemInfo != null ? qrExtraItemInfo.dotsSize : 0);
                json.put("pixelsPerDot", qrExtraItemInfo != null ? qrExtraItemInfo.pixelsPerDot : 0.0f);
                json.put("ecLevel", qrExtraItemInfo != null ? qrExtraItemInfo.ecLevel : 0);
                json.put("isSensitivityFilter", decodeResult.isSensitivityFilter);
                json.put("sensitivityLevel", decodeResult.sensitivityLevel);
                json.put("detectedNum", detectedNum);
                json.put("decodedNum", decodedNum);

                json.put("barPixels", onedExtraItemInfo != null ? onedExtraItemInfo.onedBarPixels : 0.0f);
                json.put("scaleFactor", onedExtraItemInfo != null ? onedExtraItemInfo.onedDecodeScaleFactor : 0.0f);
                json.put("rotate", onedExtraItemInfo != null ? onedExtraItemInfo.onedRotate : 0);
                json.put("binarizerIndex", onedExtraItemInfo != null ? onedExtraItemInfo.onedBinarizerIndex : (-1));
                json.put("barType", onedExtraItemInfo != null ? onedExtraItemInfo.onedBarType : 0);

                json.put("qrDetectToDecodeCostTime", decodeResult.qrDetectToDecodeCostTime);
                json.put("qrMotionToDetectCostTime", decodeResult.qrMotionToDetectCostTime);
                json.put("qrDetectToDecodeCostFrames", decodeResult.qrDetectToDecodeCostFrames);
                json.put("qrMotionToDetectCostFrames", decodeResult.qrMotionToDetectCostFrames);


                // Without a QR item, rotates is reported as [0, 0, 0] so the key is present either
                // way.
                if (qrExtraItemInfo != null) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < qrExtraItemInfo.rotates.length; i++) {
                        array.put(qrExtraItemInfo.rotates[i]);
                    }

                    json.put("rotates", array);
                } else {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < 3; ++i) {
                        array.put(0);
                    }
                    json.put("rotates", array);
                }
            } catch (JSONException e) {
                e.getMessage();
            }

            finalRet = json.toString();
        }

        return finalRet;
    }

    /**
     * Checks in order: null input gives Incomplete, and a valid result gives Completed. Recognized
     * but filtered gives Incomplete. Unrecognized with a usable first detect box gives
     * Partial_Completed with a rect and hint. For a 640x480 frame and default ratios, a 200x250
     * box (50000 > 46080) is too close and a 100x150 box (15000 < 21504) is too far.
     */
    private static EvaluationResult generateQrResultEvaluation(final QRNativeEngineApi mQrNativeEngines,
                                                               final QrDecodeResult
                                                                       tmpResult,
                                                               final int imgWidth, final int imgHeight,
                                                               final double tooCloseRatio, final double tooFarRatio,
                                                               final Profile
                                                                       currentProfile, byte[] imgData) {
        if (tmpResult == null || mQrNativeEngines == null) {
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
        }

        if (tmpResult.resultIsValid()) {
            switch (currentProfile) {
                // These two profiles attach the decoded frame; every other profile returns a
                // completed result without data.
                case Profile_Milavan_720P:
                case Profile_Milavan_1080P:
                    // Only the Milavan 720P and 1080P profiles return the input frame with a
                    // completed result.
                    return new EvaluationResult(Integrity.Result_Completed, null, null, imgData);
                default:
                    return new EvaluationResult(Integrity.Result_Completed, null, null, null);
            }
        }

        // isRecognized true and isSensitivityFilter true
        if (tmpResult.isRecognized() && tmpResult.isSensitivityFilter()) {
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
        }

        // is not recognized
        if (!tmpResult.isRecognized()) {
            QRNativeEngineApi.DetectMode mode = mQrNativeEngines.getDetectMode(tmpResult);
            // Under Profile_Camera_F1 a partial result is given only when the engine reports ONED
            // or ALL detect mode.
            if ((currentProfile == Profile.Profile_Camera_F1) &&
                    !((mode == QRNativeEngineApi.DetectMode.ONED) || (mode == QRNativeEngineApi.DetectMode.ALL))) {
                return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
            }
            List<DetectRectResult> aList = tmpResult.getDetectRect();
            if ((aList == null) || (aList.size() <= 0)) {
                return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
            }

            if (aList.get(0) == null) {
                return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
            }

            // Only the first detect box is used. Its x, y, w and h become Rect edges, and a zero
            // width or height gives Incomplete.
            DetectRect nativeRect = aList.get(0).rect;
            if (nativeRect.w == 0 || nativeRect.h == 0) {
                return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
            }

            final int left = nativeRect.x;
            final int top = nativeRect.y;
            final int right = nativeRect.x + nativeRect.w;
            final int bottom = nativeRect.y + nativeRect.h;
            Rect finalRect = new Rect(left, top, right, bottom);

            DistanceHint hint = null;
            // The frame area is computed in int before widening, then scaled by the ratio to
            // compare with the box area.
            if (nativeRect.w * nativeRect.h > (tooCloseRatio * (double) (imgWidth * imgHeight))) {
                hint = DistanceHint.Hint_Too_Close;
            } else if (nativeRect.w * nativeRect.h < (tooFarRatio * (double) (imgWidth *
                    imgHeight))) {
                hint = DistanceHint.Hint_Too_Far;
            }

            return new EvaluationResult(Integrity.Result_Partial_Completed, hint, finalRect, null);
        }

        // Reached when the result is recognized, not valid and not sensitivity-filtered.
        return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
    }

    /**
     * Returns the first line of the node, trimmed, or "-1" when opening or reading throws
     * IOException. Callers parse that "-1" as an unknown value.
     */
    private String getDevNodeValue(String nodePath) {
        String result = "-1";
        try {
            FileReader fileReader = new FileReader(nodePath);
            BufferedReader reader = new BufferedReader(fileReader, 32);
            String readLine = reader.readLine();
            fileReader.close();
            result = readLine.trim();
        } catch (IOException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("getDevNodeValue exp: ").append(e.getMessage());
        }
        return result;
    }

    /**
     * Writes the value without a newline. IOException is caught, so a failed write is silent and
     * the caller carries on.
     */
    private void writeDevNode(String nodePath, String value) {
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(nodePath));
            bufferedWriter.write(value);
            bufferedWriter.close();
        } catch (IOException e) {
            StringBuilder tmp = new StringBuilder();
            tmp.append("writeDevNode exp: ").append(e.getMessage());
        }
    }
}
