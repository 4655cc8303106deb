/*
 * Drives one scan session through three calls. active() builds the scan service on first use,
 * opens the camera with the stored parameters, attaches the preview once its surface exists and
 * turns reading on; freeze() turns reading off and closes the camera; release() freezes, then ends
 * the service and the OCR worker. Code results are reposted to the main thread, where onCodes
 * filters them by engine type, throttles by time and by repeated code, vibrates and hands a
 * ScanResult to the listener. Preview frames feed an optional OCR plugin that runs one frame at a
 * time on a single worker thread. mActive gates late code results, OCR answers and a late preview
 * surface.
 */
package com.milavan.wireless.sdk.scan.alipayscan;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.TextureView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.plugin.PluginCallback;
import com.milavan.wireless.sdk.scan.alipayscan.plugin.PluginModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the camera and the code engine of the mPaaS scan service for a ScanView: active() opens the
 * camera on the preview surface and reads codes inside the scan rect, freeze() stops reading and
 * closes the camera, release() ends the service. Results and OCR answers arrive on the main thread.
 */
public class ScanController {

    /**
     * Called on the main thread, from onCodes.
     */
    public interface OnScanResultListener {
        void onScanResult(ScanResult result);
    }

    /** Supplies the scan rect, in preview-frame pixels, once the camera is open. */
    public interface GetRectInterface {
        Rect getScanRect();
    }

    public interface LifecycleListener {
        void onCameraOpened();

        void onCameraClosed();
    }

    /**
     * The key under which the code engine is registered with the scan service.
     */
    private static final String SCAN_TYPE_MA = "MA";
    private static final long VIBRATE_MILLIS = 100;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
    private TextureView mPreviewView;
    private MPaasScanService mScanService;

    /**
     * ALL applies no type filter in onCodes; BAR and QRCODE each drop the other type.
     */
    private MaEngineType mEngineType = MaEngineType.ALL;
    private boolean mNeedVibrator = true;
    /**
     * Defaults to true, so reading goes on after a result unless setSustained(false) is called.
     */
    private boolean mSustained = true;
    private boolean mEnableAI;
    private boolean mEnableBarcodeRotate;
    /**
     * While true, a code-reader area set through setZbarArea replaces the GetRectInterface rect as
     * the scan region.
     */
    private boolean mAppendZBarPlugin = true;
    private boolean mEnableBarcodeOcr;
    private boolean mAutoKeepScreenAlive = true;
    /**
     * Zero, the default, turns this throttle off; the same holds for mScanSameCodeInterval.
     */
    private long mScanSuccessInterval;
    private long mScanSameCodeInterval;
    /**
     * Replaced as a whole by setCameraParams and passed to configAndOpenCamera on each active(),
     * so changes apply at the next camera open.
     */
    private Map<String, Object> mCameraParams = new HashMap<>();
    /**
     * Given in preview-frame pixels; applyFocusArea converts it once a camera exists.
     */
    private Rect mFocusArea;
    private Rect mZbarArea;

    private LifecycleListener mLifecycleListener;
    private OnScanResultListener mOnScanResultListener;
    private GetRectInterface mGetRectInterface;

    private PluginModel mOcrModel;
    private float[] mOcrMatrix;
    private int mOcrAngle;
    private PluginCallback mOcrListener;
    private boolean mOcrActive;
    private ExecutorService mOcrExecutor;
    /**
     * True from the moment a frame is taken for OCR until its run ends; frames that arrive in
     * between are dropped, not queued.
     */
    private final AtomicBoolean mOcrBusy = new AtomicBoolean();

    /**
     * Volatile because it is also read from callbacks that may run off the main thread, such as
     * preview frames in runOcr.
     */
    private volatile boolean mActive;
    /**
     * Written only in onCodes, on the main thread, and only for delivered results.
     */
    private long mLastResultTime;
    private String mLastCode;

    /**
     * Must be called before active() or getCameraHandler(), because ensureService uses both
     * values.
     */
    public void init(Context context, TextureView previewView) {
        mContext = context;
        mPreviewView = previewView;
    }

    /**
     * Builds the service lazily, in order: init, camera handler with mCameraCallback, preview
     * display, then the code engine with mMaScanCallback; release() clears it, so the next
     * active() builds a fresh one.
     */
    private MPaasScanService ensureService() {
        if (mScanService == null) {
            mScanService = new MPaasScanServiceImpl();
            mScanService.serviceInit(null);
            mScanService.getCameraHandler().init(mContext, mCameraCallback);
            mScanService.setDisplay(mPreviewView);
            mScanService.regScanEngine(SCAN_TYPE_MA, MaEngineService.class, mMaScanCallback);
        }
        return mScanService;
    }

