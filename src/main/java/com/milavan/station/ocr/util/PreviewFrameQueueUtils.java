package com.milavan.station.ocr.util;

import android.content.Context;

/**
 * The queue of recent camera preview frames kept for the barcode scan; the same keeping and zipping
 * as OCRFrameQueueUtils, held apart from the OCR frames' queue.
 */
public class PreviewFrameQueueUtils extends OCRFrameQueueUtils {
    public PreviewFrameQueueUtils(Context ctx) {
        super(ctx);
    }
}
