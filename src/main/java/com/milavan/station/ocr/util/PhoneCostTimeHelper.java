/*
 * Times one OCR pass on the phone platform, from ocrStart to end, and reports it once. A single
 * static CostTime holds the start time, and queryPackage and ocr stamp the milliseconds elapsed
 * since it. end stamps the total, sends the record through UTHelper.commit and OCRBuried, logs it,
 * passes the method label to OcrTestInterceptor.toast and clears the field. Repeated ocr calls
 * build "+"-joined histories of both the method labels and the OCR times. cnOcrMethod turns an OCR
 * error code into one of the labels passed as the method.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.Platform;
import com.taobao.tlog.adapter.AdapterForTLog;

public class PhoneCostTimeHelper {

    public static final String TAG = "OCR_MODULE";

    private static CostTime costTime;

    public final static String OCR_TYPE_MILAVAN = "ocr_milavan";
    public final static String OCR_TYPE_MILAVAN_PICTURE_BLUR = "ocr_milavan_blur";
    public final static String OCR_TYPE_MILAVAN_QUALITY_FAILED = "ocr_milavan_quality_failed";
    public final static String OCR_TYPE_MILAVAN_VIRTUAL_PHONE = "ocr_milavan_virtual_phone";
    public final static String OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE = "ocr_milavan_desensitization_phone";
    public final static String OCR_TYPE_MILAVAN_FAILED = "ocr_milavan_failed";
    public final static String OCR_TYPE_CLOUD = "ocr_cloud";
    public final static String OCR_TYPE_MAYI = "ocr_mayi";
    public final static String OCR_TYPE_UNKNOWN = "ocr_unknown";
    public final static String OCR_TYPE_CLOUD_AES = "ocr_cloud_aes";

    /**
     * A call while a record is open replaces it, and the earlier record is dropped without being
     * sent.
     */
    public static void ocrStart(String mailNo) {
        CostTime costTime = new CostTime(mailNo);
        PhoneCostTimeHelper.costTime = costTime;
    }

    /**
     * Records the time elapsed since ocrStart: start at 5000 ms and a call at 5450 gives 450. The
     * mailNo given here replaces the one passed to ocrStart.
     */
    public static void queryPackage(String mailNo) {
        if (costTime != null) {
            costTime.queryPackageCostTime()
                    .setMailNo(mailNo);
        }
    }

    /**
     * ocrCostTime keeps only the elapsed time of the latest call, while the method label and the
     * OCR time are both appended.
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
            // After this, stamping calls are ignored until the next ocrStart.
            costTime = null;
        }
    }

    /**
     * 获取菜鸟OCR模式标签， 也就是OCR_TYPE_XXX
     *
     * @param ocrTypeEnum OCR类型（未使用）
     * @param errorCode   OCR错误码
     * @return OCR模式标签
     */
    public static String cnOcrMethod(int ocrTypeEnum, int errorCode) {
        // Only these error codes choose a more specific label. Any other code, including 0, gives
        // OCR_TYPE_MILAVAN.
        if (errorCode == -211 || errorCode == -204) {
            return OCR_TYPE_MILAVAN_QUALITY_FAILED;
        } else if (errorCode == -206 || errorCode == -209 || errorCode == -210) {
            return OCR_TYPE_MILAVAN_VIRTUAL_PHONE;
        } else if (errorCode == -207) {
            return OCR_TYPE_MILAVAN_PICTURE_BLUR;
        } else if (errorCode == -205) {
            return OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE;
        }

        return OCR_TYPE_MILAVAN;

    }

    private static class CostTime {

        private final long start;

        private String mailNo;
        private long queryPackageCostTime;
        /**
         * This is the label that gets sent if ocr is never called.
         */
        private String ocrMethod = OCR_TYPE_UNKNOWN;
        private long ocrCostTime;
        private long ocrRt;
        /**
         * Empty until the first setOcrRt, so the first value is stored without a leading "+".
         */
        private String ocrRtMulti = "";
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
            // OCR_TYPE_UNKNOWN counts as empty and is overwritten. For example, the initial
            // "ocr_unknown" followed by "ocr_milavan_blur" and then "ocr_cloud" yields
            // "ocr_milavan_blur+ocr_cloud". If a caller passes OCR_TYPE_UNKNOWN itself, the next
            // label replaces it in the same way.
            if (TextUtils.isEmpty(this.ocrMethod) || TextUtils.equals(OCR_TYPE_UNKNOWN, this.ocrMethod)) {
                this.ocrMethod = ocrMethod;
            } else {
                this.ocrMethod = this.ocrMethod + "+" + ocrMethod;
            }
            return this;
        }

        public CostTime setOcrRt(long ocrRt) {
            // ocrRt keeps only the latest value while ocrRtMulti records every call: 120 then 340
            // leaves ocrRt at 340 and ocrRtMulti as "120+340". A value of 0 is still appended, as
            // "0".
            this.ocrRt = ocrRt;

            if (TextUtils.isEmpty(ocrRtMulti)) {
                this.ocrRtMulti = String.valueOf(ocrRt);
            } else {
                this.ocrRtMulti = this.ocrRtMulti + "+" + String.valueOf(ocrRt);
            }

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

        /**
         * A duration that was never stamped is sent as 0. Both reporters get the same values, but
         * OCRBuried takes mailNo as a positional argument.
         */
        public void send() {
            UTHelper.commit("OCRCostTime",
                    "mailNo", mailNo,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    //上传多次OCR耗时
                    "ocrRtMulti", ocrRtMulti,
                    "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);
            OCRBuried.getInstance().event("OCRCostTime",
                    mailNo,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    //上传多次OCR耗时
                    "ocrRtMulti", ocrRtMulti,
                    "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);

            // Runs after both reports, so the log line shows the sent values plus start.
            AdapterForTLog.loge(TAG, toString());
            OcrTestInterceptor.toast(ocrMethod);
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
                    ", ocrRtMulti='" + ocrRtMulti + '\'' +
                    ", totalTime=" + totalTime +
                    '}';
        }
    }
}
