/*
 * Times each OCR attempt, keyed by a trace id, and reports one summary per trace. ocrStart creates
 * the record and starts its clock. ocr and queryPackage then stamp how long it has been since the
 * start and add the mail number, method and response time. end takes the total time, sends the
 * record and drops it from the cache. Calls that use an id which is null, unknown or already
 * evicted do nothing, so the order ocrStart, then ocr/queryPackage, then end must hold for
 * anything to be reported.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;
import android.util.LruCache;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.Platform;

public class CostTimeHelper {

    public static final String TAG = "CostTimeHelper";
    private static final String MODULE = "OCR_MODULE";
    public static final String OCR_TYPE_MAYI = "ocr_mayi";
    public static final String OCR_TYPE_MILAVAN = "ocr_milavan";
    public static final String OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE = "ocr_milavan_desensitization_phone"; // 脱敏手机号
    public static final String OCR_TYPE_MILAVAN_VIRTUAL_PHONE = "ocr_milavan_virtual_phone"; // 虚拟号
    public static final String OCR_TYPE_MILAVAN_PICTURE_BLUR = "ocr_milavan_blur"; // 图片模糊
    public static final String OCR_TYPE_MILAVAN_QUALITY_FAILED = "ocr_milavan_quality_failed"; //图片质量差
    public static final String OCR_TYPE_MILAVAN_FAILED = "ocr_milavan_failed";
    public static final String OCR_TYPE_CLOUD = "ocr_cloud";
    public static final String OCR_TYPE_CLOUD_AES = "ocr_cloud_aes";
    public static final String OCR_TYPE_UNKNOWN = "ocr_unknown";

    /**
     * Maps a local OCR return code to a reporting label. Unlisted codes fall back to ocr_milavan.
     */
    public static String cnOcrMethod(int errorType, int ret) {
        // Any code not listed here, including success codes, is reported as plain ocr_milavan. For
        // example, ret -999 gives "ocr_milavan" and ret -207 gives "ocr_milavan_blur".
        String method = OCR_TYPE_MILAVAN;
        switch (ret) {
            case -204: //图片质量差
                method = OCR_TYPE_MILAVAN_QUALITY_FAILED;
                break;
            case -205:
                // 脱敏手机号
                method = OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE;
                break;
            case -206:
                // 虚拟号
                method = OCR_TYPE_MILAVAN_VIRTUAL_PHONE;
                break;
            case -207:
                //图片模糊
                method = OCR_TYPE_MILAVAN_PICTURE_BLUR;
                break;
            // -209 falls through to -210, so both codes report the virtual-number label, the same
            // label as -206.
            case -209:
            case -210: // 虚拟号
                method = OCR_TYPE_MILAVAN_VIRTUAL_PHONE;
                break;
            case -211:
                // 图片质量差
                method = OCR_TYPE_MILAVAN_QUALITY_FAILED;
                break;
        }
        return method;
    }

    /**
     * Keeps at most 10 open traces. Starting an 11th evicts the least recently used one, and that
     * trace is never reported, because a later end finds no entry for it.
     */
    private static LruCache<String, CostTime> cache = new LruCache<>(10);

    public static void clear() {
        cache.evictAll();
    }

    /**
     * remove makes end one-shot: a second end with the same id finds nothing and sends nothing.
     */
    public static void end(String traceId) {
        if (traceId == null) {
            return;
        }
        CostTime costTime = cache.remove(traceId);
        if (costTime != null) {
            costTime.totalTime().send();
        }
    }

    /**
     * cost is the caller's own OCR response time. ocrCostTime is taken separately as the wall time
     * since ocrStart, at the moment of this call. Repeated calls overwrite ocrCostTime but append
     * both the method and cost strings.
     */
    public static void ocr(String traceId, String mailNo, String ocrMethod, long cost) {
        if (traceId == null) {
            return;
        }
        CostTime costTime = cache.get(traceId);
        if (costTime != null) {
            costTime.ocrCostTime().setMailNo(mailNo).setOcrMethod(ocrMethod).setOcrRt(cost);
        }
    }

    /**
     * No null check here, unlike the other entry points. Calling again with an id that is still
     * cached replaces the record, which restarts its clock and discards what it had gathered.
     */
    public static void ocrStart(String traceId) {
        cache.put(traceId, new CostTime(traceId));
    }

    /**
     * Records the mail number and the time from start to the package query. A later ocr call may
     * overwrite this mail number.
     */
    public static void queryPackage(String mailNo, String traceId) {
        if (traceId == null) {
            return;
        }
        CostTime costTime = cache.get(traceId);
        if (costTime != null) {
            costTime.queryPackageCostTime().setMailNo(mailNo);
        }
    }

    /**
     * One trace's timing record. Every duration is milliseconds since start, which is set in the
     * constructor. A duration that was never stamped is sent as 0.
     */
    private static class CostTime {

        private final String traceId;
        private final long start;
        private String mailNo;
        private long queryPackageCostTime;
        /**
         * Starts as ocr_unknown so setOcrMethod can tell whether a real method has arrived yet. If
         * ocr is never called, the record is sent with this value.
         */
        private String ocrMethod = OCR_TYPE_UNKNOWN;
        private long ocrCostTime;
        private long ocrRt;
        /**
         * Starts empty so the first response time is stored without a leading "+".
         */
        private String ocrRtMulti = "";
        private long totalTime;

        public CostTime(String traceId) {
            this.traceId = traceId;
            this.start = System.currentTimeMillis();
        }

        public CostTime ocrCostTime() {
            this.ocrCostTime = System.currentTimeMillis() - start;
            return this;
        }

        public CostTime queryPackageCostTime() {
            this.queryPackageCostTime = System.currentTimeMillis() - start;
            return this;
        }

        /**
         * Sends the same fields to the UT commit, to the OCR buried-point event (which takes the
         * mail number as its second argument) and to the log, then shows the method in a toast
         * through OcrTestInterceptor. The platform is always reported as PDA.
         */
        public void send() {
            UTHelper.commit(
                    "OCRCostTime",
                    "mailNo", mailNo,
                    "traceId", traceId,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    "ocrRtMulti", ocrRtMulti,
                    "platform", Platform.PDA.getName(),
                    "totalTime", totalTime);
            OCRBuried.getInstance().event(
                    "OCRCostTime",
                    mailNo,
                    "traceId", traceId,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    "ocrRtMulti", ocrRtMulti,
                    "platform", Platform.PDA.getName(),
                    "totalTime", totalTime);
            TLogWrapper.logi(MODULE, TAG, toString());
            OcrTestInterceptor.toast(ocrMethod);
        }

        public CostTime setMailNo(String mailNo) {
            this.mailNo = mailNo;
            return this;
        }

        /**
         * The first real method replaces ocr_unknown, and later ones are joined, e.g.
         * "ocr_milavan+ocr_cloud".
         */
        public CostTime setOcrMethod(String ocrMethod) {
            if (TextUtils.isEmpty(this.ocrMethod) || TextUtils.equals(OCR_TYPE_UNKNOWN, this.ocrMethod)) {
                this.ocrMethod = ocrMethod;
            } else {
                this.ocrMethod = this.ocrMethod + "+" + ocrMethod;
            }
            return this;
        }

        /**
         * ocrRt keeps only the latest value, while ocrRtMulti keeps them all. For example, calls
         * with 120 and then 800 leave ocrRt 800 and ocrRtMulti "120+800".
         */
        public CostTime setOcrRt(long ocrRt) {
            this.ocrRt = ocrRt;
            if (TextUtils.isEmpty(ocrRtMulti)) {
                ocrRtMulti = String.valueOf(ocrRt);
            } else {
                ocrRtMulti = ocrRtMulti + "+" + String.valueOf(ocrRt);
            }
            return this;
        }

        @Override
        public String toString() {
            return "CostTime{" +
                    "traceId='" + traceId + '\'' +
                    ", start=" + start +
                    ", mailNo='" + mailNo + '\'' +
                    ", queryPackageCostTime=" + queryPackageCostTime +
                    ", ocrMethod='" + ocrMethod + '\'' +
                    ", ocrCostTime=" + ocrCostTime +
                    ", ocrRt=" + ocrRt +
                    ", ocrRtMulti='" + ocrRtMulti + '\'' +
                    ", totalTime=" + totalTime +
                    '}';
        }

        public CostTime totalTime() {
            this.totalTime = System.currentTimeMillis() - this.start;
            return this;
        }
    }

}
