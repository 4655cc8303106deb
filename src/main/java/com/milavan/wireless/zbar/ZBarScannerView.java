/*
 * Decodes camera preview frames with a ZBar ImageScanner and hands the first symbol with non-empty
 * data to a registered ResultHandler. onPreviewFrame re-registers itself as a one-shot callback
 * after every frame, so frames are handled one at a time. startScan and stopScan toggle a flag
 * that handlePreviewFrame checks first. Each frame is brought to a greyscale layout, limited to
 * mDataHeight rows and scanned. setupScanner rebuilds the scanner whenever the format list
 * changes.
 */
package com.milavan.wireless.zbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.milavan.wireless.zbar.core.BarcodeScannerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import app.util.BarcodeFormat2;
import app.util.ContextHolder2;
import app.util.OrientationUtil;

public class ZBarScannerView extends BarcodeScannerView {

    static {
        // If the iconv native library fails to load, the error is only printed and the class still
        // initialises.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private static final String TAG = "ZBarScannerView" ;
    private static final int VIBRATOR_DURATION = 2000 ;

    private ImageScanner mScanner;
    private List<BarcodeFormat2> mFormats;
    private ResultHandler mResultHandler;
    private int mDataHeight = -1 ;

    private Vibrator vibrator ;

    private int lastResult = -1 ;
    private long lastScanTime = -1 ;

    private boolean canScan = true ;

    public ZBarScannerView(Context context) {
        super(context);
        setupScanner();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) ;
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The XML height attribute falls back to -1, which handlePreviewFrame treats as "use the
        // full frame".
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ZBarScannerView) ;
        mDataHeight = a.getDimensionPixelSize(R.styleable.ZBarScannerView_cn_data_height, mDataHeight) ;
        a.recycle();
        setupScanner();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) ;
    }

    public void setFormats(List<BarcodeFormat2> formats) {
        mFormats = formats;
        setupScanner();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Nothing is rebuilt here; the new height takes effect on the next frame.
     */
    public void setmDataHeight(int height) {
        this.mDataHeight = height;
    }

    public Collection<BarcodeFormat2> getFormats() {
        if(mFormats == null) {
            return BarcodeFormat2.ALL_FORMATS;
        }
        return mFormats;
    }

    public void setupScanner() {
        mScanner = new ImageScanner();
        // A density of 3 makes ZBar sample every third row and column.
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);
        // Symbol type 0 turns every symbology off, so only the formats enabled in the loop are
        // decoded; with no list set, getFormats supplies ALL_FORMATS.
        mScanner.setConfig(0, Config.ENABLE,0);

        for (BarcodeFormat2 format : getFormats()) {
            mScanner.setConfig(format.getValue(), Config.ENABLE, 1);
        }
    }

    public void startScan() {
        canScan = true ;
    }

    public void stopScan() {
        canScan = false ;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            handlePreviewFrame(data, camera);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The finally re-arms the one-shot callback even when handling throws; without it,
            // preview frames would stop after this one.
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void handlePreviewFrame(byte[] data, Camera camera) {

        if(!canScan) {
            return ;
        }

        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width ;
        int height = size.height ;

        // In both branches, width ends up as the number of rows in data and height as the row
        // length.
        if (OrientationUtil.getRotation(this.getContext()) == 1) {
            // rotate the luminance plane 90 degrees clockwise
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotatedData;
        } else {
            int tmp = width ;
            width = height ;
            height = tmp ;
        }

        // Example: a 1280x720 preview at rotation 1 gives 1280 rows of 720 bytes; with mDataHeight
        // 400 the image is 720x400, so only the first 400 rows are scanned.
        int useHeight = mDataHeight == -1 || mDataHeight >= width ? width : mDataHeight ;
        // The exception is caught and printed by onPreviewFrame, so with a height of 0 every frame
        // fails but the callback stays armed.
        if (useHeight == 0) {
            throw new IllegalArgumentException("cn_data_height can not be 0dp.");
        }

        Image image = new Image(height, useHeight, "Y800");
        image.setData(data);

        // A result of zero means no symbol was found.
        int result = mScanner.scanImage(image);

        if (result != 0 && mResultHandler != null) {
            SymbolSet symbols = mScanner.getResults();
            // If every symbol has empty data, the holder stays unfilled but is still passed to the
            // handler.
            ContextHolder2 holder = new ContextHolder2() ;
            for (Symbol symbol : symbols) {
                String symData = symbol.getData();
                if (!TextUtils.isEmpty(symData)) {
                    holder.setTitle(symData);
                    holder.setOwner(BarcodeFormat2.fromSymbolType(symbol.getType()));
                    break;
                }
            }

            long curTime = System.currentTimeMillis() ;
            // The vibration is rate-limited: it fires when the symbol count differs from the last
            // one or when more than 2000 ms have passed since the last vibration. For example, the
            // same single code seen again after 500 ms gives no vibration, but the handler is
            // still called.
            if(lastResult != result || (curTime - lastScanTime) > VIBRATOR_DURATION) {
                vibrator.vibrate(200);
                lastResult = result ;
                lastScanTime = curTime ;
            }

            mResultHandler.handleResult(holder);
        }

    }

    /**
     * Writes the raw frame as a quality-100 JPEG under an "aa" folder in external storage. Errors
     * are printed, and the stream is closed in the finally block.
     */
    public void saveYuvImage(int width, int height, byte[] data, int format, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), "/aa/" + fileName) ;
        File parentDir = file.getParentFile();
        if(!parentDir.exists()) {
            parentDir.mkdirs();
        }

        Rect rect = new Rect(0, 0, width, height);
        YuvImage image = new YuvImage(data, format, width, height, null);
        FileOutputStream out = null ;
        try {
            out = new FileOutputStream(file);
            image.compressToJpeg(rect, 100, out);
            out.flush();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Frames are still scanned after this, but with no handler the result branch, including the
     * vibration, is skipped.
     */
    public void removeResultHandler() {
        mResultHandler = null ;
    }

    public interface ResultHandler {
        public void handleResult(ContextHolder2 rawResult);
    }

}
