/*
 * Times one OCR pass and reports it once. ocrStart creates a CostTime and keeps it in a single
 * static field. queryPackage and ocr stamp the milliseconds elapsed since that start onto it. end
 * stamps the total, sends the record through UTHelper.commit and OCRBuried under "OCRCostTime",
 * and clears the field. Calls made before ocrStart or after end return without effect.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.Platform;

public class LocalCostTimeHelper {

    public static final String TAG = "LocalCostTimeHelper";

    private static CostTime costTime;

    public final static String OCR_TYPE_MILAVAN = "ocr_milavan";
    public final static String OCR_TYPE_CLOUD = "ocr_cloud";
    public final static String OCR_TYPE_MAYI = "ocr_mayi";
    public final static String OCR_TYPE_UNKNOWN = "ocr_unknown";

    /**
     * A call while a record is still open replaces it, and the earlier record is dropped without
     * being sent.
     */
    public static void ocrStart(String mailNo) {
        CostTime costTime = new CostTime(mailNo);
        LocalCostTimeHelper.costTime = costTime;
    }

    /**
     * Stores the time elapsed since ocrStart, not the length of the query itself: start at 1000 ms
     * and a call at 1300 records 300. The mailNo given here replaces the one passed to ocrStart.
     */
    public static void queryPackage(String mailNo) {
        if (costTime != null) {
            costTime.queryPackageCostTime()
                    .setMailNo(mailNo);
        }
    }

    /**
     * Each call overwrites ocrCostTime and ocrRt with the latest values while the method label is
     * appended. ocrRt is taken from the caller, not measured here.
     */
    public static void ocr(String mailNo, String ocrMethod, long ocrRt) {
        if (costTime != null) {
            costTime.ocrCostTime()
                    .setMailNo(mailNo)
                    .setOcrMethod(ocrMethod)
                    .setOcrRt(ocrRt);
        }
    }

    public static void end() {
        if (costTime != null) {
            costTime.totalTime()
                    .send();
            // Clearing the field makes a second end, and any later queryPackage or ocr, do nothing
            // until the next ocrStart.
            costTime = null;
        }
    }

    private static class CostTime {

        /**
         * Every stamped duration is System.currentTimeMillis() minus this value.
         */
        private final long start;

        private String mailNo;
        private long queryPackageCostTime;
        /**
         * Starts empty so that the first label is stored alone, without a leading "+".
         */
        private String ocrMethod = "";
        private long ocrCostTime;
        private long ocrRt;
        private long totalTime;

        public CostTime(String mailNo) {
            this.mailNo = mailNo;
            this.start = System.currentTimeMillis();
        }

        public CostTime setMailNo(String mailNo) {
            this.mailNo = mailNo;
            return this;
        }

        public CostTime setOcrMethod(String ocrMethod) {
            // Every ocr() call appends its method, joined by "+". For example, "ocr_milavan" then
            // "ocr_cloud" gives "ocr_milavan+ocr_cloud". Only the latest ocrRt is kept.
            if (!TextUtils.isEmpty(this.ocrMethod)) {
                this.ocrMethod = this.ocrMethod + "+" + ocrMethod;
            } else {
                this.ocrMethod = ocrMethod;
            }
            return this;
        }

        public CostTime setOcrRt(long ocrRt) {
            this.ocrRt = ocrRt;
            return this;
        }

        public CostTime queryPackageCostTime() {
            queryPackageCostTime = System.currentTimeMillis() - start;
            return this;
        }

        public CostTime ocrCostTime() {
            ocrCostTime = System.currentTimeMillis() - start;
            return this;
        }

        public CostTime totalTime() {
            totalTime = System.currentTimeMillis() - start;
            return this;
        }

        public void send() {
            // A duration that was never stamped is sent as 0, such as queryPackageCostTime when
            // queryPackage was not called. Both reporters get the same values, but OCRBuried takes
            // mailNo as a positional argument rather than as a key-value pair.
            UTHelper.commit("OCRCostTime",
                    "mailNo", mailNo,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);
            OCRBuried.getInstance().event("OCRCostTime",
                    mailNo,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);
        }

        @Override
        public String toString() {
            return "CostTime{" +
                    "start=" + start +
                    ", mailNo='" + mailNo + '\'' +
                    ", queryPackageCostTime=" + queryPackageCostTime +
                    ", ocrMethod='" + ocrMethod + '\'' +
                    ", ocrCostTime=" + ocrCostTime +
                    ", ocrRt=" + ocrRt +
                    ", totalTime=" + totalTime +
                    '}';
        }
    }
}
