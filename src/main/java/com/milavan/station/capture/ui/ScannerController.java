/*
 * Drives a camera preview and decodes each preview frame with ZBar, limited to CODE39 barcodes,
 * and posts every hit on the default EventBus. The constructor sets up the scanner and the frame
 * callback. startCamera and stopCamera are meant to be paired, because the camera stays in a field
 * until stopCamera releases it. Frames are handled one at a time: each callback registers itself
 * again as a one-shot callback to get the next frame.
 */
package com.milavan.station.capture.ui;

import android.hardware.Camera;
import android.text.TextUtils;

import com.milavan.station.MilavanApplication;
import com.milavan.station.capture.core.CameraPreview;
import com.milavan.station.capture.core.CameraUtils;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import com.milavan.station.capture.zbar.Result;
import com.milavan.station.foundation.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ScannerController {


    public static final int VISIBLE_HEIGHT_IN_DP = 200;
    private CameraPreview cameraPreview;

    private ImageScanner imageScanner;

    /**
     * Holds the camera between startCamera and stopCamera, and is null when no camera is open.
     */
    private Camera camera;

    static {
        // This runs once, when the class is first loaded, before any ImageScanner is built. A load
        // failure is only logged, so the class still loads without iconv.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }



    public ScannerController(CameraPreview cameraPreview) {
        this.cameraPreview = cameraPreview;
        cameraPreviewCallback = new PreviewFrameScanner();

        imageScanner = new ImageScanner();
        // A density of 3 on both axes makes ZBar scan every third pixel row and column, giving up
        // some accuracy for speed.
        imageScanner.setConfig(0, Config.X_DENSITY, 3);
        imageScanner.setConfig(0, Config.Y_DENSITY, 3);
        // disable all symbologies, then enable only CODE39
        imageScanner.setConfig(0, Config.ENABLE, 0);
        imageScanner.setConfig(Symbol.CODE39, Config.ENABLE, 1);


    }

    private PreviewFrameScanner cameraPreviewCallback;


    public void startCamera() {
        // If CameraUtils returns null, the preview is never given a camera and no frames arrive.
        camera = CameraUtils.getCameraInstance();
        if (camera != null) {
            cameraPreview.setCamera(camera, cameraPreviewCallback);
            cameraPreview.initCameraPreview();

        }
    }

    public void stopCamera() {
        if (camera != null) {
            // The preview is stopped and detached before the camera is released. Clearing the
            // field afterwards makes a repeated stopCamera call do nothing.
            cameraPreview.stopCameraPreview();
            cameraPreview.setCamera(null, null);
            camera.release();
            camera = null;
        }
    }



    class PreviewFrameScanner implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(byte[] bytes, final Camera camera) {

            try{
                Camera.Size previewSize = camera.getParameters().getPreviewSize();
                int width = previewSize.width;
                int height = previewSize.height;

                // Preview bytes arrive as NV21, and ZBar scans Y800, a luminance-only format, so
                // each frame is converted first.
                Image img = new Image(width, height, "NV21");
                img.setData(bytes);
                img = img.convert("Y800");
                Result result;
                // A nonzero return means at least one symbol was found. Only the first symbol with
                // non-empty data fills the Result, so if every symbol's data is empty, an empty
                // Result is still posted.
                if (imageScanner.scanImage(img) != 0) {
                    SymbolSet symbolSet = imageScanner.getResults();
                    result = new Result();
                    for (Symbol retBarcode : symbolSet) {
                        String data = retBarcode.getData();
                        if (!TextUtils.isEmpty(data)) {
                            result.setContents(data);
                            result.setBarcodeFormat(BarcodeFormat.getFormatById(retBarcode.getType()));
                            break;
                        }
                    }

                    // Subscribers get the Result through EventBus, and its text is also shown as a
                    // toast.
                    EventBus.getDefault().post(result);
                    ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), result.getContents());

                }



                //继续识别
                camera.setOneShotPreviewCallback(PreviewFrameScanner.this);
            }catch (Exception e){}

        }
    }


}
