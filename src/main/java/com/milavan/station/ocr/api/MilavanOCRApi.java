/*
 * Starts server recognition of one waybill image, rate-limited by two static fields that every
 * caller shares. A new call is dropped while the busy flag is set and the last accepted call began
 * under 2000 ms ago. Otherwise the waybill number is taken from the trace id, camera bytes are
 * Base64-encoded if no encoded image was given, and the image goes to
 * WayBillAesGrayHelper.aesRequest. Exceptions clear the busy flag and are reported to two tracking
 * channels.
 */
package com.milavan.station.ocr.api;

import android.text.TextUtils;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.WayBillAesGrayHelper;

import org.apache.commons.codec.binary.Base64;

public class MilavanOCRApi {
    /**
     * Busy flag read together with ocrBegTimestamp; while it is true, calls within 2000 ms of that
     * start time are dropped.
     */
    public static boolean ocring = false;
    /**
     * Start time in milliseconds of the last accepted call, or -1 before any call.
     */
    public static long ocrBegTimestamp = -1;

    public static void recognize(
            String traceId,
            String imageBase64,
            byte[] cameraImageByte,
            String barcodeLocation,
            String imageLength
    ) {
        try {
            long curTimeStamp = System.currentTimeMillis();
            // skip a new request while the previous one started less than 2 seconds ago
            if (ocring && ((curTimeStamp - ocrBegTimestamp) < 2000)) {
                TLogWrapper.logi(
                        "MilavanOCRApi",
                        "recognize",
                        "ocring" + traceId
                );
                return;
            }
            // Example: if a call is accepted at t=10000, a call at t=11500 is dropped (1500 <
            // 2000), while one at t=12100 gets here and moves the start time.
            ocring = true;
            ocrBegTimestamp = System.currentTimeMillis();

            String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);

            // A non-empty imageBase64 wins; the camera bytes are encoded only when the string is
            // null or empty.
            if (TextUtils.isEmpty(imageBase64) && null != cameraImageByte) {
                imageBase64 = new String(Base64.encodeBase64(cameraImageByte));
            }
            // With no image at all, nothing is sent, but the busy flag and start time have already
            // been updated above.
            if(!TextUtils.isEmpty(imageBase64)){
                WayBillAesGrayHelper.aesRequest(traceId,mailNO,imageBase64,cameraImageByte,barcodeLocation,imageLength);

            }
        } catch (Exception e) {
             // Clearing the flag lets the next call go through at once, without waiting out the
             // 2000 ms window.
             ocring = false;
            OCRUTHelper.commit(
                    "AssembleMilavanOCRRequestException",
                    traceId,
                    e.toString()
            );
            OCRBuried.getInstance().event("AssembleMilavanOCRRequestException",
                    OCRTraceIdHelper.extractMailNOFromTraceId(traceId),
                    "traceId", traceId,
                    "exception", e.toString());
        }
    }

}
