/* Stand-in for me.dm7.barcodescanner.zbar, whose ZBar engine is native and cannot load on the JVM host; decoding goes to ZXing through the net.sourceforge.zbar stand-in. Only the members this project calls. */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

/**
 * Camera preview that reads the viewfinder area of each preview frame for the set formats (all of
 * them by default). The first code read goes to the result handler on the main thread; then no
 * frame is read until resumeCameraPreview.
 */
public class ZBarScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageScanner mScanner;
    private List<BarcodeFormat> mFormats;
    private ResultHandler mResultHandler;

    public ZBarScannerView(Context context) {
        super(context);
        setupScanner();
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupScanner();
    }

    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats;
        setupScanner();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    private void setupScanner() {
        mScanner = new ImageScanner();
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);
        mScanner.setConfig(0, Config.ENABLE, 0);
        for (BarcodeFormat format : mFormats == null ? BarcodeFormat.ALL_FORMATS : mFormats) {
            mScanner.setConfig(format.getId(), Config.ENABLE, 1);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mResultHandler == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int rotationCount = getRotationCount();
                if (rotationCount == 1 || rotationCount == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                data = getRotatedData(data, camera);
            }
            Image barcode = new Image(width, height, "Y800");
            barcode.setData(data);
            Rect rect = getFramingRectInPreview(width, height);
            if (rect != null) {
                barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
            }
            if (mScanner.scanImage(barcode) != 0) {
                for (Symbol symbol : mScanner.getResults()) {
                    if (!TextUtils.isEmpty(symbol.getData())) {
                        final Result result = new Result();
                        result.setContents(symbol.getData());
                        result.setBarcodeFormat(BarcodeFormat.getFormatById(symbol.getType()));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the library, which sets mResultHandler to null and stops
                                // the camera preview before handing the result on, this stub
                                // leaves both as they are; reading still stops because the
                                // one-shot preview callback is not set again once a result is
                                // posted.
                                ResultHandler handler = mResultHandler;
                                if (handler != null) {
                                    handler.handleResult(result);
                                }
                            }
                        });
                        return;
                    }
                }
            }
            camera.setOneShotPreviewCallback(this);
        } catch (RuntimeException e) {
            // A frame that cannot be read (camera released meanwhile) ends the reading.
        }
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        super.resumeCameraPreview();
    }
}