    /** The scan service, whose camera the scan rect is measured against. */
    public MPaasScanService getCameraHandler() {
        // Creates the service if needed, so calling this before active() also builds it.
        return ensureService();
    }

    public void active() {
        MPaasScanService service = ensureService();
        mActive = true;
        // Opens with the parameters stored at this moment; later setCameraParams calls wait for
        // the next active().
        service.getCameraHandler().configAndOpenCamera(mCameraParams);
        // If the surface already exists, the camera is told now; otherwise mSurfaceListener tells
        // it when the surface appears, provided the controller is still active.
        if (mPreviewView.isAvailable()) {
            service.getCameraHandler().onSurfaceViewAvailable();
        } else {
            mPreviewView.setSurfaceTextureListener(mSurfaceListener);
        }
        // Posted so the scan rect is read after the preview has been laid out; applyScanRect
        // checks mActive again, so a freeze() before it runs skips it.
        mPreviewView.post(new Runnable() {
            @Override
            public void run() {
                applyScanRect();
            }
        });
        if (mAutoKeepScreenAlive) {
            mPreviewView.setKeepScreenOn(true);
        }
        service.setScanEnable(true);
    }

    public void freeze() {
        // Cleared first, so main-thread results already posted find it false and are dropped.
        mActive = false;
        if (mScanService != null) {
            mScanService.setScanEnable(false);
            mScanService.getCameraHandler().closeCamera();
        }
        if (mAutoKeepScreenAlive && mPreviewView != null) {
            mPreviewView.setKeepScreenOn(false);
        }
    }

    public void release() {
        // Freezing first also clears mActive, which runOcr checks under the same lock before
        // touching the executor.
        freeze();
        if (mScanService != null) {
            mScanService.serviceOut(null);
            mScanService = null;
        }
        // runOcr creates and uses the executor under this lock after re-checking mActive, so once
        // freeze() has run, no new executor appears after this shutdown.
        synchronized (this) {
            if (mOcrExecutor != null) {
                mOcrExecutor.shutdown();
                mOcrExecutor = null;
            }
        }
    }

    private void applyScanRect() {
        if (!mActive || mScanService == null) {
            return;
        }
        Rect rect = mGetRectInterface != null ? mGetRectInterface.getScanRect() : null;
        // ScanView's rect callback may set the code-reader area, which then takes precedence.
        Rect region = mAppendZBarPlugin && mZbarArea != null ? mZbarArea : rect;
        setScanRegion(region);
    }

    /** The scan service reads its region as (x, y, width, height). */
    private void setScanRegion(Rect rect) {
        // The region is passed as (x, y, width, height) stored in a Rect's fields; for example,
        // Rect(100, 200, 500, 600) becomes Rect(100, 200, 400, 400). A null or empty rect passes
        // null.
        if (mScanService != null) {
            mScanService.setScanRegion(rect == null || rect.isEmpty() ? null
                    : new Rect(rect.left, rect.top, rect.width(), rect.height()));
        }
    }

    public void setEngineType(MaEngineType engineType) {
        // Null falls back to ALL, so onCodes always has a type to compare against.
        mEngineType = engineType == null ? MaEngineType.ALL : engineType;
    }

    public void setNeedVibrator(boolean needVibrator) {
        mNeedVibrator = needVibrator;
    }

    /** Sustained scanning goes on after a result; otherwise reading stops until the next active(). */
    public void setSustained(boolean sustained) {
        mSustained = sustained;
    }

    public void enableAI(boolean enableAI) {
        mEnableAI = enableAI;
    }

    public void enableBarcodeRotate(boolean enable) {
        mEnableBarcodeRotate = enable;
    }

    public void appendZBarPlugin(boolean append) {
        mAppendZBarPlugin = append;
    }

    public void enableBarcodeOcr(boolean enable) {
        mEnableBarcodeOcr = enable;
    }

    public void setAutoKeepScreenAliveInLifeCycle(boolean autoKeepScreenAlive) {
        mAutoKeepScreenAlive = autoKeepScreenAlive;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        mLifecycleListener = lifecycleListener;
    }

    /** Least time in ms between two results. */
    public void setScanSuccessInterval(long interval) {
        mScanSuccessInterval = interval;
    }

    /** Least time in ms before the same code is reported again. */
    public void setScanSameCodeInterval(long interval) {
        mScanSameCodeInterval = interval;
    }

