/*
 * Camera preview view that decodes barcodes with ZBar only while decoding is switched on, and can
 * take a full photo returned as a base64 JPEG. Each preview frame arrives in onPreviewFrame, which
 * records the current camera. If a result handler is set and decoding is enabled, it then decodes
 * synchronously inside the preview callback, posts any hit to the UI thread and re-arms a one-shot
 * preview callback for the next frame. The constructors and setFormats rebuild the ZBar scanner.
 * Two atomic flags guard camera start/stop and the decode switch.
 */
package com.milavan.joystick.mixview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import com.milavan.joystick.R;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import app.util.OrientationUtil;

public class ZBarScannerViewExtend extends BarcodeScannerView {

    private static final String TAG = "ZBarScannerView";

    static {
        // Loaded once at class initialization, before the constructors build an ImageScanner. A
        // load failure is only logged, so the class still loads without iconv.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Set from the first preview frame and again whenever the camera object changes. takePicture
     * depends on it, so no photo can be taken before a frame has arrived.
     */
    private Camera mCamera;
    private ImageScanner mScanner;
    private ZBarScannerView.ResultHandler mResultHandler;
    private Result mLastResult = null;
    private View mViewFinderRef;
    private List<BarcodeFormat> mFormats;

    /**
     * Makes startCamera and stopCamera idempotent: only a false-to-true or a true-to-false
     * transition reaches the superclass.
     */
    private AtomicBoolean cameraRunning = new AtomicBoolean(false);
    private AtomicBoolean decodeEnable = new AtomicBoolean(false);

    public ZBarScannerViewExtend(Context context) {
        super(context);
        setupScanner();
    }

    public ZBarScannerViewExtend(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupScanner();
    }

    /**
     * In portrait, by OrientationUtil's check, rotated data is fed to ZBar, and width and height
     * swap when getRotationCount is 1 or 3; a 1280x720 preview becomes 720x1280. The framing rect
     * is then mapped into those preview coordinates, and only the crop inside it is scanned.
     */
    private void decodeSync(byte[] data, Camera camera) {
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (OrientationUtil.getRotation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏时交换宽高并旋转预览数据
                int rotationCount = getRotationCount();
                if (rotationCount == 1 || rotationCount == 3) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                data = getRotatedData(data, camera);
            }

            Rect rect = getFramingRectInPreview(width, height);

            Image barcode = new Image(width, height, "Y800");
            barcode.setData(data);
            barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());

            int result = mScanner.scanImage(barcode);
            if (result != 0) {
                SymbolSet symbolSet = mScanner.getResults();
                Result rawResult = new Result();
                // Takes the first symbol with non-empty text. If no symbol has text, contents stay
                // null and nothing is posted.
                for (Symbol symbol : symbolSet) {
                    String symData = new String(symbol.getDataBytes(), StandardCharsets.UTF_8);
                    if (!TextUtils.isEmpty(symData)) {
                        rawResult.setContents(symData);

                        BarcodeFormat barcodeFormat2 = BarcodeFormat.getFormatById(symbol.getType());
                        rawResult.setBarcodeFormat(barcodeFormat2);
                        break;
                    }
                }
                mLastResult = rawResult;
                final Result finalRawResult = rawResult;
                // The handler call is posted so that it runs on the UI thread, not inside the
                // preview callback.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        new StringBuilder().append("rawResult: ").append(finalRawResult.getContents()).append(" / ").append(finalRawResult.getBarcodeFormat().getName());
                        ZBarScannerViewExtend.this.mResultHandler.handleResult(finalRawResult);
                    }
                };
                if (rawResult.getContents() != null) {
                    post(runnable);
                }
            }
            // Re-arming the one-shot callback keeps frames coming; without it, decoding would stop
            // after a single frame. The catch path re-arms too, so an exception on one frame does
            // not end scanning.
            camera.setOneShotPreviewCallback(this);
        } catch (RuntimeException e) {
            e.toString();
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void clean() {
        mCamera = null;
        mViewFinderRef = null;
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        ViewFinderViewExtend viewFinderView = new ViewFinderViewExtend(context);
        viewFinderView.setBorderColor(this.getResources().getColor(R.color.viewfinder_border));
        viewFinderView.setLaserColor(this.getResources().getColor(R.color.viewfinder_laser));
        viewFinderView.setLaserEnabled(true);
        viewFinderView.setBorderStrokeWidth(this.getResources().getInteger(R.integer.viewfinder_border_width));
        viewFinderView.setBorderLineLength(this.getResources().getInteger(R.integer.viewfinder_border_length));
        viewFinderView.setMaskColor(this.getResources().getColor(R.color.viewfinder_mask));
        viewFinderView.setBorderCornerRounded(false);
        viewFinderView.setBorderCornerRadius(0);
        viewFinderView.setSquareViewFinder(false);
        viewFinderView.setViewFinderOffset(0);

        mViewFinderRef = viewFinderView;
        return viewFinderView;
    }

    /**
     * Null formats means every format ZBar supports.
     */
    public Collection<BarcodeFormat> getFormats() {
        return mFormats == null ? BarcodeFormat.ALL_FORMATS : mFormats;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Shutter sound is turned off once for each new camera object, before any photo is taken.
        if (this.mCamera == null || this.mCamera != camera) {
            this.mCamera = camera;
            mCamera.enableShutterSound(false);
        }
        if (this.mResultHandler == null) {
            return;
        }

        if (decodeEnable.get()) {
            decodeSync(data, camera);
        }
    }

    public void resumeCameraPreview(ZBarScannerView.ResultHandler resultHandler) {
        this.mResultHandler = resultHandler;
        super.resumeCameraPreview();
    }

    /**
     * Also shows or hides the finder overlay. On enable it resumes the preview with the current
     * handler so that frames keep arriving.
     */
    public void setDecodeEnable(boolean enable) {
        decodeEnable.set(enable);
        setViewFinderVisible(enable);

        if (enable) {
            resumeCameraPreview(mResultHandler);
        }
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.mFormats = formats;
        setupScanner();
    }

    public void setResultHandler(ZBarScannerView.ResultHandler resultHandler) {
        this.mResultHandler = resultHandler;
    }

    public void setViewFinderVisible(boolean visible) {
        if (mViewFinderRef != null) {
            mViewFinderRef.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Density 3 makes ZBar sample every third line in each direction. Every symbology is disabled
     * first, then only the chosen formats are turned back on. From the constructors, mFormats is
     * still null, so every format stays enabled until setFormats runs.
     */
    public void setupScanner() {
        mScanner = new ImageScanner();
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);
        mScanner.setConfig(0, Config.ENABLE, 0);
        for (BarcodeFormat format : getFormats()) {
            mScanner.setConfig(format.getId(), Config.ENABLE, 1);
        }
    }

    @Override
    public void startCamera() {
        if (cameraRunning.compareAndSet(false, true)) {
            super.startCamera();
        }
    }

    @Override
    public void stopCamera() {
        if (cameraRunning.compareAndSet(true, false)) {
            super.stopCamera();
        }
    }

    /**
     * The callback gets null when no preview frame has supplied a camera yet. Camera.takePicture
     * stops the preview, so the preview is resumed on the UI thread after the result is delivered.
     */
    public void takePicture(final ValueCallback<String> callback) {
        if (mCamera == null) {
            callback.onReceiveValue(null);
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        parameters.set("shutter-sound", 0);
        mCamera.setParameters(parameters);

        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The callback runs before the preview resumes, and receives null if rotation
                // returned null.
                byte[] newData = ImageUtil.rotateImageIfNeed(data);
                String base64Result = null;
                if (newData != null) {
                    base64Result = new String(Base64.encode(newData, Base64.NO_WRAP));
                }

                callback.onReceiveValue(base64Result);

                post(() -> resumeCameraPreview());
            }
        });
    }

    @FunctionalInterface
    public interface ValueCallback<T> {
        void onReceiveValue(T value);
    }
}
