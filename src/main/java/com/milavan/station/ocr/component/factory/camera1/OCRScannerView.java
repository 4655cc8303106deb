/*
 * Wraps the android.hardware.Camera API in a FrameLayout that serves as an ICameraInterface.
 * Camera work is queued through handler onto a dedicated HandlerThread, while view changes are
 * posted to the main looper through mainHandler. startCamera opens the camera on that thread,
 * configures preview and picture size, frame rate, focus and extra parameters, then posts creation
 * of a CameraPreview child. Each preview frame reaches onPreviewFrame, which hands an NV21Frame to
 * the OnPreviewListener and re-registers itself as the one-shot preview callback unless the
 * listener asks to stop; a pending takePicture request is served from the same frame. release
 * quits the camera thread, so camera calls made after it are not queued.
 */
package com.milavan.station.ocr.component.factory.camera1;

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
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.milavan.station.ocr.component.CameraPreview;
import com.milavan.station.ocr.component.interfaces.ICameraInterface;
import com.milavan.station.ocr.component.interfaces.OnCapturedListener;
import com.milavan.station.ocr.component.interfaces.OnPreviewListener;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.CameraHelper;
import com.milavan.station.ocr.util.ScanStatistics;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * V1版本相机
 */
public class OCRScannerView extends FrameLayout implements ICameraInterface, Camera.PreviewCallback {
    private static final String TAG = "OCRScannerView";

    private Camera camera;
    private CameraPreview preview;
    /**
     * Posts to the main looper; it is null after release, which turns runOnUIThread into a no-op.
     */
    private Handler mainHandler;
    /**
     * Posts to cameraThread's looper; it is null after release, which turns runOnCameraThread into
     * a no-op.
     */
    private Handler handler;

    private OnPreviewListener resultHandler;
    /**
     * Set by takePicture on the caller's thread and read in onPreviewFrame, which can run on
     * another thread, hence the atomic flag.
     */
    private final AtomicBoolean takePicture = new AtomicBoolean(false);
    /**
     * Starts true; stopPreview clears it, and startPreview and both torch methods set it again;
     * onPreviewFrame drops frames while it is false.
     */
    private boolean previewing;
    private HandlerThread cameraThread;
    private OnCapturedListener mOnCapturedListener;
    private int currentZoomLevel;

    /**
     * Both constructors set the same defaults and start the camera thread at once, so each
     * instance owns a running HandlerThread until release.
     */
    public OCRScannerView(Context context) {
        super(context);
        this.cameraThread = null;
        this.camera = null;
        this.preview = null;
        this.previewing = true;
        this.resultHandler = null;
        this.currentZoomLevel = 1;
        this.initThreads();
    }