    /** Camera parameters as a JSON object; they apply when the camera is next opened. */
    public void setCameraParams(String cameraParams) {
        // A fresh map each call, so earlier parameters are dropped; empty text leaves it empty.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(cameraParams)) {
            try {
                params.putAll(JSON.parseObject(cameraParams));
            } catch (RuntimeException e) {
                // not a JSON object: the camera keeps its defaults
            }
        }
        mCameraParams = params;
    }

    public void setFocusArea(Rect focusArea) {
        mFocusArea = focusArea;
        // Takes effect at once only when a camera exists; otherwise onCameraReady applies it when
        // the camera is ready.
        applyFocusArea();
    }

    public void setZbarArea(Rect zbarArea) {
        mZbarArea = zbarArea;
        // Applied at once only while active with the plugin on; otherwise applyScanRect picks it
        // up on the next active().
        if (mAppendZBarPlugin && mActive) {
            setScanRegion(zbarArea);
        }
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        mOnScanResultListener = listener;
    }

    public void setGetRectInterface(GetRectInterface getRectInterface) {
        mGetRectInterface = getRectInterface;
    }

    public void setFlash(boolean on) {
        if (mScanService != null) {
            // Has no effect before the service is built.
            mScanService.setTorch(on);
        }
    }

    /**
     * Used for later frames only: runOcr passes the matrix as "roi" and the angle as "rotation" in
     * each run's token.
     */
    public void setOcrPlugin(PluginModel model, float[] matrix, int angle) {
        mOcrModel = model;
        mOcrMatrix = matrix;
        mOcrAngle = angle;
    }

    public void setOcrListener(PluginCallback listener) {
        mOcrListener = listener;
    }

    public void activeOcrPlugin(boolean active) {
        // Frames reach the plugin only while this is true and the controller is active.
        mOcrActive = active;
    }

    /** Turns the focus area (preview-frame pixels) into the camera's -1000..1000 focus space. */
    private void applyFocusArea() {
        Camera camera = mScanService == null ? null : mScanService.getCamera();
        if (camera == null || mFocusArea == null || mFocusArea.isEmpty()) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // A camera without focus areas, or with no preview size, keeps its own focusing.
            if (parameters.getMaxNumFocusAreas() <= 0 || size == null) {
                return;
            }
            // Maps pixels linearly onto -1000..1000; for example, with a 1280x720 preview, left
            // 320 gives 320 * 2000 / 1280 - 1000 = -500, and top 180 gives 180 * 2000 / 720 - 1000
            // = -500.
            Rect area = new Rect(mFocusArea.left * 2000 / size.width - 1000, mFocusArea.top * 2000 / size.height - 1000,
                    mFocusArea.right * 2000 / size.width - 1000, mFocusArea.bottom * 2000 / size.height - 1000);
            // Clips the area to the camera's valid range when part of it lies outside.
            area.intersect(-1000, -1000, 1000, 1000);
            // One area with the highest weight, 1000.
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // the camera refused the area: it keeps focusing on the whole frame
        }
    }

    private void onCodes(MultiMaScanResult result) {
        if (!mActive || result == null || result.maScanResults == null) {
            return;
        }
        List<MaScanResult> codes = new ArrayList<>();
        for (MaScanResult code : result.maScanResults) {
            // Drops codes with no text and codes whose type the engine setting excludes; with ALL,
            // only empty codes are dropped.
            if (code == null || TextUtils.isEmpty(code.text)
                    || (mEngineType == MaEngineType.BAR && code.type == MaScanType.QR)
                    || (mEngineType == MaEngineType.QRCODE && code.type == MaScanType.BAR)) {
                continue;
            }
            codes.add(code);
        }
        if (codes.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Throttling compares the first remaining code only.
        String text = codes.get(0).text;
        // For example, with an interval of 1000 and the last result at 5000, a result at 5600 is
        // dropped.
        if (mScanSuccessInterval > 0 && now - mLastResultTime < mScanSuccessInterval) {
            return;
        }
        // For example, with a same-code interval of 3000, the same text again at 7000 after 5000
        // is dropped, while a different text passes if the general interval allows it.
        if (mScanSameCodeInterval > 0 && text.equals(mLastCode) && now - mLastResultTime < mScanSameCodeInterval) {
            return;
        }
        // Updated only for delivered results, so dropped results do not extend either wait.
        mLastResultTime = now;
        mLastCode = text;
        // Reading stays off until the next active() turns it back on.
        if (!mSustained && mScanService != null) {
            mScanService.setScanEnable(false);
        }
        if (mNeedVibrator) {
            vibrate();
        }
        ScanResult scanResult = new ScanResult();
        // Every code that passed the filter is delivered, not only the one the throttle compared.
        scanResult.maScanResults = codes.toArray(new MaScanResult[0]);
        if (mOnScanResultListener != null) {
            mOnScanResultListener.onScanResult(scanResult);
        }
    }

    private void vibrate() {
        try {
            // The vibration is best effort; a missing service is skipped and the result is still
            // delivered.
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MILLIS);
            }
        } catch (RuntimeException e) {
            // no vibrator permission: the result still goes out
        }
    }

    /** Runs the OCR plugin on one frame at a time, off the camera thread. */
    private void runOcr(byte[] data, Camera camera) {
        // Snapshots taken so setters called during the run cannot change the model or listener
        // this frame uses.
        final PluginModel model = mOcrModel;
        final PluginCallback listener = mOcrListener;
        // The busy flag is claimed last, so it is taken only when every other check passes, and
        // each return after this point clears it again.
        if (!mActive || !mOcrActive || model == null || listener == null || data == null || camera == null
                || !mOcrBusy.compareAndSet(false, true)) {
            return;
        }
        final Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            mOcrBusy.set(false);
            return;
        }
        // The frame is copied because the array belongs to the camera callback and may be reused
        // once it returns.
        final byte[] frame = data.clone();
        final Map<String, Object> token = new HashMap<>();
        token.put("roi", mOcrMatrix);
        token.put("rotation", mOcrAngle);
        synchronized (this) {
            // Checked again under the lock shared with release(), so a frame arriving during
            // release does not create a new executor.
            if (!mActive) {
                mOcrBusy.set(false);
                return;
            }
            if (mOcrExecutor == null) {
                // One worker thread, so OCR runs never overlap and mOcrBusy admits only one frame
                // at a time.
                mOcrExecutor = Executors.newSingleThreadExecutor();
            }
            mOcrExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Object result = model.run(frame, size.width, size.height, token);
                        if (result != null) {
                            mMainHandler.post(new Runnable() {
                                @SuppressWarnings("unchecked")
                                @Override
                                public void run() {
                                    // An answer that reaches the main thread after freeze() is
                                    // dropped.
                                    if (mActive) {
                                        listener.onResult(result);
                                    }
                                }
                            });
                        }
                    } finally {
                        // Cleared in finally, so a throwing model still lets the next frame in.
                        mOcrBusy.set(false);
                    }
                }
            });
        }
    }

    private final MaScanCallback mMaScanCallback = new MaScanCallback() {
        @Override
        public void onResultMa(final MultiMaScanResult result) {
            // Reposted to the main thread so onCodes and its throttle fields are touched only
            // there.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCodes(result);
                }
            });
        }
    };

    private final TextureView.SurfaceTextureListener mSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A surface that appears after freeze() or release() does not reopen the preview.
            if (mActive && mScanService != null) {
                mScanService.getCameraHandler().onSurfaceViewAvailable();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true tells the TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private final BQCScanCallback mCameraCallback = new BQCScanCallback() {
        @Override
        public void onPreOpenCamera() {
        }

        @Override
        public void onEngineLoadSuccess() {
        }

        @Override
        public void onParametersSetted(long code) {
        }

        @Override
        public void onCameraOpened() {
            // Lifecycle callbacks are not gated by mActive and pass straight to the listener.
            if (mLifecycleListener != null) {
                mLifecycleListener.onCameraOpened();
            }
        }

        @Override
        public void onCameraParametersSetFailed() {
        }

        @Override
        public void onCameraAutoFocus(boolean success) {
        }

        @Override
        public void onCameraReady() {
            // Applies a focus area set before the camera existed; setFocusArea alone cannot do
            // that while there is no camera.
            applyFocusArea();
        }

        @Override
        public void onStartingPreview() {
        }

        @Override
        public void onSurfaceAvaliable() {
        }

        @Override
        public void onSurfaceUpdated() {
        }

        @Override
        public void onCameraClose() {
            if (mLifecycleListener != null) {
                mLifecycleListener.onCameraClosed();
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Every preview frame is offered; runOcr drops it unless OCR is on, the controller is
            // active and no other frame is busy.
            runOcr(data, camera);
        }

        @Override
        public void onCameraManualFocusResult(boolean result) {
        }

        @Override
        public void onOuterEnvDetected(boolean dark) {
        }

        @Override
        public void onPreviewFrameShow() {
        }

        @Override
        public void onError(BQCScanError error) {
        }

        @Override
        public void onSetEnable() {
        }

        @Override
        public void onCameraFrameRecognized(boolean recognized, long frameNum) {
        }
    };
}
