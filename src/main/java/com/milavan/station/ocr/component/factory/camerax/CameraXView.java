/*
 * Wraps a CameraX PreviewView in a FrameLayout and drives the back camera through the camera
 * interface. startCamera(Map) reads optional resolution, backpressure, threshold and stable-count
 * settings, then waits for the process camera provider and binds the preview, analysis and capture
 * use cases to the host context's lifecycle. Analysis frames run on a single-thread executor into
 * the shared OCRAnalyzer, whose pause flag also serves as the previewing state. stopPreview pauses
 * analysis and unbinds analysis and capture, plus the preview unless needToUnbindPreview is false;
 * startPreview resumes analysis and rebinds them. Zoom, flash, torch and focus act on the last
 * bound Camera, and release shuts down the executor and clears the started flag so the camera can
 * be started again.
 */
package com.milavan.station.ocr.component.factory.camerax;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.milavan.station.ocr.R;
import com.milavan.station.ocr.component.interfaces.ICameraInterface;
import com.milavan.station.ocr.component.interfaces.OnCapturedListener;
import com.milavan.station.ocr.component.interfaces.OnPreviewListener;
import com.google.common.util.concurrent.ListenableFuture;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host context must be both a LifecycleOwner and an Activity, because startCamera and
 * takePicture cast getContext() to those types.
 */
public class CameraXView extends FrameLayout implements ICameraInterface {

    private static final String TAG = "CameraXView";

    /**
     * Supplies both the surface for the preview use case and the factory for focus metering
     * points.
     */
    private final PreviewView previewView;

    /**
     * Runs every analysis frame and every capture callback on one background thread; it is
     * replaced in startCamera after release has shut it down.
     */
    private ExecutorService cameraExecutor;
    private ProcessCameraProvider cameraProvider;
    private Preview preview;
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalyzer;
    /**
     * The Camera returned by the most recent bindToLifecycle call; it stays null until the first
     * binding completes.
     */
    private Camera camera;
    private final OCRAnalyzer ocrAnalyzer = new OCRAnalyzer();

    /**
     * Created lazily by getCameraThread and cleared in stopCamera, so the next call starts a fresh
     * thread.
     */
    private HandlerThread cameraThread;
    /**
     * Saved by startCamera and reused by startPreview for rebinding and for the lifecycle state
     * checks.
     */
    private LifecycleOwner lifecycleOwner;

    
    /**
     * Refreshed after each binding; the zoom getters read its current value and fall back to 0
     * while it has none.
     */
    private LiveData<ZoomState> zoomStateLiveData;

    /**
     * Stops startCamera(Map) from binding a second time; only release resets it.
     */
    private AtomicBoolean hasStarted = new AtomicBoolean(false);
    /**
     * Remembers the requested ratio so one set before a camera exists is applied right after
     * binding; the default of 1 means no zoom call is made.
     */
    private float targetZoomRatio = 1;
    /**
     * When false, stopPreview leaves the preview bound and startPreview rebinds only the analyzer
     * and capture use cases.
     */
    private boolean needToUnbindPreview = true;

    public CameraXView(@NonNull Context context) {
        this(context, null);
    }

    public CameraXView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CameraXView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this frame, which makes previewView findable among its children
        // on the next line.
        inflate(getContext(), R.layout.view_camera_x_preview, this);
        previewView = findViewById(R.id.previewView);
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Only checks the runtime grant; it never requests the permission.
     */
    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 聚焦，固定使用预览中心点
     * @param x
     * @param y
     */
    private void focusOnPoint(float x, float y) {
        // Reads the field once so the null check and the later use refer to the same Camera.
        Camera camera = this.camera;
        if (camera != null) {
            // 创建MeteringPoint
            MeteringPointFactory pointFactory = previewView.getMeteringPointFactory();
            // Metering points are in the preview's normalized space, so (0.5, 0.5) is its centre
            // whatever the x and y arguments are.
            MeteringPoint meteringPoint = pointFactory.createPoint(0.5f, 0.5f);

            // 配置测光和聚焦动作
            FocusMeteringAction action = new FocusMeteringAction.Builder(
                    meteringPoint, FocusMeteringAction.FLAG_AF)
                    .setAutoCancelDuration(1500, TimeUnit.MILLISECONDS)
                    .build();

            // 执行聚焦和测光
            ListenableFuture<FocusMeteringResult> future = camera.getCameraControl().startFocusAndMetering(action);

            // 监听聚焦完成情况
            future.addListener(() -> {

            }, ContextCompat.getMainExecutor(getContext()));

        }
    }

