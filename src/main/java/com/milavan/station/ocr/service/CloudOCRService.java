/*
 * Sends JPEG images to cloud OCR. Byte arrays are Base64-encoded and given a trace id if none is
 * supplied. They then reach ocr(String, byte[], String, String), which either uploads the image
 * directly or calls MilavanOCRApi.recognize once a mail number is filled in. The static imgPath
 * holds the most recent scanned image file. onScanImage replaces it and deletes the previous file.
 * The no-argument ocrInBackground takes and clears it, then reads, deletes and recognizes the file
 * on a high-priority global queue. The other ocrInBackground overloads just move the matching ocr
 * call onto that queue.
 */
package com.milavan.station.ocr.service;

import android.text.TextUtils;

import com.milavan.station.MilavanApplication;
import com.milavan.station.ocr.api.MilavanOCRApi;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRImageUploader;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.ToastUtility;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.SharePreferenceHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.apache.commons.codec.binary.Base64;

public class CloudOCRService {

    /**
     * Path of the newest scanned image still waiting for OCR, or null when none is pending; shared
     * by every caller because it is static.
     */
    private static String imgPath;

    public static void cancelFlyingOCR() {
    }

    /**
     * File.delete's false return is ignored, and exceptions such as the NullPointerException from
     * a null path are printed instead of thrown.
     */
    public static void delImg(String imgPath) {
        try {
            File delPicFile = new File(imgPath);
            delPicFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts this call under today's key (yyyy_MM_dd) and reports whether the count before this
     * call was above the configured limit. With a limit of 3, calls one to four read 0 to 3 and
     * return false; the fifth reads 4 and returns true.
     */
    private static boolean exceedDailyFrequencyLimit() {
        String key = DateUtils.getDate2Str("yyyy_MM_dd", new Date());
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance(MilavanApplication.getInstance().getApplicationContext());
        int counter = helper.getIntStorage(key);
        // A stored count of 0 marks the first call of the day, so yesterday's key is removed; keys
        // from days further back are left in place.
        if (counter == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            helper.removeStorage(DateUtils.getDate2Str("yyyy_MM_dd", calendar.getTime()));
        }
        helper.saveStorage(key, counter + 1);
        return counter > OCRConfigUtility.getDailyFrequencyLimit();
    }

    public static String getImgPath() {
        return imgPath;
    }

    /**
     * Uses a fresh trace id and no mail number.
     */
    public static void ocr(byte[] jpeg) {
        String base64 = new String(Base64.encodeBase64(jpeg));
        String traceId = OCRTraceIdHelper.genNewTraceId();
        ocr(base64, jpeg, traceId, null);
    }

    /**
     * The check reads OCRManager's mail-number state, not the mailNo argument. When it is empty,
     * the user gets a "please enter the waybill number first" toast and recognition is not
     * requested.
     */
    public static void ocrMilavan(String base64, byte[] jpeg, String traceId, String mailNo) {
        if (!OCRManager.isMailNOFilled()) {
            ToastUtility.toast("请先输入运单号");
            OCRUTHelper.commit("MailNOEmpty", traceId);
            OCRBuried.getInstance().event("MailNOEmpty", OCRManager.getMailNO(), "traceId", traceId);
            return;
        }
        MilavanOCRApi.recognize(traceId, base64, jpeg, mailNo, null);
    }

    /**
     * Takes the pending image and clears imgPath before queuing, so a later onScanImage will not
     * delete the file this task is about to read. With nothing pending, new File(null) throws
     * inside the task and is reported as OCRByImgPathException.
     */
    public static void ocrInBackground() {
        final String thisImgPath = getImgPath();
        imgPath = null;
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    File f = new File(thisImgPath);
                    // The buffer is sized from the file length cast to int.
                    byte[] buffer = new byte[(int) f.length()];
                    FileInputStream fis = new FileInputStream(f);
                    try {
                        fis.read(buffer);
                    } finally {
                        fis.close();
                    }
                    // The file is deleted once its bytes are in memory, before OCR starts.
                    f.delete();
                    ocr(buffer);
                } catch (Exception e) {
                    OCRUTHelper.commit("OCRByImgPathException : ", e.toString());
                    OCRBuried.getInstance().event("OCRByImgPathException", OCRManager.getMailNO(), "exception", e.toString());
                }
                return null;
            }
        });
    }

    /**
     * Only the newest scan is kept: an earlier image that was never processed is deleted before
     * being replaced.
     */
    public static void onScanImage(final String imgPath) {
        if (CloudOCRService.imgPath != null) {
            delImg(CloudOCRService.imgPath);
        }
        CloudOCRService.imgPath = imgPath;
    }
    /**
     * A null or empty traceId is replaced with a fresh one; mailNo is passed through unchanged.
     */
    public static void ocr(byte[] jpeg, String traceId, String mailNo) {
        String base64 = new String(org.apache.commons.codec.binary.Base64.encodeBase64(jpeg));
        if (TextUtils.isEmpty(traceId)) {
            traceId = OCRTraceIdHelper.genNewTraceId();
        }
        ocr(base64, jpeg, traceId, mailNo);
    }

    /**
     * Each ocrInBackground overload only defers the matching ocr call to the high-priority global
     * queue and returns at once.
     */
    public static void ocrInBackground(final byte[] jpeg) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ocr(jpeg);
                return null;
            }
        });
    }
    public static void ocrInBackground(final byte[] jpeg, final String trace_id, final String mail) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ocr(jpeg, trace_id, mail);
                return null;
            }
        });
    }
    public static void ocrInBackground(final String base64, final byte[] jpeg, final String trace_id, final String mail) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ocr(base64,jpeg, trace_id, mail);
                return null;
            }
        });
    }
    /**
     * ReceiveImage is recorded on both routes, including when ocrMilavan returns early for a
     * missing mail number.
     */
    public static void ocr(String base64, byte[] jpeg, String traceId, String mailNo) {
        // With accelerated OSS enabled, the image is uploaded directly and the mail-number check
        // in ocrMilavan is skipped.
        if (OCRConfigUtility.isAccelerateOSSEnabled()) {
            OCRImageUploader.uploadDirectly(jpeg, traceId, mailNo, true);
        }else {
            ocrMilavan(base64, jpeg, traceId, mailNo);
        }
        OCRUTHelper.commit("ReceiveImage", traceId);
        OCRBuried.getInstance().event("ReceiveImage", OCRManager.getMailNO(), "traceId", traceId);
    }
}
