/*
 * Starts recognition of a waybill image. A shared flag and start time drop calls that arrive
 * within 2000 ms of the last accepted one. The mail number is taken from the trace id, and the
 * image (a path, or Base64 of the bytes) goes to WayBillEASGrayHelper.easRequest.
 */
package com.milavan.station.checkin.ocr.api;

import android.text.TextUtils;

import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.codec.binary.Base64;

public class MilavanOCRApi {

    /**
     *  这个服务限制2秒内传进来的第二张图片会被忽略
     */

    public static AtomicBoolean ocring = new AtomicBoolean(false);
    public static long ocrBegTimestamp = -1;

    public static void recognize(final String traceId, final String imagePath,final byte[] imageByteData, final String waySource) {
        try {

            // A call is skipped only when both conditions hold. A call 1500 ms after an accepted
            // one returns here, while one at 2100 ms goes through even if the flag is still set.
            if (ocring.get() && System.currentTimeMillis() - ocrBegTimestamp < 2000) {
                TLogWrapper.logi("StationCheckIn", "recognize", "ocring" + traceId);
                return;
            }
            ocring.set(true);
            ocrBegTimestamp = System.currentTimeMillis();

            String mailNo = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);

            String image = imagePath;

            if (TextUtils.isEmpty(image) && imageByteData != null) {
                image = new String(Base64.encodeBase64(imageByteData));
            }

            if (!TextUtils.isEmpty(image)) {
                WayBillEASGrayHelper.easRequest(traceId, mailNo, image, imageByteData, waySource);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag here lets the next call through at once instead of waiting out the
            // 2000 ms.
            ocring.set(false);
            OCRUTHelper.commit("AssembleMilavanOCRRequestException", traceId, e.toString());
        }
    }




}
