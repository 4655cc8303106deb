package com.milavan.station.ocr.util;

import android.content.Context;

/**
 * Timing of one barcode scan session: how many frames were decoded and how long decoding took
 * until a mail number was found; reported once per found barcode.
 */
public class ScanStatistics {
    /** Whether sessions are reported; set from the scan view's parameters ("makeUt"). */
    public static boolean makeUt = true;

    private final int algorithm;
    private final String source;
    private final Context context;

    private long sessionStart;
    private long frameStart;
    private long decodeTotal;
    private int frames;

    public ScanStatistics(int algorithm, String source, Context context) {
        this.algorithm = algorithm;
        this.source = source;
        this.context = context;
    }

    /** A new scan session starts. */
    public void start() {
        sessionStart = System.currentTimeMillis();
        decodeTotal = 0;
        frames = 0;
    }

    /** Decoding of one frame starts. */
    public void onceStartTime() {
        frameStart = System.currentTimeMillis();
    }

    /** Decoding of one frame ended. */
    public void onceEndTime() {
        decodeTotal += System.currentTimeMillis() - frameStart;
        frames++;
    }

    /** Reports the session that found the barcode, then starts counting a new one. */
    public void makeEvent(String barcode) {
        long total = sessionStart > 0 ? System.currentTimeMillis() - sessionStart : 0;
        if (makeUt) {
            UTHelper.commit("ScanBarcodeStatistics", "barcode", barcode, "algorithm", algorithm,
                    "source", source, "frames", frames, "decodeCost", decodeTotal,
                    "avgDecodeCost", frames > 0 ? decodeTotal / frames : 0, "totalCost", total);
        }
        start();
    }
}
