/*
 * Embeds an mPaaS camera scanner in a FrameLayout and reports decoded codes to one
 * OnResultListener. The host activity's lifecycle drives setup: ON_CREATE builds the scan service,
 * and ON_RESUME opens the camera. The BQC callback then registers the MA recognition engine once
 * camera parameters are set, and sets the scan region when the first preview frame shows. Each
 * result pauses recognition for 500 ms before the listener is called. ON_PAUSE releases the camera
 * handler with the code saved at setup, and ON_DESTROY closes the camera, shuts down the service
 * and unregisters the observer.
 */
package com.milavan.station.phone.weex.component.qrcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scansdkdemo.widget.APTextureView;
import com.alipay.android.phone.scansdkdemo.widget.ScanType;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class QRCodeView extends FrameLayout {

    public interface OnResultListener {

        void onResult(MultiMaScanResult result);
    }

    /**
     * Camera and service events from the BQC service; the handlers that do work skip when the
     * activity is finishing and hop onto the UI thread, so the view fields are only touched there.
     */
    private final BQCScanCallback mBqcCallback = new BQCScanCallback() {
        @Override
        public void onPreOpenCamera() {

        }

        @Override
        public void onEngineLoadSuccess() {

        }

        // Second startup stage: the code is kept for release() on pause, and setting the flag lets
        // configPreviewAndRecognitionEngine pass its guard, which returns early before this point.
        @Override
        public void onParametersSetted(final long code) {
            if (mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QRCodeView.this.postcode = code;
                    mBqcServiceSetup = true;
                    configPreviewAndRecognitionEngine();
                }
            });
        }

        @Override
        public void onCameraOpened() {

        }

        @Override
        public void onCameraParametersSetFailed() {

        }

        @Override
        public void onCameraAutoFocus(boolean success) {

        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onStartingPreview() {

        }

        @Override
        public void onSurfaceAvaliable() {
            // Surface events before the first ON_RESUME are ignored, because the camera handler's
            // init() has not yet run through autoStartScan.
            if (mFirstOnResume) {
                return;
            }
            if (mBqcScanService != null) {
                mCameraScanHandler.onSurfaceViewAvailable();
            }
        }


        @Override
        public void onSurfaceUpdated() {

        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {

        }

        @Override
        public void onCameraManualFocusResult(boolean res) {

        }

        @Override
        public void onOuterEnvDetected(boolean dark) {

        }

        // Waits for a preview frame to be shown before computing the scan region and turning
        // recognition on.
        @Override
        public void onPreviewFrameShow() {
            if (mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initScanRect();
                }
            });
        }

        @Override
        public void onError(BQCScanError scanError) {
            if (mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every scan error is reported with the same toast about camera access,
                    // whatever its kind.
                    ToastUtil.show(mActivity, "无法开启摄像头，请检查驿站掌柜是否有访问摄像头的权限，或重启设备后重试");
                }
            });
        }

        @Override
        public void onSetEnable() {

        }

        @Override
        public void onCameraFrameRecognized(boolean b, long l) {

        }
    };

    /**
     * Registered with the MA engine as its callback; only onResultMa acts, and the other
     * decode-info hooks are ignored.
     */
    private class ScanResultForwarder implements IOnMaSDKDecodeInfo, MaScanCallback {

        @Override
        public void onGetAvgGray(int i) {

        }

        @Override
        public void onGetRecognizeStage(int i) {

        }

        @Override
        public void onGetMaProportion(float v) {

        }

        @Override
        public void onGetMaProportionAndSource(float v, int i) {

        }

        @Override
        public void onGetWhetherFrameBlur(float v, float v1, boolean b) {

        }

        @Override
        public void onResultMa(MultiMaScanResult multiMaScanResult) {
            // Recognition is paused and its re-enable scheduled before the listener runs, so the
            // listener sees scanning already off for the next 500 ms.
            resumeScan();
            if (mOnResultListener != null) {
                mOnResultListener.onResult(multiMaScanResult);
            }
        }
    }


    private MPaasScanService mBqcScanService;
    private CameraHandler mCameraScanHandler;
    private FragmentActivity mActivity;

    private APTextureView mSurfaceView;
    private View mTargetView;


    private ScanResultForwarder mOnResultListenerInner;
    private OnResultListener mOnResultListener;
    /**
     * False until onParametersSetted has run; it guards engine registration against running before
     * the camera is configured.
     */
    private boolean mBqcServiceSetup;
    private Rect mScanRect;
    /**
     * Stays true only until the first ON_RESUME and blocks early surface callbacks.
     */
    private boolean mFirstOnResume = true;

    /**
     * Parameter code from onParametersSetted; it is still -1 if ON_PAUSE arrives before parameters
     * were set.
     */
    private long postcode = -1;
    private ScanRequest scanRequest = new ScanRequest();

    public QRCodeView(Context context) {
        super(context);
        initialize(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    private void initialize(Context context, AttributeSet attrs) {
        // The context must be a FragmentActivity, or this cast throws and the view cannot be
        // built.
        mActivity = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_qr_code, this, true);
        mSurfaceView = (APTextureView) findViewById(R.id.surfaceView);
        mTargetView = findViewById(R.id.v_target);
        mOnResultListenerInner = new ScanResultForwarder();
        if (null != mActivity) {
            // LifecycleRegistry replays events up to the owner's current state, so prepare() and
            // the resume logic still run when the view is created after the activity has started.
            mActivity.getLifecycle().addObserver(mLifecycleListener);
        }
    }

    /**
     * First startup stage; it creates the service and its camera handler, which autoStartScan and
     * the callbacks rely on being non-null.
     */
    public void prepare() {
        mBqcScanService = new MPaasScanServiceImpl();
        mBqcScanService.serviceInit(null);
        mCameraScanHandler = mBqcScanService.getCameraHandler();
    }

    private void autoStartScan() {
        mCameraScanHandler.init(mActivity, mBqcCallback);
        startPreview();
    }

    /**
     * Turns on per-frame recognition callbacks when the camera is opened with these parameters.
     */
    private Map<String, Object> initCameraControlParams() {
        Map<String, Object> cameraControlParams = new HashMap<String, Object>();
        cameraControlParams.put("key_enable_frame_recog_callback", "yes");
        return cameraControlParams;
    }

    /**
     * Binds the texture view as the display and registers the MA engine with the forwarder as its
     * result callback; if called more than once, it registers a new engine instance each time.
     */
    private void configPreviewAndRecognitionEngine() {
        if (null == mSurfaceView || !mBqcServiceSetup) {
            return;
        }
        mBqcScanService.setDisplay(mSurfaceView);
        mCameraScanHandler.onSurfaceViewAvailable();
        MaEngineService engineService = new MaEngineService();
        engineService.init(mActivity, null);
        mBqcScanService.regScanEngine(ScanType.SCAN_MA.toBqcScanType(), engineService.getEngineClazz(), mOnResultListenerInner);

    }

    /**
     * Also reached from the JS openCamera method; it reopens the camera and re-enables scanning
     * without re-running the handler's init.
     */
    public void startPreview() {
        Map<String, Object> cameraControlParams = initCameraControlParams();
        mCameraScanHandler.configAndOpenCamera(cameraControlParams);
        mBqcScanService.setScanEnable(true);
    }

    public void realStopPreview() {
        mCameraScanHandler.closeCamera();
    }


    /**
     * For example, a result at time t disables scanning, resets the type to MA, and re-enables
     * scanning at about t + 500 ms on the view's handler.
     */
    private void resumeScan() {
        mBqcScanService.setScanEnable(false);
        mBqcScanService.setScanType(ScanType.SCAN_MA.toBqcScanType());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mBqcScanService.setScanEnable(true);
            }
        }, 500);
    }

    private class LifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate(LifecycleOwner owner) {
            prepare();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume(LifecycleOwner owner) {
            mFirstOnResume = false;
            try {
                scanRequest.setScanType(ScanRequest.ScanType.QRCODE);
                autoStartScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The handler is told the surface is available, then released with the saved parameter
         * code.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause(LifecycleOwner owner) {
            if (mBqcScanService != null) {
                mCameraScanHandler.onSurfaceViewAvailable();
            }
            if (null != mBqcScanService && null != mCameraScanHandler) {
                mCameraScanHandler.release(postcode);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner) {
            realStopPreview();
            if (null != mBqcScanService) {
                mBqcScanService.serviceOut(null);
            }
            owner.getLifecycle().removeObserver(mLifecycleListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is set by the time initialize()
     * registers it.
     */
    private final LifecycleListener mLifecycleListener = new LifecycleListener();

    private void initScanRect() {
        // The region is computed only on the first shown frame and reused afterwards, even if the
        // display size later changes.
        if (mScanRect == null) {
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            final float screenDpWidth = displayMetrics.widthPixels;
            final float screenDpHeight = displayMetrics.heightPixels;

            // Raw display pixel counts, truncated to int, are passed along with the camera and the
            // target overlay view.
            mScanRect = QRCodeUtils.getScanRect(mBqcScanService.getCamera(), (int) screenDpWidth,
                    (int) screenDpHeight, mTargetView);

            Log.e("initScanRect", "mSurfaceView w: " + mSurfaceView.getWidth() + " h: " + mSurfaceView.getHeight());
            Log.e("initScanRect", "mTargetView w: " + mTargetView.getWidth() + " h: " + mTargetView.getHeight());
            Log.e("initScanRect", "screenDpWidth: " + screenDpWidth + " screenDpHeight: " + screenDpHeight);
        }

        mBqcScanService.setScanRegion(mScanRect);
        // Recognition starts only here, through the delayed re-enable, after the region is set.
        resumeScan();
    }

    public void setTorch(boolean on) {
        if (mBqcScanService != null) {
            mBqcScanService.setTorch(on);
        }
    }

    public boolean isTorchOn() {
        if (mBqcScanService != null) {
            return mBqcScanService.isTorchOn();
        }
        return false;
    }

    public void setZoom(int zoom) {
        if (mBqcScanService != null) {
            mBqcScanService.setZoom(zoom);
        }
    }

    /**
     * Passes Integer.MIN_VALUE to the service's setZoom, unlike setZoom, which passes the caller's
     * value.
     */
    public void revertZoom() {
        if (mBqcScanService != null) {
            mBqcScanService.setZoom(Integer.MIN_VALUE);
        }
    }
}
