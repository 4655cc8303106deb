// Stand-in for the AI SDK's OCR engine (served by no registry; its model and native library are
// not part of this build): it loads no model and recognizes nothing, so every frame gives no lines.
package com.milavan.wireless.sdk.ai.ocr;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class Ocr {

    private boolean ready;

    /** Prepares the engine of the given kind; the model path may be null (the default model). */
    public void init(Context context, int type, String modelPath) {
        ready = true;
        Log.w("Ocr", "no OCR engine in this build: frames are not recognized");
    }

    /** The text lines of an NV21 frame; with no engine, none. */
    public List<OcrResult.OcrLine> recognize(boolean inverse, byte[] data, int width, int height) {
        return ready ? Collections.<OcrResult.OcrLine>emptyList() : null;
    }

    /** The text lines inside the region of interest of a frame turned by orientation degrees; with no engine, none. */
    public List<OcrResult.OcrLine> recognize(byte[] data, int width, int height, float[] roi, int orientation) {
        return ready ? Collections.<OcrResult.OcrLine>emptyList() : null;
    }

    public void release() {
        ready = false;
    }
}