    public OCRScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cameraThread = null;
        this.camera = null;
        this.preview = null;
        this.previewing = true;
        this.resultHandler = null;
        this.currentZoomLevel = 1;
        this.initThreads();
    }


    /**
     * Turns one NV21 preview frame into a Bitmap by compressing the full frame to JPEG at quality
     * 80 and decoding that JPEG. For a 1280x720 preview the listener gets a 1280x720 bitmap, on
     * the same thread that delivered the frame.
     */
    private void capture(byte[] data, Camera camera) {
        // The current preview size is read so the NV21 buffer is read with the dimensions it was
        // produced at.
        Camera.Size size = camera.getParameters().getPreviewSize();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, stream);
        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
        if (mOnCapturedListener != null) {
            mOnCapturedListener.onCaptured(bitmap);
        }
    }


    /**
     * Checked on the calling thread before any camera work; a missing grant only shows a toast.
     */
    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * start() must come before getLooper(), which returns null for a thread that is not alive.
     */
    private void initThreads() {
        this.cameraThread = new HandlerThread("camera");
        this.cameraThread.start();
        this.handler = new Handler(this.cameraThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the UI thread right after the preview is assigned; each surface size or format
     * change makes the camera thread stop the preview and show it again with argument 1, while
     * creation and destruction do nothing here.
     */
    private void observeSurfaceChange() {
        if (this.preview != null) {
            this.preview.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    OCRScannerView.this.runOnCameraThread(() -> {
                        OCRScannerView.this.preview.stopCameraPreview();
                        OCRScannerView.this.preview.showCameraPreview(1);
                    });
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }

    }

    /**
     * Silently drops the task once release has cleared the handler.
     */
    private void runOnCameraThread(Runnable runnable) {
        if (this.handler != null) {
            this.handler.post(runnable);
        }

    }

    private void runOnUIThread(Runnable runnable) {
        if (this.mainHandler != null) {
            this.mainHandler.post(runnable);
        }

    }

    /**
     * All settings go into one Parameters object that is applied by a single setParameters call.
     * Any exception is reported through UTHelper.commitException and skips the remaining steps,
     * including setParameters if that has not run yet.
     */
    private void setupCameraParams(Camera camera, Map<String, String> params) {
        // 720P is preferred unless params holds use720PIfSupport; Boolean.parseBoolean returns
        // false for anything except a case-insensitive true, including null.
        boolean use720PIfSupport = true;
        try {
            if (params != null && params.containsKey("use720PIfSupport")) {
                try {
                    String value = params.get("use720PIfSupport");
                    use720PIfSupport = Boolean.parseBoolean(value);
                } catch (Exception e) {
                    e.printStackTrace();
                    use720PIfSupport = true;
                }
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);//设置预览格式
            List<Camera.Size> supportSize = parameters.getSupportedPreviewSizes();
            if (supportSize != null) {
                //判断是否支持720P
                boolean support720P = false;
                boolean support1080P = false;
                // For example, a device listing both 1280x720 and 1920x1080 gets 1280x720 by
                // default and 1920x1080 when use720PIfSupport is false; if neither size is listed,
                // the preview size stays unchanged.
                for (Camera.Size size : supportSize) {
                    if (size.width == 1280 && size.height == 720) {
                        support720P = true;
                    }
                    if (size.width == 1920 && size.height == 1080) {
                        support1080P = true;
                    }
                }
                //根据配置，使用720P或者1080P
                if (support720P && use720PIfSupport) {
                    parameters.setPreviewSize(1280, 720);
                } else if (support1080P) {
                    parameters.setPreviewSize(1920, 1080);
                }
            }
            List<int[]> supported = parameters.getSupportedPreviewFpsRange();
            if (supported != null) {
                Iterator rangeIterator = supported.iterator();

                while (rangeIterator.hasNext()) {
                    int[] range = (int[]) rangeIterator.next();
                    // Only an exact fixed range of 15000 to 15000 is applied; Camera1 scales fps
                    // by 1000, so this is a fixed 15 fps. Without an exact match the default range
                    // stays.
                    if (range.length == 2 && range[0] == 15000 && range[1] == 15000) {
                        parameters.setPreviewFpsRange(15000, 15000);
                        break;
                    }
                }
            }
            // Auto focus is preferred over continuous-picture focus; if neither is listed, the
            // focus mode is not changed.
            List<String> focusModeList = parameters.getSupportedFocusModes();
            if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                TLog.logi("CameraPreview", "autoFocus", "parameters.setFocusMode(FOCUS_MODE_AUTO);");
            } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                TLog.logi("CameraPreview", "autoFocus", "setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE)");
            }

            // The picture size follows the same 720P-then-1080P rule as the preview size, checked
            // against the supported picture sizes.
            List<Camera.Size> pictureSize = parameters.getSupportedPictureSizes();
            if (pictureSize != null) {
                //判断是否支持720P
                boolean support720P = false;
                boolean support1080P = false;
                for (Camera.Size size : pictureSize) {
                    if (size.width == 1280 && size.height == 720) {
                        support720P = true;
                    }
                    if (size.width == 1920 && size.height == 1080) {
                        support1080P = true;
                    }
                }
                //根据配置，使用720P或者1080P
                if (support720P && use720PIfSupport) {
                    parameters.setPictureSize(1280, 720);
                } else if (support1080P) {
                    parameters.setPictureSize(1920, 1080);
                }
            }
            if (params != null) {
                try {
                    Iterator it = params.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry) it.next();
                        String name = entry.getKey();
                        String valueStr = entry.getValue();
                        // An entry is copied as a raw camera parameter only when the camera
                        // already has a value for that key, so keys the camera does not define are
                        // skipped. These entries are applied after the size, fps and focus choices
                        // and can override them.
                        if (parameters.get(name) != null) {
                            parameters.set(name, valueStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            camera.setParameters(parameters);
            TLog.logi("CameraPreview", "setupCameraParams", "FocusMode : " + parameters.getFocusMode());
        } catch (Exception e) {
            UTHelper.commitException("SetupCameraParamsException", e);
        }
    }

    /**
     * The CameraPreview is built and added on the UI thread, so the preview field is set only some
     * time after this call returns; code on the camera thread can still see it as null right after
     * startCamera.
     */
    private void setupPreview(final Camera camera) {
        this.runOnUIThread(() -> {
            CameraPreview preview = new CameraPreview(this.getContext(), camera, this);
            this.addView(preview);
            this.preview = preview;
            // The surface callback is attached only after preview is assigned, because that
            // callback reads this.preview.
            this.observeSurfaceChange();
        });
    }

    /**
     * Maps a level to a zoom index: level 1 sets 0, level 2 sets a tenth of getMaxZoom and level 3
     * a fifth, both truncated; with a maxZoom of 30, that gives 3 and 6. Returns true only when a
     * camera exists, zoom is supported and setParameters does not throw.
     */
    private boolean zoom(int zoomLevel) {
        if (this.camera != null) {
            Camera.Parameters params = this.camera.getParameters();
            if (params.isZoomSupported()) {
                try {
                    int maxZoom = params.getMaxZoom();
                    int currentZoom = params.getZoom();
                    int targetZoom = 0;
                    if (zoomLevel == 1) {
                        params.setZoom(0);
                    } else if (zoomLevel == 2) {
                        targetZoom = (int) ((float) maxZoom * 0.1F);
                        params.setZoom(targetZoom);
                    } else if (zoomLevel == 3) {
                        params.setZoom((int) ((float) maxZoom * 0.2F));
                        targetZoom = (int) ((float) maxZoom * 0.3F);
                    }

                    this.camera.setParameters(params);
                    (new StringBuilder()).append("==> MAX_ZOOM: ").append(maxZoom).append(" currentZoom: ").append(currentZoom).append(" zoomLevel: ").append(zoomLevel).append(" targetZoom: ").append(targetZoom);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Queues a focus request for the preview on the camera thread; the request is skipped if the
     * preview has not been created yet.
     */
    public void autoFocus(float x, float y) {
        this.runOnCameraThread(() -> {
            if (this.preview != null) {
                this.preview.autoFocus();
            }
        });
    }

    /**
     * The same thread that runs all camera tasks; it is null after release.
     */
    public HandlerThread getCameraThread() {
        return this.cameraThread;
    }

    /**
     * The scanner view itself is returned, with the CameraPreview as its child.
     */
    public View getCameraView() {
        return this;
    }

    public float getCurrentZoomRatio() {
        return 0;
    }

    public float getMaxZoomRatio() {
        return 0;
    }

    public float getMinZoomRatio() {
        return 0;
    }

    /**
     * True only while frames are accepted and a camera is open: stopPreview clears the flag, and
     * stopCamera or release clear the camera.
     */
    public boolean isPreviewing() {
        boolean backgroundCameraIsOn = this.camera != null;
        return this.previewing && backgroundCameraIsOn;
    }

    /**
     * Frames come one at a time, because each handled frame registers this view again as the
     * one-shot callback. When the listener's onFrame returns true, no new callback is registered
     * and stopPreview is queued, so the stream ends.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Returning here without registering the callback again is what stops frame delivery
            // while previewing is false.
            if (!this.previewing) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (this.resultHandler != null) {
                if (this.resultHandler.onFrame(new NV21Frame(camera, parameters, data, width, height, 90, 1))) {
                    this.stopPreview();
                } else {
                    camera.setOneShotPreviewCallback(this);
                }
            } else {
                camera.setOneShotPreviewCallback(this);
            }
            // A pending capture uses this same frame after the listener has run, even when the
            // listener just asked to stop, and the flag is cleared only after capture has
            // delivered its bitmap.
            if (takePicture.get()) {
                this.capture(data, camera);
                takePicture.set(false);
            }
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * This drops queued tasks on both handlers and quits the thread, after which run*Thread calls
     * do nothing. An open camera is still released on the camera thread before the thread quits.
     */
    public void release() {
        if (this.mainHandler != null) {
            // Pending UI tasks, such as adding or removing the preview view, are dropped along
            // with everything else.
            this.mainHandler.removeCallbacksAndMessages((Object) null);
            this.mainHandler = null;
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
            this.handler.post(() -> {
                if (this.camera != null) {
                    this.camera.release();
                    this.camera = null;
                }
            });
            this.handler = null;
        }

        if (this.cameraThread != null) {
            this.cameraThread.quitSafely();
            this.cameraThread = null;
        }

    }

    /**
     * Passed on to the preview on the camera thread; it is ignored if no preview exists yet.
     */
    public void setAutoFocus(boolean autoFocus) {
        this.runOnCameraThread(() -> {
            if (this.preview != null) {
                this.preview.setAutoFocus(autoFocus);
            }

        });
    }

    public void setNeedToUnbindPreview(boolean isNeedToUnbindPreview) {
    }

    /**
     * Without a listener, frames keep arriving but serve only takePicture requests.
     */
    public void setOnPreviewListener(OnPreviewListener listener) {
        this.resultHandler = listener;
    }

    public void setROI(float[] polygon, int threshold) {
    }

    public void setThreshold(double threshold) {
    }

    public void setZoomRatio(float ratio) {                  // ignore
    }

    /**
     * Opens the camera with defaults: 720P preferred and no extra raw parameters.
     */
    public void startCamera() {
        this.startCamera(null);
    }

    /**
     * Sets previewing back to true and asks the preview to show with argument 2; from is used only
     * in the log line.
     */
    public void startPreview(int from) {
        this.runOnCameraThread(() -> {
            TLog.logi("OCRScannerView", "showCameraPreview", "startPreview from: " + from + " Thread Id: " + Thread.currentThread().getId());
            this.previewing = true;
            if (this.preview != null) {
                int bit = 2;
                this.preview.showCameraPreview(bit);
            }
        });
    }

    /**
     * The preview is stopped and detached from the camera before camera.release(), and its removal
     * is posted to the UI thread because it changes the view hierarchy. Clearing camera makes
     * isPreviewing false, but the previewing flag keeps its value.
     */
    public void stopCamera() {
        this.runOnCameraThread(() -> {
            if (this.camera != null) {
                CameraPreview preview = this.preview;
                if (preview != null) {
                    preview.stopCameraPreview();
                    this.preview.setCamera(null, null);
                    this.runOnUIThread(() -> {
                        this.removeView(this.preview);
                    });
                }

                this.camera.release();
                this.camera = null;
            }
        });
    }

    /**
     * Clearing previewing makes onPreviewFrame return early and stop registering itself again; the
     * preview is then stopped through CameraPreview.
     */
    public void stopPreview() {
        this.runOnCameraThread(() -> {
            this.previewing = false;
            if (this.preview != null) {
                this.preview.stopCameraPreview();
            }

        });
    }

    /**
     * Only one capture can be pending: a second request made while one is outstanding gets
     * onCaptured(null) at once, and the first listener stays in place. The bitmap arrives only
     * with the next preview frame, so nothing is delivered while frames are stopped.
     */
    public void takePicture(OnCapturedListener listener) {
        if (!takePicture.get()) {
            this.mOnCapturedListener = listener;
            takePicture.set(true);
        } else {
            if (listener != null) {
                listener.onCaptured(null);
            }
        }
    }

    /**
     * Like turnOnTorch, this sets previewing back to true and changes the flash mode only if
     * FLASH_MODE_OFF is listed; a camera that reports no flash modes returns null, ends in the
     * catch block and keeps its parameters.
     */
    public void turnOffTorch() {
        this.runOnCameraThread(() -> {
            this.previewing = true;
            if (this.camera != null) {
                try {
                    Camera.Parameters parameters = this.camera.getParameters();
                    List strings = parameters.getSupportedFlashModes();
                    if (strings.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }

                    this.camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * FLASH_MODE_TORCH must be listed before the mode switches to FLASH_MODE_TORCH. This also sets
     * previewing to true.
     */
    public void turnOnTorch() {
        this.runOnCameraThread(() -> {
            this.previewing = true;
            if (this.camera != null) {
                try {
                    Camera.Parameters parameters = this.camera.getParameters();
                    List strings = parameters.getSupportedFlashModes();
                    if (strings.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }

                    this.camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Permission is checked on the calling thread. On success, opening, configuring and preview
     * setup run on the camera thread in that order, with XOneEvent.i marking the start and
     * XOneEvent.o reporting success or failure.
     */
    public void startCamera(Map<String, String> params) {
        if (!this.checkCameraPermission()) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.getContext(), "无摄像头访问权限", 0).show();
        } else {
            this.runOnCameraThread(() -> {
                XOneEvent.i("ocr_open_camera");
                // A null result from CameraHelper counts as failure: the camera field is cleared
                // and a toast is posted to the UI thread.
                Camera camera = CameraHelper.openCamera();
                if (camera != null) {
                    this.setupCameraParams(camera, params);
                    this.setupPreview(camera);
                    this.camera = camera;
                    XOneEvent.o("ocr_open_camera", "", "", true, Collections.emptyMap());
                } else {
                    this.camera = null;
                    XOneEvent.o("ocr_open_camera", "", "", false, Collections.emptyMap());
                    this.runOnUIThread(() -> Toast.makeText(this.getContext(), "摄像头打开失败", 0).show());
                }

                // makeUt is applied even when opening failed; any value other than a
                // case-insensitive true sets ScanStatistics.makeUt to false, and without the key
                // the static flag keeps its earlier value.
                if (params != null && params.containsKey("makeUt")) {
                    try {
                        String value = params.get("makeUt");
                        ScanStatistics.makeUt = Boolean.parseBoolean(value);
                    } catch (Exception e) {
                        ScanStatistics.makeUt = false;
                    }
                }

            });
        }
    }
}
