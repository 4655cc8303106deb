/*
 * Runs a parcel scanning session. Camera frames reach onFrame; in barcode mode each frame becomes
 * a JPEG, is queued for background quality OCR and is decoded, while mobile mode reads a phone
 * number instead. When OCR is enabled, a legal barcode sets flyingMailNo, arms a business timeout
 * on the camera thread, stashes the frame and may run a quick OCR pass. When the package lookup
 * arrives through onQueriedPackageInfo, a known receiver mobile is reported at once; otherwise the
 * stashed image goes to local OCR with calibration, or to a cloud request. Identify results funnel
 * through returnPackageIdentifyResult, which reports once per flyingMailNo. setBarcodeAlgorithm
 * must run before startScan, and only startCamera enables the timeout.
 */
package com.milavan.station.ocr.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AlgoResult;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.component.factory.camera1.CameraV1Factory;
import com.milavan.station.ocr.component.factory.camerax.CameraXFactory;
import com.milavan.station.ocr.component.interfaces.ICameraInterface;
import com.milavan.station.ocr.component.interfaces.OnCapturedListener;
import com.milavan.station.ocr.component.interfaces.OnPreviewListener;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.decode.DecodeProxy;
import com.milavan.station.ocr.decode.IDecode;
import com.milavan.station.ocr.decode.IHintCallback;
import com.milavan.station.ocr.engine.AntVideoOCREngine;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.CameraAPI;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageIdentifyResult.PackageIdentifyMethod;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.ScanMode;
import com.milavan.station.ocr.model.ScanState;
import com.milavan.station.ocr.model.StreamOCRResult;
import com.milavan.station.ocr.multithreading.QualityOCRThread;
import com.milavan.station.ocr.receiver.OCRImageReceiver;
import com.milavan.station.ocr.service.ILocalOcrService;
import com.milavan.station.ocr.service.PackageDataService;
import com.milavan.station.ocr.util.FastClick;
import com.milavan.station.ocr.util.ImageUtil;
import com.milavan.station.ocr.util.OCRFrameQueueUtils;
import com.milavan.station.ocr.util.OCRTypeConstants;
import com.milavan.station.ocr.util.OcrTestInterceptor;
import com.milavan.station.ocr.util.PhoneTraceIdHelper;
import com.milavan.station.ocr.util.PreviewFrameQueueUtils;
import com.milavan.station.ocr.util.ScanStatistics;
import com.milavan.station.ocr.util.StreamOcrCostTimePhone;
import com.dalsania.cnocr.algorithm.FocusOcrEngine;
import com.dalsania.cnocr.algorithm.QualityOcrEngine;
import com.dalsania.cnocr.model.OCRResult;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class OCRController implements OnPreviewListener, PackageDataService.ResultHandler,
        QualityOCRThread.OnProcessListener {
    public static final String TAG = "OCRController";

    /**
     * Message id posted on the camera thread handler after each barcode. If it fires before a
     * result is delivered, handleMessage reports a BIZ_TIMEOUT failure.
     */
    private static final int MSG_BIZ_TIMEOUT = 1;

    /**
     * Used by startScanMobile for setROI and by ocrMobile for every mobile-mode frame, until
     * setMobileROI replaces it.
     */
    private static final float[] DEFAULT_MOBILE_ROI = { 0.1f, 0.35f, 0.8f, 0.28214997f };
    /**
     * Handed to scannerView.setROI by startScanInner until setBarcodeROI replaces it.
     */
    private static final float[] DEFAULT_BARCODE_ROI = { -1, -1, -1, -1 };
    public static final int SCAN_BARCODE_ALGORITHM_ANT = 1;
    public static final int SCAN_BARCODE_ALGORITHM_MAYI = 2;
    public static final int SCAN_BARCODE_ALGORITHM_MILAVAN = 3;

    private final Context context;
    /**
     * Stays null until startCamera finds a camera thread. Every use null-checks it, so without it
     * no business timeout is ever armed.
     */
    private CameraThreadHandler cameraThreadHandler;
    /**
     * Supplies the platform, the camera API, the OCR switches and the timeout. release sets it to
     * null, so later calls see OCR as disabled.
     */
    private OCRClient.DataSource dataSource;
    private final Handler handler;
    private OCRClient.ResultHandler resultHandler;
    /**
     * Created only in phone or binding mode; otherwise it stays null. The zoom, torch and focus
     * helpers check for null, but startScanMobile, takePicture and startCamera require a camera.
     */
    private ICameraInterface scannerView;
    private float[] mobileROI = DEFAULT_MOBILE_ROI;
    private float[] barcodeROI = DEFAULT_BARCODE_ROI;
    private int topMarginForToolBar = 0;
    private ScanMode scanMode = ScanMode.SCAN_BARCODE;
    /**
     * Set by setBarcodeAlgorithm. While it is null, decodeBarcode returns null for every frame.
     */
    private IDecode decode;

    /**
     * The stash holds the mail number, base64 and JPEG of the frame that produced the current
     * barcode, or of an image received in PDA mode. The OCR paths consume it and resetStash clears
     * it.
     */
    private String stashedMailNo = null;
    private String stashedImageBase64 = null;
    private byte[] stashedImageArray = null;
    // a mutex lock for code block need to be executed in sequence.
    private final Object lock = new Object();
    /**
     * Assigned only in setBarcodeAlgorithm, and dereferenced without a check in scanBarcode and
     * startScanInner.
     */
    private ScanStatistics scanStatistics;

    /**
     * Non-null while a package awaits its identify result. returnPackageIdentifyResult clears it
     * and returns early when it is already null, so only the first of timeout, data-center result
     * or OCR result is delivered.
     */
    private volatile String flyingMailNo = null;
    /**
     * packageInfoQueried is set by onQueriedPackageInfo and imageProcessed by stashFrame;
     * onDecodedBarcode resets all three flags for each barcode. The stashed image is OCRed only
     * once both are true and the lookup returned no mobile.
     */
    private volatile boolean packageInfoQueried;
    private volatile boolean packageInfoQueriedNoMobile;
    private volatile boolean imageProcessed;
    private PackageInfo queriedPackageInfo;
    private OCRClient.ScanStateListener scanStateListener;
    private StaticFrameErrorListener staticFrameErrorListener;
    /**
     * Minimum barcode length checked by isLegalMailNo; bracketed codes are exempt.
     */
    private int barcodeMinLength = 8;
    /**
     * When true, onReceivedImage runs ocrLastImage immediately.
     */
    private boolean autoOCR;
    /**
     * Number of OCR engine inits still pending; initLocalOcr sets it and the init callbacks count
     * it down.
     */
    private final AtomicInteger initializeBarrier = new AtomicInteger();
    /**
     * Resolved through ARouter. It stays null when the lookup throws, and every OCR request path
     * checks it.
     */
    private ILocalOcrService calibrateService;
    /**
     * When true, a tap on a stopped preview restarts barcode scanning.
     */
    private boolean resumeAfterTouch = true;
    private OCRClient.OnPreviewBufferZippedListener onPreviewBufferZippedListener;
    /**
     * Turns on frame sampling into two queues, which are later flushed to
     * onPreviewBufferZippedListener keyed by mail number.
     */
    private boolean needFetchPreviewBuffer = false;
    private final PreviewFrameQueueUtils mPreviewFrameQueueUtils;
    private final OCRFrameQueueUtils mOCRFrameQueueUtils;
    /**
     * In scanBarcode at most one frame per intervalSample ms is queued, plus every frame that
     * yields a barcode. Example with the default of 100: frames at 0, 40 and 110 ms after the last
     * sample queue only the 110 ms frame.
     */
    private long intervalSample = 100;
    private long lastTime = 0;
    /**
     * When false, the first legal barcode stops the preview.
     */
    private boolean continuingScan;
    private final ExecutorService executorService;
    /**
     * When false, scanBarcode ignores frames entirely and returns false.
     */
    private boolean enableScanner = true;
    /**
     * scanBarcode offers it every barcode-mode JPEG, and its listener callback process runs
     * doQualityOCR on each one.
     */
    private final QualityOCRThread qualityOCRThread;
    /**
     * Time of the last legal barcode. It feeds the cost interval logged after final OCR and is
     * reset to 0 there.
     */
    private long timestampGetBarcode;
    /**
     * Best OCR result so far for the current barcode. It is created by initLocalOcr only when
     * local OCR is on, and replaced or written under lock by scanBarcode and doQualityOCR.
     */
    private StreamOCRResult streamOCRResult;

    /**
     * Chooses CameraX or Camera1 when this device owns the camera view, and wires tap-to-focus and
     * tap-to-resume. Otherwise it registers with OCRImageReceiver. In both cases it starts OCR
     * engine init, the frame queues and the quality OCR thread.
     */
    @SuppressLint("ClickableViewAccessibility")
    public OCRController(Context context, ViewGroup parentView, OCRClient.DataSource dataSource,
                         OCRClient.ResultHandler resultHandler, boolean isBinding,
                         ExecutorService executorService) {
        this.context = context;
        this.dataSource = dataSource;
        this.resultHandler = resultHandler;
        this.executorService = executorService;
        handler = new Handler();

        // Phone or binding mode drives a live camera. Other platforms get no scannerView and
        // register this controller with OCRImageReceiver instead.
        if (dataSource.platform() == Platform.PHONE || isBinding) {
            if (dataSource.cameraApi() == CameraAPI.X) {
                scannerView = new CameraXFactory().createCamera("CameraX", parentView);
            } else {
                scannerView = new CameraV1Factory().createCamera("CameraV1", parentView);
            }
            scannerView.setOnPreviewListener(this);
            // Taps that FastClick judges too close together, within its 500 window, do not
            // refocus.
            final FastClick fastClick = new FastClick(500);
            // Acts only on finger-up: a previewing camera focuses at the touch point, and a
            // stopped one restarts scanning if resumeAfterTouch is set. Returning true consumes
            // every touch event on the view.
            scannerView.getCameraView().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (scannerView.isPreviewing()) {
                        if (!fastClick.isFastClick()) {
                            float touchX = event.getX();
                            float touchY = event.getY();
                            scannerView.autoFocus(touchX, touchY);
                        }
                    } else {
                        if (resumeAfterTouch) {
                            startScan();
                        }
                    }
                }
                return true;
            });
        } else {
            OCRImageReceiver.register(context, this);
        }
        // A failed lookup is swallowed and leaves calibrateService null. The OCR request paths
        // then return without sending anything.
        try {
            calibrateService = ARouter.getInstance().navigation(ILocalOcrService.class);
        } catch (Exception ignored) {
        }
        // Starts engine init early, so both engines may already be ready when the first barcode
        // arrives.
        initLocalOcr(context);
        mPreviewFrameQueueUtils = new PreviewFrameQueueUtils(context);
        mOCRFrameQueueUtils = new OCRFrameQueueUtils(context);
        qualityOCRThread = new QualityOCRThread(3, "QualityOCRThread");
        qualityOCRThread.setOnProcessListener(this);
    }

    /**
     * Must run after scannerView.startCamera, because it asks the camera for its thread. A null
     * thread leaves cameraThreadHandler null and disables timeouts.
     */
    private void createCameraThreadHandler() {
        HandlerThread cameraThread = scannerView.getCameraThread();
        if (cameraThread != null) {
            cameraThreadHandler = new CameraThreadHandler(cameraThread.getLooper());
            cameraThreadHandler.setOCRController(this);
        }
    }

    /**
     * Decodes once. A static frame that fails and has not been rotated is reloaded from its
     * original file, rotated by 90, decoded, and then retried while count runs 0..5, so up to six
     * more attempts. If all fail, the listener receives -1111.
     */
    private BarcodeResult decodeBarcode(NV21Frame nv21Frame) {
        BarcodeResult barcodeResult = null;

        if (decode != null) {
            barcodeResult = decode.decode(nv21Frame);
            if (barcodeResult != null) {
                return barcodeResult;
            }
            // 静态帧后续处理
            if (nv21Frame.isStaticFrame() && !nv21Frame.isRotated()) {
                String filePath = nv21Frame.getOriginalFilePath();
                nv21Frame = ImageUtil.convertPathToNV21(filePath, 90);
                if (nv21Frame != null) {
                    nv21Frame.setStaticFrame();
                    // Marking the reloaded frame rotated keeps it from entering this rotation
                    // branch again.
                    nv21Frame.setRotated();
                    barcodeResult = decode.decode(nv21Frame);
                }
                int maxCount = 5;
                int count = 0;
                while (count <= maxCount && barcodeResult == null) {
                    barcodeResult = decode.decode(nv21Frame);
                    count++;
                }
                if (barcodeResult == null) {
                    if (staticFrameErrorListener != null) {
                        staticFrameErrorListener.onStaticFrameError(-1111);
                    }
                }
            }
        }
        return barcodeResult;
    }

    /**
     * Runs on the quality OCR thread for each queued JPEG. It recognizes only when
     * isBadCase(false, 300) is non-zero, and stores only valid results, flagged as quality results
     * with the current time.
     */
    private void doQualityOCR(byte[] jpeg) {
        try {

            int isBadCase;
            synchronized (lock) {
                // With checkTimeout false, any stored non-quality result counts as bad (returns
                // 3), so only a fresh, valid quality result younger than 300 ms skips recognition.
                isBadCase = isBadCase(false, 300, streamOCRResult);
            }
            if (isBadCase != 0) {
                // Returns early when both engines are ready and a stream result exists, so it does
                // not clear the result just checked.
                initLocalOcr(context);
                if (!localOcr()) {
                    return;
                }
                if (QualityOcrEngine.getInstance().isReady()) {
                    OCRResult result = QualityOcrEngine.getInstance().recognize(jpeg, jpeg.length);
                    if (result != null && result.valid()) {
                        synchronized (lock) {
                            streamOCRResult.setResult(result, System.currentTimeMillis(), true, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param qOrF 1代表快速识别,2代表查库后的终极识别
     */
    private StreamOCRResult getFinalResult(byte[] jpeg, int qOrF) {
        // Returns an empty StreamOCRResult, with no OCR result inside, when local OCR is off,
        // FocusOcrEngine.getInstance().isReady() is false or jpeg is null.
        StreamOCRResult finalResult = new StreamOCRResult();
        // Decides between reusing streamOCRResult and a fresh FocusOcrEngine pass. Example with
        // qOrF 2: a stored quality result from t=1000 is reused at t=1300 (isQOcr true), but at
        // t=1600 it is older than 500 ms and the focus engine runs again.
        if (localOcr() && FocusOcrEngine.getInstance().isReady()) {
            if (jpeg != null) {
                long currentTimeMillis = System.currentTimeMillis();
                int isBadCase = isBadCase(qOrF == 2, 500, streamOCRResult);
                if (isBadCase != 0) {
                    // 当前还没有结果时
                    OCRResult result = FocusOcrEngine.getInstance().recognize(jpeg, jpeg.length);
                    // A fresh pass is marked as non-quality, and as after-query only when called
                    // from the final step (qOrF 2).
                    finalResult.setResult(result, currentTimeMillis, false, qOrF == 2);
                } else {
                    // Reuse keeps the stored quality flag and marks the result not after-query.
                    OCRResult result = streamOCRResult.getOcrResult();
                    finalResult.setResult(result, currentTimeMillis, streamOCRResult.isQOcr(), false);
                }
                AdapterForTLog.loge("DEBUG_QualityOCR", "from: " + qOrF + " subCode: " + finalResult.getOcrResult().subCode + " length: " + jpeg.length + " isQOcr: " + finalResult.isQOcr() + " badCase: " + isBadCase + " now: " + currentTimeMillis);
            }
        }
        return finalResult;
    }

    private void initLocalOcr(Context context) {
        if (localOcr()) {
            // Any positive count makes later calls return here, skipping both the engine setup and
            // the streamOCRResult reset below. The count is set to the number of engines not yet
            // ready, and each of their init callbacks decrements it once.
            if (initializeBarrier.get() > 0) {
                return;
            }
            // Counts the engines that still need init. Example: quality ready and focus not gives
            // 1, and the barrier stays at 1 until the focus callback brings it to 0.
            int pending = (QualityOcrEngine.getInstance().isReady() ? 0 : 1)
                    + (FocusOcrEngine.getInstance().isReady() ? 0 : 1);
            // Both engines ready and a result object present means nothing to do.
            if (pending == 0 && streamOCRResult != null) {
                return;
            }
            // Set before either init starts, so each callback's decrement counts down from the
            // full number.
            initializeBarrier.set(pending);
            if (!QualityOcrEngine.getInstance().isReady()) {
                // The quality engine is enabled only when dataSource supports focus.
                QualityOcrEngine.getInstance().setEnabled(supportFocus());
                QualityOcrEngine.getInstance().init(context, result -> {
                    int current = initializeBarrier.decrementAndGet();
                    long threadId = Thread.currentThread().getId();
                    AdapterForTLog.logi("CNQOCREngine", "init : " + result + " threadId: " + threadId + " current: " + current);
                }, executorService);
            }
            if (!FocusOcrEngine.getInstance().isReady()) {
                // PDA mode follows the platform, and the focus flag follows supportFocus.
                FocusOcrEngine.getInstance().setPdaMode(dataSource.platform() == Platform.PDA);
                FocusOcrEngine.getInstance().setFocusFlag(supportFocus());
                FocusOcrEngine.getInstance().init(context, result -> {
                    int current = initializeBarrier.decrementAndGet();
                    long threadId = Thread.currentThread().getId();
                    AdapterForTLog.logi("CNFOCREngine", "init : " + result + " threadId: " + threadId + " current2: " + current);
                }, executorService);
            }
            // Reached only when an engine was pending or no result existed, so the stream result
            // starts empty here.
            if (streamOCRResult == null) {
                streamOCRResult = new StreamOCRResult();
            } else {
                streamOCRResult.reset();
            }
        }
    }

    /**
     * 判断是否当前会话需要进行补偿清晰识别
     *
     * @param checkTimeout     是否需要检测时效性
     * @param timeoutThreshold 过期时间
     * @return 0--不需要 1--需要补偿识别-无结果 2--需要补偿识别-是快速识别的结果 3--需要补偿识别-时间已过期
     */
    public static int isBadCase(boolean checkTimeout, long timeoutThreshold, StreamOCRResult streamOCRResult) {
        // Precedence is no result (1), then listed quick subCodes (2), then age (3). A quick
        // result is always age-checked; a non-quick one only with checkTimeout, and it is always
        // bad without. Example: a focus result 200 ms old with threshold 500 returns 0 when
        // checkTimeout is true and 3 when it is false.
        long currentTimeMillis = System.currentTimeMillis();
        boolean noResult = (streamOCRResult == null || streamOCRResult.getOcrResult() == null);
        boolean result = false;
        boolean timeout = false;
        if (!noResult) {
            if (streamOCRResult.isQOcr()) {
                result = streamOCRResult.getOcrResult().subCode == -204
                        || streamOCRResult.getOcrResult().subCode == -217
                        || streamOCRResult.getOcrResult().subCode == -211;
                timeout = currentTimeMillis - streamOCRResult.getTimestamp() > timeoutThreshold;
            } else if (checkTimeout) {
                timeout = currentTimeMillis - streamOCRResult.getTimestamp() > timeoutThreshold;
            } else {
                timeout = true;
            }
        }
        if (noResult) {
            return 1;
        } else if (result) {
            return 2;
        } else if (timeout) {
            return 3;
        }
        return 0;
    }

    /**
     * Accepts a code of at least barcodeMinLength characters, or a bracketed code of any length.
     * With the default of 8, "[AB]" passes and "1234567" fails; null fails.
     */
    private boolean isLegalMailNo(String barcode) {
        int minLength = barcodeMinLength;
        return barcode != null && (barcode.length() >= minLength
                || (barcode.startsWith("[") && barcode.endsWith("]")));
    }


    /**
     * The test interceptor can force local OCR on (type 1) or off (type 2); any other type falls
     * through. Otherwise both ocrEnabled and localOcrEnabled are required, and a null dataSource,
     * as after release, yields false.
     */
    private boolean localOcr() {
        if (OcrTestInterceptor.intercept()) {
            int ocrType = OcrTestInterceptor.getInstance().ocrType();
            // 可以直接测试返回 ocr的接口
            if (ocrType == 1) {
                return true;
            } else if (ocrType == 2) {
                return false;
            }
        }
        return dataSource != null && dataSource.ocrEnabled()
                && dataSource.localOcrEnabled();
    }

    /**
     * Returns the label of the first algorithm result, or null when the engine returns nothing.
     */
    private String ocrMobile(NV21Frame frame) {
        OCR.Result result = AntVideoOCREngine.getInstance(context)
                .run(frame.data, frame.width, frame.height, frame.rotation, mobileROI);

        if (result != null && result.algoResults != null && result.algoResults.length > 0) {
            AlgoResult algoResult = result.algoResults[0];
            return algoResult.label;
        }
        return null;
    }

    /**
     * Sends the stashed image to the cloud request only when the package's mail number equals
     * stashedMailNo and calibrateService exists; otherwise it does nothing. Both callback outcomes
     * go through onOCRedPackageInfo, so a result arriving after a timeout is dropped.
     */
    private void ocrPackageInfo(int scene, String traceId, PackageInfo packageInfo) {
        if (TextUtils.equals(packageInfo.getMailNo(), stashedMailNo)) {
            if (calibrateService == null) {
                return;
            }
            System.currentTimeMillis();
            // Copied into a local because the callback may run after resetStash has cleared the
            // field.
            String stashedImageBase64 = this.stashedImageBase64;
            long startRequestEasTimestamp = System.currentTimeMillis();
            calibrateService.easRequestCall(traceId, packageInfo.getMailNo(), packageInfo.getLightBarCode(),
                    stashedImageBase64, stashedImageArray, result -> {
                        long costMs = System.currentTimeMillis() - startRequestEasTimestamp;
                        StreamOcrCostTimePhone.ocrStreamWaybillRecgonize(packageInfo.getMailNo(), "ocr_cloud_eas", costMs);
                        if (result != null) {
                            // On success, receivers and flags from the cloud result are copied
                            // onto the package before it is reported.
                            packageInfo.setOcrResult(result);
                            packageInfo.setReceivers(result.getReceivers());
                            packageInfo.setCanSubSendMsg(result.isCanSubSendMsg());
                            packageInfo.setSupportEncryptCheckin(result.isSupportEncryptCheckin());
                            packageInfo.setSupportFoldShow(result.isSupportFoldShow()); //设置是否支持折叠
                            packageInfo.setFreshItem(result.isFreshItem());
                            onOCRedPackageInfo(true, packageInfo, null, null, stashedImageBase64, null, traceId);
                        } else {
                            onOCRedPackageInfo(false, packageInfo, null, null, stashedImageBase64, null, traceId);
                        }
                    });

        }
    }

    /**
     * Meeting point of the stashed image and the package lookup. It does work only when both have
     * arrived. It returns whether they had, and logs end code 1001 when they had not.
     */
    private boolean ocrPackageInfoIfImageProcessedAndQueriedNoMobile(String traceId) {
        boolean isScanRes = false;
        if (packageInfoQueried && imageProcessed) {
            isScanRes = true;
            if (packageInfoQueriedNoMobile) {
                // Adds the stashed JPEG to the OCR frame queue and flushes it for this mail number
                // one second later.
                if (needFetchPreviewBuffer && onPreviewBufferZippedListener != null && stashedImageArray != null) {
                    mOCRFrameQueueUtils.offerQueue(new OCRFrameQueueUtils.PreviewFrame(stashedImageArray, true, System.currentTimeMillis()));
                    handler.postDelayed(() -> {
                        mOCRFrameQueueUtils.flushQueueIfNeeded(queriedPackageInfo.getMailNo(), onPreviewBufferZippedListener);
                    }, 1000);
                }
                OCRResult ocrResult;
                boolean focusOcr;
                // whether the cloud OCR request was sent
                boolean ocrRequested = false;
                // Local OCR needs all four: local OCR on, FocusOcrEngine.getInstance().isReady() true, a calibrate service and
                // a stashed JPEG. If any one is missing, the stashed image goes to the cloud
                // request in ocrPackageInfo instead. The same conditions are what getFinalResult
                // needs to run its OCR branch.
                if (!localOcr() || !FocusOcrEngine.getInstance().isReady() || calibrateService == null || stashedImageArray == null) {
                    // The cloud fallback leaves ocrResult null and marks the request as sent for
                    // traceEvent.
                    ocrPackageInfo(2, traceId, queriedPackageInfo);
                    ocrResult = null;
                    focusOcr = true;
                    ocrRequested = true;
                } else {
                    StreamOcrCostTimePhone.ocrStreamHandleQueryResult();
                    // Final pass (qOrF 2): a stored result younger than 500 ms is reused,
                    // otherwise the focus engine reruns on the stashed JPEG.
                    StreamOCRResult finalResult = getFinalResult(stashedImageArray, 2);
                    ocrResult = finalResult.getOcrResult();
                    focusOcr = !finalResult.isQOcr();
                    long timestampGetOcrResult = System.currentTimeMillis();
                    long interval = timestampGetOcrResult - timestampGetBarcode;
                    AdapterForTLog.logi(
                            "OCRController",
                            "OCR_MODULE",
                            ocrResult.ocrResult
                    );
                    StreamOcrCostTimePhone.ocrStreamCostTime(queriedPackageInfo.getMailNo(),
                            OCRTypeConstants.cnOcrMethod(ocrResult.code, ocrResult.subCode),
                            ocrResult.costTime,
                            interval,
                            ocrResult.subCode);
                    StreamOcrCostTimePhone.ocrStreamTag(finalResult.isQOcr(), finalResult.isAfterQueryMailNo(), ocrResult.recNames);
                    // Clears the timestamp and stream result so the next barcode starts with no
                    // OCR result.
                    timestampGetBarcode = 0;
                    streamOCRResult.reset();
                    // SubCode -207 is routed to onPictureBlur with the stashed image, not through
                    // returnPackageIdentifyResult.
                    if (ocrResult.subCode == -207) {
                        if (resultHandler != null) {

                            StreamOcrCostTimePhone.ocrStreamEnd(true, 1003, FocusOcrEngine.getInstance().getVersion());
                            resultHandler.onPictureBlur(new PackageIdentifyResult(false,
                                    PackageIdentifyMethod.OCR,
                                    queriedPackageInfo,
                                    new PackageIdentifyResult.Error(String.valueOf(ocrResult.subCode), ocrResult.message),
                                    "",
                                    stashedImageBase64,
                                    stashedImageArray,
                                    null));
                        }
                    } else {
                        // If the service accepts the local result and the package lacks auth, the
                        // image goes to the cloud request. Otherwise the local result is
                        // calibrated.
                        if (calibrateService.ocrResult(ocrResult) && !queriedPackageInfo.isHasAuth()) {
                            ocrPackageInfo(1, traceId, queriedPackageInfo);
                            ocrRequested = true;
                        } else {
                            // Receivers are extracted from local mobiles now, so the callback can
                            // merge them with calibrated receivers and keep only very confident
                            // ones when such exist.
                            List<OCRReceiver> receivers = calibrateService.extractReceivers(ocrResult.mobiles);
                            calibrateService.parseLocalOCRResult(queriedPackageInfo.getMailNo(), stashedImageArray, ocrResult);
                            final String imgPath = resultHandler != null ? resultHandler.getImgPath(queriedPackageInfo.getMailNo()) : "";
                            // Captured so the callback updates this package even if a later lookup
                            // replaces queriedPackageInfo.
                            final PackageInfo calibratedInfo = queriedPackageInfo;
                            calibrateService.calibrateRequestCall(openCnCalibrate(), traceId, calibratedInfo, imgPath, stashedImageBase64,
                                    stashedImageArray, ocrResult, calibrateResult -> {
                                        StreamOcrCostTimePhone.ocrStreamCalibrate(calibratedInfo.getMailNo(), calibrateResult.mtopTotalTime);
                                        List<OCRReceiver> mergedReceivers = calibrateService.mergeReceivers(calibrateResult.receivers, receivers);
                                        List<OCRReceiver> finalReceivers = calibrateService.keepVeryConfidentReceiverOnlyIfExist(mergedReceivers);
                                        calibratedInfo.setReceivers(finalReceivers);
                                        calibratedInfo.setOcrResult(calibrateResult.ocrResult);
                                        calibratedInfo.setCanSubSendMsg(
                                                calibrateResult.ocrResult.isCanSubSendMsg()
                                        );
                                        calibratedInfo.setSupportEncryptCheckin(calibrateResult.ocrResult.isSupportEncryptCheckin());
                                        calibratedInfo.setSupportFoldShow(calibrateResult.ocrResult.isSupportFoldShow()); //设置是否支持折叠
                                        calibratedInfo.setFreshItem(calibrateResult.freshItem);
                                        returnPackageIdentifyResult(calibrateResult.success, PackageIdentifyMethod.OCR,
                                                calibratedInfo,
                                                calibrateResult.errorCode, calibrateResult.errorMsg,
                                                imgPath, calibrateResult.stashedImageBase64, calibrateResult.stashedImageByteArray,
                                                calibrateService.unionWordRect(calibratedInfo.getReceivers()));
                                    });
                        }
                    }
                }
                // Traced on every path that got this far, with a null ocrResult when the cloud
                // fallback was taken.
                if (calibrateService != null) {
                    calibrateService.traceEvent(traceId, queriedPackageInfo.getMailNo(), focusOcr, ocrResult, ocrRequested);
                }
            }
            // The stash is cleared after one attempt, so a repeated lookup for the same barcode
            // finds no matching stash.
            resetStash(3);
        } else {
            StreamOcrCostTimePhone.ocrStreamEnd(false, 1001, FocusOcrEngine.getInstance().getVersion());
        }
        return isScanRes;
    }

    /**
     * Reports the barcode and, when OCR is enabled, starts a new package session. Flags are reset
     * before stashFrame because stashFrame sets imageProcessed; a null frame leaves it false and
     * blocks later OCR.
     */
    private void onDecodedBarcode(BarcodeResult barcodeResult, byte[] previewFrame) {
        if (resultHandler != null) {
            if (previewFrame != null) {
                AdapterForTLog.loge("OCRController", "onDecodedBarcode",
                        barcodeResult.getBarcode() + " jpeg.length: " + previewFrame.length);
            } else {
                AdapterForTLog.loge("OCRController", "onDecodedBarcode",
                        barcodeResult.getBarcode() + " jpeg is null");
            }
            resultHandler.onDecodedBarcode(barcodeResult, previewFrame);
        } else {
            AdapterForTLog.loge("OCRController", "onDecodedBarcode",
                    "resultHandler is null");
        }
        if (dataSource != null && dataSource.ocrEnabled()) {
            flyingMailNo = barcodeResult.getBarcode();
            int bizTimeout = dataSource.timeout();
            if (cameraThreadHandler != null) {
                // Re-arms the timeout on each barcode, so only the latest one can time out, after
                // dataSource.timeout() ms.
                cameraThreadHandler.removeMessages(MSG_BIZ_TIMEOUT);
                cameraThreadHandler.sendEmptyMessageDelayed(MSG_BIZ_TIMEOUT, bizTimeout);
            }

            resetStash(2);
            packageInfoQueried = false;
            packageInfoQueriedNoMobile = false;
            imageProcessed = false;
            stashFrame(barcodeResult.getBarcode(), barcodeResult.getFrame().copy(), previewFrame);
        }
    }

    private void onOCRedMobile(String mobile) {
        if (resultHandler != null) {
            resultHandler.onOCRedMobile(mobile);
        }
    }

    private boolean openCnCalibrate() {
        return dataSource != null && dataSource.cnCalibrate();
    }

    /**
     * The only place identify results are delivered. It always cancels the timeout, then reports
     * once per flyingMailNo.
     */
    private void returnPackageIdentifyResult(boolean success, PackageIdentifyMethod method, PackageInfo packageInfo,
                                             String errorCode, String errorMsg, String imgPath,
                                             String imgBase64, byte[] imgByteArray, Rect unionWordRect) {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_BIZ_TIMEOUT);
        }
        if (flyingMailNo == null) {
            return;
        }
        flyingMailNo = null;
        if (resultHandler != null) {
            PackageIdentifyResult.Error error = new PackageIdentifyResult.Error(errorCode, errorMsg);
            PackageIdentifyResult result = new PackageIdentifyResult(success, method, packageInfo, error, imgPath,
                    imgBase64, imgByteArray, unionWordRect);
            StreamOcrCostTimePhone.ocrStreamEnd(false, 1003, FocusOcrEngine.getInstance().getVersion());
            resultHandler.onIdentifiedPackage(result);
        }
    }

    /**
     * Per-frame barcode path. The JPEG comes from CameraX directly or is converted from NV21, and
     * is queued for quality OCR before decoding. Returns true only when this call stopped the
     * preview; disabled scanning or a null dataSource return false.
     */
    private boolean scanBarcode(NV21Frame nv21Frame) {
        boolean actuallyStopped = false;
        if (!enableScanner) {
            return false;
        }
        boolean gotBarcode = false;

        if (dataSource == null) {
            return actuallyStopped;
        }
        byte[] jpeg;
        if (dataSource.cameraApi() == CameraAPI.X) {
            jpeg = nv21Frame.jpegData;
        } else {
            jpeg = ImageUtil.yuv2jpeg(nv21Frame.data, nv21Frame.width, nv21Frame.height);
        }
        qualityOCRThread.offer(jpeg);
        scanStatistics.onceStartTime();
        BarcodeResult barcodeResult = decodeBarcode(nv21Frame);
        scanStatistics.onceEndTime();

        if (barcodeResult != null && isLegalMailNo(barcodeResult.getBarcode())) {
            gotBarcode = true;
            // 当前面单号出来了,清楚所有原始输入的任务
            qualityOCRThread.clear();
            timestampGetBarcode = System.currentTimeMillis();
            scanStatistics.makeEvent(barcodeResult.getBarcode());
            StreamOcrCostTimePhone.ocrStreamStart(barcodeResult.getBarcode());
            if (!continuingScan) {
                stopScan();
                actuallyStopped = true;
            }
            onDecodedBarcode(barcodeResult, jpeg);
            // The quick pass replaces streamOCRResult under the same lock doQualityOCR uses. If
            // local OCR is off, the replacement carries no OCR result.
            if (resultHandler != null && resultHandler.isOCRRecognitionRequired(barcodeResult.getBarcode())) {
                synchronized (lock) {
                    streamOCRResult = getFinalResult(jpeg, 1);
                }
            }
            if (needFetchPreviewBuffer && onPreviewBufferZippedListener != null) {
                // 唯一的面单过来1.2秒后将所有的帧缓存刷入回调接口
                handler.postDelayed(() -> {
                    mPreviewFrameQueueUtils.flushQueueIfNeeded(barcodeResult.getBarcode(), onPreviewBufferZippedListener);
                }, 1200);
            }
        }
        long pTime1 = System.currentTimeMillis();
        boolean sampleOpen = pTime1 - lastTime >= intervalSample;
        // Sampled frames go to both queues; only the preview queue marks the barcode frame.
        if (needFetchPreviewBuffer && (sampleOpen || gotBarcode)) {
            mPreviewFrameQueueUtils.offerQueue(new PreviewFrameQueueUtils.PreviewFrame(nv21Frame, gotBarcode, pTime1));
            mOCRFrameQueueUtils.offerQueue(new OCRFrameQueueUtils.PreviewFrame(nv21Frame, false, pTime1));
            lastTime = pTime1;
        }
        return actuallyStopped;
    }

    /**
     * Cancels any pending business timeout, switches back to barcode mode with barcodeROI, and
     * restarts statistics.
     */
    private void startScanInner() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_BIZ_TIMEOUT);
        }
        scanMode = ScanMode.SCAN_BARCODE;
        scannerView.setROI(barcodeROI, topMarginForToolBar);
        scannerView.startPreview(1);
        if (scanStateListener != null) {
            scanStateListener.onScanStateChanged(ScanState.SCAN_BARCODE);
        }
        scanStatistics.start();
    }

    /**
     * Stores the mail number, the JPEG and its base64. Only a non-null frame sets imageProcessed.
     */
    private void stashFrame(String mailNo, NV21Frame frame, byte[] jpeg) {
        if (frame == null) {
            stashedMailNo = mailNo;
            stashedImageBase64 = null;
            stashedImageArray = null;
            return;
        }

        String imageBase64 = ImageUtil.jpeg2base64(jpeg);
        stashedMailNo = mailNo;
        stashedImageBase64 = imageBase64;
        stashedImageArray = jpeg;
        imageProcessed = true;
    }

    private void stopScanInner() {
        if (scannerView != null) {
            scannerView.stopPreview();
        }
        if (scanStateListener != null) {
            scanStateListener.onScanStateChanged(ScanState.PAUSED);
        }
    }

    private boolean supportFocus() {
        return dataSource != null && dataSource.supportFocus();
    }

    public void autoFocus(float x, float y) {
        if (scannerView != null) {
            scannerView.autoFocus(x, y);
        }
    }

    public void confirmPackageInfo(PackageInfo packageInfo) {
    }

    public float getCurrentZoomRatio() {
        if (scannerView != null) {
            return scannerView.getCurrentZoomRatio();
        } else {
            return 0.0f;
        }
    }

    public float getMaxZoomRatio() {
        if (scannerView != null) {
            return scannerView.getMaxZoomRatio();
        } else {
            return 0.0f;
        }
    }

    public float getMinZoomRatio() {
        if (scannerView != null) {
            return scannerView.getMinZoomRatio();
        } else {
            return 0.0f;
        }
    }


    /**
     * Feeds an externally supplied frame through the same path as onFrame, ignoring whether
     * preview was stopped.
     */
    public void manualInjectFrame(NV21Frame frame) {
        final ScanMode mode = scanMode;
        switch (mode) {
            case SCAN_BARCODE:
                scanBarcode(frame);
                break;
            case SCAN_MOBILE:
                String mobile = ocrMobile(frame);
                if (!TextUtils.isEmpty(mobile)) {
                    onOCRedMobile(mobile);
                }
                break;
        }
    }

    /**
     * Manually OCR the last stashed image.
     */
    public void ocrLastImage() {
        // Sets flyingMailNo so the result is delivered, and uses the same mail number that
        // onReceivedImage stashes, so ocrPackageInfo's stash match succeeds.
        flyingMailNo = "pda-default";
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.setMailNo("pda-default");
        ocrPackageInfo(3, PhoneTraceIdHelper.genNewTraceId(packageInfo.getMailNo()), packageInfo);
    }

    /**
     * Builds a package from the arguments and runs it through the normal lookup path. Returns
     * whether OCR of the stashed image was attempted.
     */
    public boolean ocrPackageInfoManually(String traceId, String mailNo, String lightBarCode, String companyCode, String companyId, boolean hasAuth, long mtopTotalTime) {
        PackageInfo info = new PackageInfo();
        info.setMailNo(mailNo);
        info.setLightBarCode(lightBarCode);
        info.setCompanyCode(companyCode);
        info.setCompanyId(companyId);
        info.setHasAuth(hasAuth);
        return onQueriedPackageInfo(traceId, info, mtopTotalTime);
    }

    @Override
    public boolean onFrame(NV21Frame frame) {
        final ScanMode mode = scanMode;
        boolean actuallyStopped = false;
        switch (mode) {
            case SCAN_BARCODE:
                actuallyStopped = scanBarcode(frame);
                break;
            case SCAN_MOBILE:
                String mobile = ocrMobile(frame);
                if (!TextUtils.isEmpty(mobile)) {
                    onOCRedMobile(mobile);
                }
                break;
        }
        return actuallyStopped;
    }

    /**
     * Adapts cloud OCR results to returnPackageIdentifyResult with an empty image path and no byte
     * array.
     */
    public void onOCRedPackageInfo(boolean success, PackageInfo packageInfo, String errorCode,
                                   String errorMsg, String imageBase64, Rect faceRect, String traceId) {
        returnPackageIdentifyResult(success, PackageIdentifyMethod.OCR, packageInfo,
                errorCode, errorMsg, "", imageBase64, null, faceRect);
    }

    @Override
    public boolean onQueriedPackageInfo(String traceId, PackageInfo packageInfo, long mtopTotalTime) {
        StreamOcrCostTimePhone.ocrStreamQueryMailNo(packageInfo.getMailNo(), mtopTotalTime);
        if (resultHandler != null) {
            resultHandler.onQueriedPackage(packageInfo);
        }

        packageInfoQueried = true;
        queriedPackageInfo = packageInfo;
        if (packageInfo.getReceiverMobile() != null) {
            returnPackageIdentifyResult(true, PackageIdentifyMethod.DATA_CENTER, packageInfo,
                    null, null, "", null, null, null);
            packageInfoQueriedNoMobile = false;
        } else {
            packageInfoQueriedNoMobile = true;
        }
        return ocrPackageInfoIfImageProcessedAndQueriedNoMobile(traceId);
    }

    /**
     * PDA path. It stashes the image under the fixed mail number used by ocrLastImage, without
     * setting imageProcessed, and OCRs it immediately when autoOCR is on.
     */
    public void onReceivedImage(String imageBase64, byte[] image) {
        if (dataSource == null || !dataSource.ocrEnabled()) {
            return;
        }
        stashedMailNo = "pda-default";
        stashedImageBase64 = imageBase64;
        stashedImageArray = image;
        if (autoOCR) {
            ocrLastImage();
        }
    }

    @Override
    public void process(byte[] jpeg) {
        doQualityOCR(jpeg);
    }

    /**
     * Stops the timeout and camera first, then decoder, engines and queues. localOcr is checked
     * before dataSource is nulled, because afterwards it returns false. Nulling the listeners
     * makes late callbacks find no handler.
     */
    public void release() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_BIZ_TIMEOUT);
            cameraThreadHandler.removeCallbacksAndMessages(null);
            cameraThreadHandler = null;
        }

        if (scannerView != null) {
            scannerView.release();
            scannerView = null;
        }
        OCRImageReceiver.unregister(context);
        if (decode != null) {
            decode.onDestroy();
            decode = null;
        }
        if (localOcr()) {
            QualityOcrEngine.getInstance().release();
            FocusOcrEngine.getInstance().release();
            try {
                if (executorService != null && !executorService.isShutdown()) {
                    executorService.shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPreviewFrameQueueUtils.release();
        mOCRFrameQueueUtils.release();
        qualityOCRThread.quit();
        dataSource = null;
        onPreviewBufferZippedListener = null;
        scanStateListener = null;
        resultHandler = null;
        calibrateService = null;
    }

    public void resetStash(int from) {
        stashedMailNo = null;
        stashedImageBase64 = null;
        stashedImageArray = null;
    }

    public void resetStreamOcrResult() {
        if (streamOCRResult != null) {
            streamOCRResult.reset();
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        if (scannerView != null) {
            scannerView.setAutoFocus(autoFocus);
        }
    }

    /**
     * Replaces the decoder and creates scanStatistics, which scanBarcode and startScanInner need,
     * so this must run before scanning starts.
     */
    public void setBarcodeAlgorithm(Context context, int algorithm, DecodeConfig decodeConfig) {
        if (decode != null) {
            decode.onDestroy();
            decode = null;
        }
        decode = new DecodeProxy(context, algorithm);
        decode.config(decodeConfig);
        scanStatistics = new ScanStatistics(algorithm, decodeConfig.getSource(), context);
    }

    public void setBarcodeMinLength(int barcodeMinLength) {
        this.barcodeMinLength = barcodeMinLength;
    }

    /**
     * Applied at the next startScan.
     */
    public void setBarcodeROI(float[] roi) {
        this.barcodeROI = roi;
    }

    public void setContinuingScan(boolean gotoNextIfBarcodeDetected) {
        this.continuingScan = gotoNextIfBarcodeDetected;
    }

    public void setEnableScanner(boolean enableScanner) {
        this.enableScanner = enableScanner;
    }

    /**
     * Needs a decoder, so call it after setBarcodeAlgorithm.
     */
    public void setHintCallback(IHintCallback hintCallback) {
        decode.setHintCallback(hintCallback);
    }

    public void setIntervalSample(long intervalSample) {
        this.intervalSample = intervalSample;
    }

    /**
     * Used by ocrMobile from the next frame, and by setROI at the next startScanMobile.
     */
    public void setMobileROI(float[] roi) {
        this.mobileROI = roi;
    }

    public void setNeedFetchPreviewBuffer(boolean needFetchPreviewBuffer) {
        this.needFetchPreviewBuffer = needFetchPreviewBuffer;
    }

    public void setNeedToUnbindPreview(boolean needToUnbindPreview) {
        if (scannerView != null) {
            scannerView.setNeedToUnbindPreview(needToUnbindPreview);
        }
    }

    public void setOnPreviewBufferZippedListener(OCRClient.OnPreviewBufferZippedListener onPreviewBufferZippedListener) {
        this.onPreviewBufferZippedListener = onPreviewBufferZippedListener;
    }

    public void setResumeAfterTouch(boolean resumeAfterTouch) {
        this.resumeAfterTouch = resumeAfterTouch;
    }

    public void setScanStateListener(OCRClient.ScanStateListener scanStateListener) {
        this.scanStateListener = scanStateListener;
    }

    public void setStaticFrameErrorListener(StaticFrameErrorListener listener) {
        this.staticFrameErrorListener = listener;
    }

    public void setThreshold(double threshold) {
        if (scannerView != null) {
            scannerView.setThreshold(threshold);
        }
    }

    public void setTopMarginForToolBar(int topMarginForToolBar) {
        this.topMarginForToolBar = topMarginForToolBar;
    }

    public void setZoomRatio(float zoomRatio) {
        if (scannerView != null) {
            scannerView.setZoomRatio(zoomRatio);
        }
    }

    public void startCamera() {
        startCamera(null);
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing.
     */
    public void startScan() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            startScanInner();
        }
    }

    /** Reads phone numbers in the mobile ROI instead of barcodes until the next startScan. */
    public void startScanMobile() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            scanMode = ScanMode.SCAN_MOBILE;
            scannerView.setROI(mobileROI, topMarginForToolBar);
            scannerView.startPreview(1);
            if (scanStateListener != null) {
                scanStateListener.onScanStateChanged(ScanState.SCAN_MOBILE);
            }
        }
    }

    public void stopCamera() {
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    public void stopScan() {
        stopScanInner();
    }

    public void takePicture(OnCapturedListener capturedListener) {
        scannerView.takePicture(capturedListener);
    }

    public void turnOffAutoOCR() {
        autoOCR = false;
    }

    public void turnOffTorch() {
        if (scannerView != null) {
            scannerView.turnOffTorch();
        }
    }

    public void turnOnAutoOCR() {
        autoOCR = true;
    }

    public void turnOnTorch() {
        if (scannerView != null) {
            scannerView.turnOnTorch();
        }
    }

    public void updateDecodeConfig(DecodeConfig decodeConfig) {
        if (decode != null) {
            decode.config(decodeConfig);
        }
    }


    /**
     * The camera thread is fetched after startCamera, so the timeout handler exists only after
     * this call; the same Activity check as startScan applies.
     */
    public void startCamera(Map<String, String> optionMap) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            scannerView.startCamera(optionMap);

            createCameraThreadHandler();
        }
    }

    /**
     * Runs on the camera thread's looper and holds the controller weakly, so a pending delayed
     * timeout does not keep it reachable. setOCRController must be called before any message is
     * handled.
     */
    private static class CameraThreadHandler extends Handler {
        private WeakReference<OCRController> ocrController;

        public CameraThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            OCRController controller = ocrController.get();
            if (controller == null) {
                return;
            }
            // Clears the stream result, then reports failure. returnPackageIdentifyResult drops
            // the report if a result was already delivered.
            if (msg.what == MSG_BIZ_TIMEOUT) { // 业务超时
                AdapterForTLog.loge("OCR_MODULE", "MSG_BIZ_TIMEOUT");
                try {
                    if (controller.streamOCRResult != null) {
                        controller.streamOCRResult.reset();
                    }
                } catch (Exception e) {
                    AdapterForTLog.loge("OCR_MODULE", "MSG_BIZ_TIMEOUT e: " + e.getMessage());
                }
                controller.returnPackageIdentifyResult(false, PackageIdentifyMethod.OCR,
                        null, "BIZ_TIMEOUT", "业务超时",
                        "", null, null, null);
            }
        }

        public void setOCRController(OCRController ocrController) {
            this.ocrController = new WeakReference<>(ocrController);
        }
    }
}