    /**
     * Every use case is built and bound inside the provider future's listener on the main thread,
     * so the fields are still null when this method returns.
     */
    public void startCamera(Context context, LifecycleOwner lifecycleOwner, Size targetResolution, int strategy) {
        this.lifecycleOwner = lifecycleOwner;
        // release shuts the executor down permanently, so a restart needs a new one before the
        // analyzer is attached.
        if (cameraExecutor.isShutdown()) {
            cameraExecutor = Executors.newSingleThreadExecutor();
        }

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();

                // 预览用例
                preview = new Preview.Builder()
                        .setTargetResolution(targetResolution)
                        .build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // 拍照用例
                imageCapture = new ImageCapture.Builder()
                        .setTargetResolution(targetResolution)
                        .build();

                // 图片分析用例
                imageAnalyzer = new ImageAnalysis.Builder()
                        .setTargetResolution(targetResolution)
                        .setBackpressureStrategy(strategy)
                        .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                        .build();
                // Attaching the analyzer to cameraExecutor keeps OCR work off the main thread.
                imageAnalyzer.setAnalyzer(cameraExecutor, ocrAnalyzer);

                // 使用后置摄像头
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();

                // Binding ties all three use cases to the owner's lifecycle, so CameraX starts and
                // stops the camera as the owner starts and stops.
                camera = cameraProvider.bindToLifecycle(
                        lifecycleOwner, cameraSelector, preview, imageAnalyzer, imageCapture);

                // Reapplies a ratio requested before binding; for example, setZoomRatio(2f) called
                // before start makes 2 take effect here.
                if (targetZoomRatio != 1) {
                    camera.getCameraControl().setZoomRatio(targetZoomRatio);
                }

                // Replaces the zoom state source with the one for the newly bound camera.
                zoomStateLiveData = camera.getCameraInfo().getZoomState();

            } catch (Exception e) {
                AdapterForTLog.logi(TAG, "-startCamera-", "e: " + Log.getStackTraceString(e));
                Toast.makeText(context, "无法启动相机: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, ContextCompat.getMainExecutor(context));
    }

    /**
     * Reads the whole content behind the URI into memory in 1 KB chunks, returning null when the
     * stream cannot be opened or an IOException occurs.
     */
    private byte[] getBytesFromUri(Context context, Uri uri) {

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) return null;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = inputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void realTakePhoto(Activity activity, OnPhoneTakenListener photoTakenListener) {
        // The in-memory capture callback runs on cameraExecutor, so the listener is called on that
        // background thread, not the main thread.
        imageCapture.takePicture(cameraExecutor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                if (photoTakenListener != null) {
                    // For an in-memory capture the first plane holds the whole compressed image,
                    // so its bytes go straight to BitmapFactory, which returns null if they cannot
                    // be decoded.
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // The image is closed once its bytes are copied, before the listener runs.
                    image.close();
                    photoTakenListener.onImageSaved(bitmap);
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                if (photoTakenListener != null) {
                    photoTakenListener.onError(exception.getMessage());
                }
            }
        });
    }

    @Override
    public void autoFocus(float x, float y) {
        focusOnPoint(x, y);
    }

    @Override
    public HandlerThread getCameraThread() {
        // The thread is started on first request and reused until stopCamera quits it.
        if (cameraThread == null) {
            cameraThread = new HandlerThread("camera");
            cameraThread.start();
        }
        return cameraThread;
    }

    @Override
    public View getCameraView() {
        return this;
    }

    @Override
    public float getCurrentZoomRatio() {
        // Each zoom getter returns 0 until a camera has been bound and its zoom state holds a
        // value.
        if (zoomStateLiveData != null) {
            ZoomState zoomState = zoomStateLiveData.getValue();
            if (zoomState != null) {
                return zoomState.getZoomRatio();
            }
        }
        return 0;
    }

    @Override
    public float getMaxZoomRatio() {
        if (zoomStateLiveData != null) {
            ZoomState zoomState = zoomStateLiveData.getValue();
            if (zoomState != null) {
                return zoomState.getMaxZoomRatio();
            }
        }
        return 0;
    }

    @Override
    public float getMinZoomRatio() {
        if (zoomStateLiveData != null) {
            ZoomState zoomState = zoomStateLiveData.getValue();
            if (zoomState != null) {
                return zoomState.getMinZoomRatio();
            }
        }
        return 0;
    }

    @Override
    public boolean isPreviewing() {
        // Reflects only the analyzer's pause flag, not whether any use case is actually bound.
        return !ocrAnalyzer.getPauseAnalyze();
    }

