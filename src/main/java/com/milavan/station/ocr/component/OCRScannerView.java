/*
 * Hosts an android.hardware.Camera preview inside a FrameLayout and passes NV21 preview frames to
 * a caller-supplied ResultHandler, with a torch and zoom overlay placed under a region of
 * interest. Opening, configuring, preview start and stop, torch changes and release are posted to
 * a private HandlerThread, while view changes are posted to the main looper. Both handlers are
 * created in the constructor and nulled in release(); after that, posted work is dropped. Frames
 * arrive one at a time: each onPreviewFrame re-arms a one-shot callback unless the handler asks to
 * stop. A pending takePicture request is served from the same frame.
 */
package com.milavan.station.ocr.component;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.milavan.station.ocr.R;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.CameraHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用OCR相机组件
 */
public class OCRScannerView extends FrameLayout implements Camera.PreviewCallback {

    private static final String TAG = "OCRScannerView";

    /**
     * Background thread on which every runOnCameraThread task runs. It is created in setupMaskView
     * and quit in release().
     */
    private HandlerThread cameraThread = null;

    private Handler handler;

    private Handler mainHandler;

    private Camera camera = null;

    private CameraPreview preview = null;

    /**
     * Starts true and gates onPreviewFrame: while false, frames are ignored and the one-shot
     * callback is not re-armed. It is written only inside camera-thread tasks.
     */
    private boolean previewing = true;

    private View torchView = null;

    private ResultHandler resultHandler = null;

    /**
     * Read by setROI: when false, setROI removes any existing overlay instead of building one.
     */
    private boolean torchViewVisible = true;

    public interface ResultHandler {
        /**
         * Return true to stop the preview after this frame, or false to keep frames coming.
         */
        boolean onFrame(NV21Frame frame);
    }

    /**
     * Set by takePicture and cleared by onPreviewFrame after the capture. While it is set, further
     * takePicture calls get null right away.
     */
    private final AtomicBoolean takePicture = new AtomicBoolean(false);

    private CaptureCallback mCaptureCallback;

    /**
     * Zoom step shown on the overlay label. It cycles 1, 2, 3, then back to 1.
     */
    private int currentZoomLevel = 1;

    public interface CaptureCallback {
        void onCaptured(Bitmap bmp);
    }

    public OCRScannerView(Context context) {
        super(context);
        setupMaskView();
    }

