// Stand-in for the Alipay mPaaS scan service (not served by any registry): the device camera
// (android.hardware.Camera) previews on the given TextureView, and while scanning is enabled each
// preview frame goes to the registered engine (the MaEngineService stand-in, ZBar-based); a frame
// with codes is handed to the engine's callback.
package com.alipay.mobile.bqcscanservice.impl;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import java.util.Map;

public class MPaasScanServiceImpl implements MPaasScanService {
    private Context context;
    private BQCScanCallback callback;
    private Camera camera;
    private TextureView display;
    private MaEngineService engine;
    private Object engineCallback;
    private String scanType;
    private volatile boolean scanEnable;
    private Rect region;
    private boolean torchOn;
    private boolean previewing;
    private boolean firstFrameShown;

    private final CameraHandler cameraHandler = new CameraHandler() {
        @Override
        public void init(Context ctx, BQCScanCallback cb) {
            context = ctx;
            callback = cb;
        }

        @Override
        public void configAndOpenCamera(Map<String, Object> params) {
            if (camera != null) {
                return;
            }
            if (callback != null) {
                callback.onPreOpenCamera();
            }
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                if (callback != null) {
                    callback.onError(new BQCScanError(BQCScanError.CameraOpenError, "no camera"));
                }
                return;
            }
            if (callback != null) {
                callback.onCameraOpened();
                callback.onParametersSetted(System.identityHashCode(camera));
            }
        }

        @Override
        public void onSurfaceViewAvailable() {
            startPreview();
        }

        @Override
        public void closeCamera() {
            stopCamera();
        }

        @Override
        public void release(long postcode) {
            stopCamera();
        }
    };

    @Override
    public void serviceInit(Bundle params) {
    }

    @Override
    public void serviceOut(Bundle params) {
        stopCamera();
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }

    @Override
    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public void setDisplay(TextureView textureView) {
        display = textureView;
    }

    @Override
    public void regScanEngine(String type, Class<?> engineClass, Object callback) {
        scanType = type;
        engineCallback = callback;
        if (engine != null) {
            engine.destroy();
        }
        engine = new MaEngineService();
        engine.init(context, null);
    }

    @Override
    public void setScanType(String type) {
        scanType = type;
    }

    @Override
    public void setScanEnable(boolean enable) {
        scanEnable = enable;
    }

    @Override
    public void setScanRegion(Rect rect) {
        region = rect;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            torchOn = on;
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

    @Override
    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                int value = zoom == Integer.MIN_VALUE ? 0 : Math.max(0, Math.min(zoom, parameters.getMaxZoom()));
                parameters.setZoom(value);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void startPreview() {
        if (camera == null || display == null || previewing || display.getSurfaceTexture() == null) {
            return;
        }
        try {
            if (callback != null) {
                callback.onStartingPreview();
            }
            camera.setPreviewTexture(display.getSurfaceTexture());
            camera.setPreviewCallback(this::onFrame);
            camera.startPreview();
            previewing = true;
            if (callback != null) {
                callback.onCameraReady();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(new BQCScanError(BQCScanError.CameraOpenError, String.valueOf(e.getMessage())));
            }
        }
    }

    private void onFrame(byte[] data, Camera frameCamera) {
        if (callback != null) {
            callback.onPreviewFrame(data, frameCamera);
            if (!firstFrameShown) {
                firstFrameShown = true;
                callback.onPreviewFrameShow();
            }
        }
        if (!scanEnable || engine == null || frameCamera == null) {
            return;
        }
        Camera.Parameters parameters = frameCamera.getParameters();
        BQCScanResult result = engine.process(data, frameCamera, region, parameters.getPreviewSize(), parameters.getPreviewFormat());
        if (result instanceof MultiMaScanResult && engineCallback instanceof MaScanCallback) {
            ((MaScanCallback) engineCallback).onResultMa((MultiMaScanResult) result);
        }
    }

    private void stopCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        camera.release();
        camera = null;
        previewing = false;
        firstFrameShown = false;
        torchOn = false;
        if (callback != null) {
            callback.onCameraClose();
        }
    }
}