    @Override
    public void release() {
        AdapterForTLog.logi(TAG, "-release-", "release");
        stopCamera();
        // Shutdown is permanent, so startCamera creates a new executor when it runs again.
        if (cameraExecutor != null && !cameraExecutor.isShutdown()) {
            cameraExecutor.shutdown();
        }
        // Clearing the flag lets a later startCamera(Map) go through its full start again.
        hasStarted.set(false);
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {

    }

    public void setFlashMode(int flashMode) {
        // Has no effect before startCamera has built the capture use case, and the mode is not
        // stored for later.
        if (imageCapture != null) {
            imageCapture.setFlashMode(flashMode);
        }
    }

    @Override
    public void setNeedToUnbindPreview(boolean needToUnbindPreview) {
        this.needToUnbindPreview = needToUnbindPreview;
    }

    @Override
    public void setOnPreviewListener(OnPreviewListener onPreviewListener) {
        ocrAnalyzer.setOnPreviewListener(onPreviewListener);
    }

    @Override
    public void setROI(float[] viewFinder, int opacity) {

    }

    @Override
    public void setThreshold(double threshold) {
        ocrAnalyzer.setThreshold(threshold);
        AdapterForTLog.logi(TAG, "-setThreshold-", "threshold: " + threshold);
    }

    @Override
    public void setZoomRatio(float zoomRatio) {
        // The ratio is stored even when no camera exists yet, so the next binding can apply it.
        targetZoomRatio = zoomRatio;
        if (camera != null) {
            camera.getCameraControl().setZoomRatio(zoomRatio);
        }
    }

    @Override
    public void startCamera() {
        // With no parameters the camera starts at 720x1280 with STRATEGY_KEEP_ONLY_LATEST.
        startCamera(null);
    }

    @Override
    public void startCamera(Map<String, String> params) {

        // Without the camera permission it shows a toast and returns before touching hasStarted,
        // so a later call can still start.
        if (!checkCameraPermission()) {
            Toast.makeText(getContext(), "无摄像头访问权限", Toast.LENGTH_SHORT).show();
            return;
        }

        AdapterForTLog.logi(TAG, "-startCamera-", "startCamera: " + hasStarted);
        if (hasStarted.get()) return;

        Size targetResolution;
        if (params != null) {
            // 720p is the default when the key is absent; parseBoolean returns true only for
            // "true" in any case, so a value such as "yes" selects 1080x1920.
            boolean use720PIfSupport = true;
            if (params.containsKey("use720PIfSupport")) {
                try {
                    use720PIfSupport = Boolean.parseBoolean(params.get("use720PIfSupport"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            targetResolution = use720PIfSupport ? new Size(720, 1280) : new Size(1080, 1920);

            // This default stays when the key is missing, empty or not an integer.
            int backpressureStrategy = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST;
            if (params.containsKey("strategy")) {
                String strategyStr = params.get("strategy");
                if (!TextUtils.isEmpty(strategyStr)) {
                    try {
                        backpressureStrategy = Integer.parseInt(strategyStr);
                    } catch (NumberFormatException e) {
                        // 解析失败时沿用默认策略
                    }
                }
            }

            // The threshold and stable-count limit are pushed into the analyzer before the camera
            // starts, so the first frames already use them.
            if (params.containsKey("threshold")) {
                String threshold = params.get("threshold");
                if (!TextUtils.isEmpty(threshold)) {
                    try {
                        ocrAnalyzer.setThreshold(Double.parseDouble(threshold));
                    } catch (NumberFormatException e) {
                        // 解析失败时保持原阈值
                    }
                }
            }

            if (params.containsKey("stableCountLimit")) {
                String stableCountLimit = params.get("stableCountLimit");
                if (!TextUtils.isEmpty(stableCountLimit)) {
                    try {
                        ocrAnalyzer.setStableCountLimit(Integer.parseInt(stableCountLimit));
                    } catch (NumberFormatException e) {
                        // 解析失败时保持原限制
                    }
                }
            }

            // The flag is set as soon as the asynchronous start is scheduled, before the provider
            // is ready or binding has run.
            startCamera(getContext(), (LifecycleOwner) getContext(), targetResolution, backpressureStrategy);
            hasStarted.set(true);

        } else {
            // A null map skips all parsing and uses the same defaults as the no-argument
            // startCamera.
            startCamera(getContext(), (LifecycleOwner) getContext(), new Size(720, 1280), ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
            hasStarted.set(true);
        }
    }

    @Override
    public void startPreview(int strategy) {
        // Analysis is unpaused before any early return, so frames from an analyzer that is still
        // bound are processed even when no rebinding happens.
        ocrAnalyzer.setPauseAnalyze(false);

        LifecycleOwner owner = lifecycleOwner;
        // Nothing can be rebound until startCamera has obtained the provider, built the use cases
        // and stored the owner.
        if (cameraProvider == null || imageAnalyzer == null || owner == null) {
            return;
        }

        // Rebinding is skipped while the owner is below STARTED, for example after it has been
        // stopped.
        if (!owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
            // The provider is already held in cameraProvider, so this future mainly defers the
            // rebinding to the main thread.
            cameraProviderFuture.addListener(() -> {
                // 等待期间生命周期可能已变化
                if (!lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }

                // If the analyzer is still bound, the earlier unbind has not happened and nothing
                // needs binding again.
                if (cameraProvider.isBound(imageAnalyzer)) {
                    return;
                }

                try {
                    CameraSelector cameraSelector = new CameraSelector.Builder()
                            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                            .build();

                    // When needToUnbindPreview is false, stopPreview left the preview bound, so
                    // only analysis and capture are added back.
                    if (needToUnbindPreview) {
                        camera = cameraProvider.bindToLifecycle(
                                lifecycleOwner, cameraSelector, preview, imageAnalyzer, imageCapture);
                    } else {
                        camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageAnalyzer, imageCapture);
                    }

                    if (targetZoomRatio != 1) {
                        camera.getCameraControl().setZoomRatio(targetZoomRatio);
                    }

                    zoomStateLiveData = camera.getCameraInfo().getZoomState();
                } catch (IllegalArgumentException e) {
                    String errorMsg = "bindToLifecycle failed: " + Log.getStackTraceString(e)
                            + ", needToUnbindPreview=" + needToUnbindPreview
                            + ", lifecycleState=" + lifecycleOwner.getLifecycle().getCurrentState();
                    AdapterForTLog.loge(TAG, "-startPreview-", errorMsg);
                    Toast.makeText(getContext(), "相机启动失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    AdapterForTLog.loge(TAG, "-startPreview-", "Unexpected error: " + Log.getStackTraceString(e));
                    Toast.makeText(getContext(), "相机异常: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, ContextCompat.getMainExecutor(getContext()));
    }

    @Override
    public void stopCamera() {
        // Unbinding happens asynchronously in stopPreview, while the torch is switched off here
        // straight away.
        stopPreview();
        try {
            // While camera is still null, the resulting exception is caught here.
            camera.getCameraControl().enableTorch(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cameraThread != null) {
            // quitSafely lets already queued messages run before the looper ends, and clearing the
            // field makes getCameraThread start a new thread.
            cameraThread.quitSafely();
            cameraThread = null;
        }
    }

    @Override
    public void stopPreview() {
        // The pause flag takes effect at once, while the unbinding waits for the main-thread
        // callback below.
        ocrAnalyzer.setPauseAnalyze(true);
        if (cameraProvider != null) {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
            cameraProviderFuture.addListener(() -> {
                cameraProvider.unbind(imageAnalyzer);
                cameraProvider.unbind(imageCapture);
                // needToUnbindPreview is read when this callback runs, not when stopPreview was
                // called.
                if (needToUnbindPreview) {
                    cameraProvider.unbind(preview);
                }
            }, ContextCompat.getMainExecutor(getContext()));
        }
    }

    public void takePhoto(Activity activity, OnPhoneTakenListener photoTakenListener) {
        // Before startCamera has built the capture use case this returns without calling the
        // listener at all.
        if (imageCapture == null) return;
        realTakePhoto(activity, photoTakenListener);
    }

    @Override
    public void takePicture(OnCapturedListener capturedListener) {
        // Adapts the capture result to OnCapturedListener, so any capture error reaches the caller
        // as a null bitmap.
        takePhoto((Activity) getContext(), new OnPhoneTakenListener() {
            @Override
            public void onError(String message) {
                if (capturedListener != null) {
                    capturedListener.onCaptured(null);
                }
            }

            @Override
            public void onImageSaved(Bitmap bitmap) {
                if (capturedListener != null) {
                    capturedListener.onCaptured(bitmap);
                }
            }
        });
    }

    @Override
    public void turnOffTorch() {
        try {
            // Exceptions are swallowed, so calling this before a camera is bound does nothing.
            camera.getCameraControl().enableTorch(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void turnOnTorch() {
        try {
            camera.getCameraControl().enableTorch(true);
        } catch (Exception e) {
        }
    }

    /**
     * Both callbacks are invoked on cameraExecutor's thread, so UI work in them must be posted to
     * the main thread.
     */
    public interface OnPhoneTakenListener {
        void onError(String message);

        void onImageSaved(Bitmap bitmap);
    }
}