    public OCRScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMaskView();
    }

    /**
     * Creates the view with the parent's context and appends it with the parent's default layout
     * params.
     */
    public static OCRScannerView inflate(ViewGroup parent) {
        OCRScannerView maskView = new OCRScannerView(parent.getContext());
        parent.addView(maskView);
        return maskView;
    }

    /**
     * 初始化相机线程及主线程Handler
     */
    private void setupMaskView() {
        // Each instance starts its own thread here. The thread keeps looping until release() quits
        // it.
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        handler = new Handler(cameraThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置结果回调
     */
    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * 设置ROI信息，调整手电筒的位置
     */
    public void setROI(float[] mROIPosInfo, int marginTop) {
        // Runs on the UI thread so that getHeight() and the view changes happen there. If the view
        // has not been laid out yet, getHeight() is 0.
        runOnUIThread(() -> {
            if (torchViewVisible) {
                // A non-zero marginTop is used as is and skips the ROI math.
                if (marginTop == 0) {
                    float maskHeight = getHeight();
                    int space = 10;
                    // Indexes 1 and 3 are fractions of the view height that are summed, minus 10
                    // px. Example: height 2000 with values 0.3 and 0.4 gives 600 + 800 - 10 =
                    // 1390.
                    int top = (int) (mROIPosInfo[1] * maskHeight) + (int) (maskHeight * mROIPosInfo[3]) - space;
                    setupTorchView(top);
                } else {
                    setupTorchView(marginTop);
                }
            } else {
                if (torchView != null) {
                    removeView(torchView);
                    torchView = null;
                }
            }
        });
    }

    public void setTorchViewVisible(boolean torchViewVisible) {
        this.torchViewVisible = torchViewVisible;
    }

    private void setupTorchView(int marginTop) {
        // The old overlay is removed first, so repeated setROI calls replace it rather than
        // stacking overlays.
        if (torchView != null) {
            removeView(torchView);
            torchView = null;
        }
        torchView = LayoutInflater.from(getContext()).inflate(R.layout.torch_layout, null);
        OCRCheckableImageButton checkBtn = torchView.findViewById(R.id.cibtn_torch);
        // The checked state drives the flash. Both handlers post to the camera thread and also
        // restart the preview.
        checkBtn.setmOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                turnOnTorch();
            } else {
                turnOffTorch();
            }
        });

        FrameLayout flBtnZoom = torchView.findViewById(R.id.fl_zoom);
        TextView tvZoomLevel = torchView.findViewById(R.id.tv_zoom);
        flBtnZoom.setOnClickListener(v -> {
            // currentZoomLevel advances before zoom() runs. On failure the toast shows and the
            // next click continues from the advanced level; for example, 3 wraps to 1.
            if (currentZoomLevel < 3) {
                currentZoomLevel = currentZoomLevel + 1;
            } else {
                currentZoomLevel = 1;
            }
            if (zoom(currentZoomLevel)) {
                tvZoomLevel.setText(currentZoomLevel + "x");
            } else {
                Toast.makeText(tvZoomLevel.getContext(), "当前设备不支持相机变焦", Toast.LENGTH_LONG).show();
            }
        });
        flBtnZoom.setVisibility(GONE);

        // Full-width overlay placed marginTop pixels below this view's top.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginTop;
        addView(torchView, layoutParams);
    }

    public void startCamera() {
        startCamera(null);
    }

    public void startCamera(Map<String, String> extraParams) {
        // Permission is checked on the caller's thread before anything is posted. Without CAMERA
        // permission, only a toast appears.
        if (!checkCameraPermission()) {
            Toast.makeText(getContext(), "无摄像头访问权限", Toast.LENGTH_SHORT).show();
            return;
        }

        // Open, configure and attach-preview run in that order on the camera thread. this.camera
        // is assigned only after setupPreview has queued its UI work.
        runOnCameraThread(() -> {

            // Opens an XOneEvent span that each branch below closes with a success flag.
            XOneEvent.i("ocr_open_camera");

            Camera camera = CameraHelper.openCamera();
            if (camera != null) {
                setupCameraParams(camera, extraParams);
                setupPreview(camera);
                this.camera = camera;
                XOneEvent.o("ocr_open_camera", "", "", true, Collections.emptyMap());
            } else {
                this.camera = null;
                XOneEvent.o("ocr_open_camera", "", "", false, Collections.emptyMap());
                runOnUIThread(() -> Toast.makeText(getContext(), "摄像头打开失败", Toast.LENGTH_SHORT).show());
            }
        });
    }

    public void takePicture(CaptureCallback callback) {
        // Only one capture can be pending. It is served by the next frame that passes the
        // previewing check. A second call while one is pending gets onCaptured(null) at once, on
        // the caller's thread.
        if (!takePicture.get()) {
            mCaptureCallback = callback;
            takePicture.set(true);
        } else {
            if(callback != null) {
                callback.onCaptured(null);
            }
        }
    }

    private void setupCameraParams(Camera camera, Map<String, String> extraParams) {

        // Any exception is reported through UTHelper. Because setParameters is the last step
        // inside this try, the camera then keeps its earlier parameters.
        try{

            boolean use720PIfSupport = true;
            // The value defaults to true. Once the key is present, parseBoolean turns anything but
            // "true" (in any case), including null, into false.
            if (extraParams != null && extraParams.containsKey("use720PIfSupport")) {
                try {
                    use720PIfSupport = Boolean.parseBoolean(extraParams.get("use720PIfSupport"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            boolean fpsSupport = false;
            boolean has720 = false;
            boolean has1080 = false;

            // 设置相机参数
            Camera.Parameters parameters = camera.getParameters();

            // 设置Preview 格式, NV21
            parameters.setPreviewFormat(ImageFormat.NV21);

            // 设置Preview Size, 优先 1280 * 720, 其次 1920 * 1080
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if ((size.width == 1280) && (size.height == 720)) {
                        has720 = true;
                    }
                    if ((size.width == 1920) && (size.height == 1080)) {
                        has1080 = true;
                    }
                }
                // Example: if both 1280x720 and 1920x1080 are listed and the flag is off,
                // 1920x1080 is chosen. If neither is listed, the camera's default size stays.
                if (has720 && use720PIfSupport) {
                    parameters.setPreviewSize(1280, 720);
                } else if (has1080) {
                    parameters.setPreviewSize(1920, 1080);
                }
            }

            // 设置帧率为 15帧每秒
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            if (fpsRanges != null) {
                for (int[] fpsRange : fpsRanges) {
                    // Ranges are in thousandths of a frame per second, so 15000 means 15 fps. Only
                    // an exact fixed 15-to-15 range is accepted.
                    if (fpsRange.length == 2 && fpsRange[0] == 15 * 1000 && fpsRange[1] == 15 * 1000) {
                        fpsSupport = true;
                    }
                }
                if (fpsSupport) {
                    parameters.setPreviewFpsRange(15 * 1000, 15 * 1000);
                }
            }

            List<String> focusModes = parameters.getSupportedFocusModes();
            // Auto focus is preferred over continuous-picture. If neither is listed, the default
            // focus mode stays.
            if(focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                TLog.logi("CameraPreview","autoFocus","parameters.setFocusMode(FOCUS_MODE_AUTO);");
            }else if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                TLog.logi("CameraPreview","autoFocus","setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE)");
            }

            // 设置图片的分辨率
            List<Camera.Size> imageSizes = parameters.getSupportedPictureSizes();
            // Picture size follows the same rule as the preview size: 1280x720 first when allowed,
            // then 1920x1080.
            if (imageSizes != null) {
                boolean pictureHas720 = false;
                boolean pictureHas1080 = false;
                for (Camera.Size size : imageSizes) {
                    if ((size.width == 1280) && (size.height == 720)) {
                        pictureHas720 = true;
                    }
                    if ((size.width == 1920) && (size.height == 1080)) {
                        pictureHas1080 = true;
                    }
                }
                if (pictureHas720 && use720PIfSupport) {
                    parameters.setPictureSize(1280, 720);
                } else if (pictureHas1080) {
                    parameters.setPictureSize(1920, 1080);
                }
            }

            // 设置自定义参数
            if (extraParams != null) {
                try {
                    Set<Map.Entry<String, String>> entrySet = extraParams.entrySet();
                    for (Map.Entry<String, String> entry: entrySet) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // An extra entry overrides only keys the camera already reports. Unknown
                        // keys, including use720PIfSupport unless the camera lists it, are
                        // skipped.
                        if (parameters.get(key) != null) {
                            parameters.set(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            camera.setParameters(parameters);
            TLog.logi("CameraPreview","setupCameraParams","FocusMode : " + parameters.getFocusMode());

        }catch (Exception e){
            UTHelper.commitException("SetupCameraParamsException",e);
        }
    }

    public void setupPreview(Camera camera) {
        // The preview surface is built and added on the UI thread. The surface listener is
        // attached right after, so later size changes restart the preview.
        runOnUIThread(() -> {
            CameraPreview cameraPreview = new CameraPreview(getContext(), camera, OCRScannerView.this);
            addView(cameraPreview);
            preview = cameraPreview;
            observeSurfaceChange();
        });
    }

    private void observeSurfaceChange() {
        if (preview != null) {
            preview.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    runOnCameraThread(() -> {
                        // Stop, then show, so the preview restarts against the new surface size on
                        // the camera thread.
                        preview.stopCameraPreview();
                        preview.showCameraPreview();
                    });
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }
    }

    public void startPreview() {
        runOnCameraThread(() -> {
            Log.e("TestOCRInit", "startPreview");
            // The flag is set before the preview is shown, so the first frames are not discarded.
            previewing = true;
            if (preview != null) {
                preview.showCameraPreview();
            }
        });
    }

    public void autoFocus() {
        runOnCameraThread(() -> {
            if (preview != null) {
                preview.autoFocus();
            }
        });
    }

    public void setAutoFocus(boolean enable) {
        runOnCameraThread(() -> {
            if (preview != null) {
                preview.setAutoFocus(enable);
            }
        });
    }

    public boolean isPreviewing() {
        // Reflects only camera-thread tasks that have already run. Queued start or stop calls are
        // not counted yet.
        return previewing && camera != null;
    }

    public void stopPreview() {
        runOnCameraThread(() -> {
            Log.e("TestOCRInit", "stopPreview");
            previewing = false;
            if (preview != null) {
                preview.stopCameraPreview();
            }
        });
    }

    public void stopCamera() {
        runOnCameraThread(() -> {
            // The camera is detached from the preview before it is released. The view removal is
            // queued on the UI thread, while the release happens at once on the camera thread.
            if (camera != null) {
                if (preview != null) {
                    preview.stopCameraPreview();
                    preview.setCamera(null, null);
                    runOnUIThread(() -> removeView(preview));
                }
                camera.release();
                camera = null;
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        try {
            // Returning here without re-arming ends the frame flow until something shows the
            // preview again.
            if (!previewing) {
                return;
            }

            // Width and height come from the current parameters, so the frame matches the size set
            // in setupCameraParams.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (resultHandler != null) {
                NV21Frame nv21Frame = new NV21Frame(camera, parameters, bytes, width, height, 90, 1);
                boolean stopPreview = resultHandler.onFrame(nv21Frame);
                if (stopPreview) {
                    // stopPreview posts to the camera thread, so it takes effect after this
                    // callback returns.
                    stopPreview();
                } else {
                    camera.setOneShotPreviewCallback(this);
                }
            } else {
                camera.setOneShotPreviewCallback(this);
            }

            // The capture uses this same frame's bytes after the ResultHandler has seen them. An
            // exception before re-arming leaves no callback armed.
            if (takePicture.get()) {
                capture(bytes, camera);
                takePicture.set(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    public void capture(byte[] data, Camera camera) {
        // Encodes the NV21 frame to JPEG at quality 80 over the full preview size, then decodes it
        // into a Bitmap. The callback runs on the frame callback's thread.
        Camera.Size size = camera.getParameters().getPreviewSize();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, stream);

        Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
        if(mCaptureCallback != null) {
            mCaptureCallback.onCaptured(bmp);
        }
    }

    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs on the caller's thread. It returns false when the camera is null, zoom is unsupported,
     * or setting the parameters throws.
     */
    public boolean zoom(int zoomLevel) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                try {
                    int currentZoom = 0;
                    int targetZoom = 0;
                    final int MAX_ZOOM = parameters.getMaxZoom();
                    currentZoom = parameters.getZoom();

                    // Levels map to fractions of getMaxZoom: 2 gives 10%, 3 gives 20%, and 1
                    // resets to 0; other levels leave zoom unchanged. Example: a max of 60 at
                    // level 3 sets 12. currentZoom and targetZoom feed only the log line.
                    switch (zoomLevel) {
                        case 3:
                            targetZoom = (int) (MAX_ZOOM * 0.3f);
                            parameters.setZoom((int) (MAX_ZOOM * 0.2f));
                            break;
                        case 2:
                            targetZoom = (int) (MAX_ZOOM * 0.1f);
                            parameters.setZoom((int) (MAX_ZOOM * 0.1f));
                            break;
                        case 1:
                            parameters.setZoom(0);
                            break;
                        default:
                            break;
                    }
                    camera.setParameters(parameters);
                    Log.e("CameraZoom", "==> MAX_ZOOM: " + MAX_ZOOM + " currentZoom: " + currentZoom + " zoomLevel: " + zoomLevel + " targetZoom: " + targetZoom);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * camera的手电筒
     */
    public void turnOnTorch() {
        // Also forces previewing back on and restarts the preview, so toggling the torch resumes
        // frame delivery after a stop. The flash changes only if torch mode is listed.
        runOnCameraThread(() -> {
            previewing = true;
            if (preview != null) {
                preview.showCameraPreview();
            }
            if (camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    final List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void turnOffTorch() {
        // Mirrors turnOnTorch with FLASH_MODE_OFF, including the preview restart.
        runOnCameraThread(() -> {
            previewing = true;
            if (preview != null) {
                preview.showCameraPreview();
            }
            if (camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    final List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public HandlerThread getCameraThread() {
        return cameraThread;
    }

    private void runOnUIThread(Runnable runnable) {
        // Posts even when called from the main thread, so the runnable runs later and never
        // inline. After release() nulls the handler, calls are dropped.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    private void runOnCameraThread(Runnable runnable) {
        // Tasks run in posting order on the single camera thread. After release() they are
        // dropped.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Discards queued tasks, then queues a camera release that runs before the thread quits.
     */
    public void release() {

        // Queued UI work is dropped first, including any removeView posted earlier.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // stopCamera is posted after the queue is cleared, so the camera release is the only
            // pending task. Its inner removeView post is dropped because mainHandler is already
            // null.
            stopCamera();
            handler = null;
        }
        if (cameraThread != null) {
            // quitSafely lets the already-queued stopCamera finish before the looper ends.
            cameraThread.quitSafely();
            cameraThread = null;
        }
    }
}
