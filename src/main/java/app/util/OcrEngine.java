package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalsania.cnocr.algorithm.CnOcrEngine;

/**
 * The on-device OCR engine under the name the weex bridges use: the shared {@link CnOcrEngine},
 * with recognize giving the algorithm's raw JSON for the caller to parse.
 */
public class OcrEngine {

    private static final OcrEngine INSTANCE = new OcrEngine();

    public static OcrEngine getInstance() {
        return INSTANCE;
    }

    private OcrEngine() {
    }

    public boolean isInitialized() {
        return CnOcrEngine.getInstance().isInitialized();
    }

    /** Initialises on the engine's own thread. */
    public void init(Context context) {
        CnOcrEngine.getInstance().init(context, null);
    }

    public void release() {
        CnOcrEngine.getInstance().release();
    }

    public String getVersion() {
        return CnOcrEngine.getInstance().getVersion();
    }

    public String recognize(Bitmap bitmap) {
        return CnOcrEngine.getInstance().recognizeJson(bitmap);
    }
}
