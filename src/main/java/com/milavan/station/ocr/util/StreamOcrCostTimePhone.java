/*
 * Records how long each stage of one phone-side streaming OCR scan takes and reports the figures
 * when the scan ends. ocrStreamStart creates a single static CostTime. Every other static hook
 * writes into it only while it is non-null. ocrStreamEnd stamps the total time, sends the record
 * through UTHelper, logs it and then discards it, so only one scan is tracked at a time. After
 * startStressTesting, every sent record is also appended as JSON to sFinalResult, which saveToFile
 * can write to app storage.
 */
package com.milavan.station.ocr.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.model.Platform;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 手机端流式 OCR 各阶段耗时统计
 */
public class StreamOcrCostTimePhone {

    /**
     * The record for the scan in progress. It is null before ocrStreamStart and after
     * ocrStreamEnd, so any hook called outside that window does nothing.
     */
    private static CostTime costTime;

    /**
     * From here on each send appends a comma and the record to the buffer. Two scans give
     * ",{...},{...}", with a leading comma.
     */
    public static void startStressTesting() {
        sFinalResult = new StringBuilder();
    }

    /**
     * While this is non-null, CostTime.toString produces JSON instead of the bracketed text form.
     */
    public static StringBuilder sFinalResult = null;
    public static final String TAG = "phone_stream_ocr";

    public static void edgeExtractFlag(Boolean flag) {
        if (costTime != null) {
            costTime.setEdgeExtractFlag(flag);
        }
    }

    public static void edgeExtractName(String containerName) {
        if (costTime != null) {
            costTime.setEdgeExtractName(containerName);
        }
    }

    /**
     * Each hook that takes mailNo overwrites the stored one, so the value reported is the one from
     * the last hook called before the end.
     */
    public static void edgeExtractNameCostTime(String mailNo, long timeInterval) {
        if (costTime != null) {
            costTime.setEdgeExtractNameCostTime(timeInterval).setMailNo(mailNo);
        }
    }

    public static void edgeExtractResultFlag(Boolean flag) {
        if (costTime != null) {
            costTime.setEdgeExtractResultFlag(flag);
        }
    }

    public static void ocrStreamCalibrate(String mailNo, long timeInterval) {
        if (costTime != null) {
            costTime.getMtopTotalTimeCalibrate(timeInterval).setMailNo(mailNo);
        }
    }

    /**
     * If totalTimeLocalOcrEnd is above 100000, an error is logged and the whole record is dropped,
     * so the later ocrStreamEnd sends nothing for this scan. For example, 150000 discards the
     * record, while 99999 is stored. setOcrMethod appends rather than replaces.
     */
    public static void ocrStreamCostTime(String mailNo, String ocrMethod, long timeInterval, long totalTimeLocalOcrEnd, int waybillcode) {
        if (totalTimeLocalOcrEnd > 100000L) {
            AdapterForTLog.loge(TAG, "abnormal ocrStreamCostTime: " + totalTimeLocalOcrEnd + " mailNo: " + mailNo + " method: " + ocrMethod);
            costTime = null;
        }
        if (costTime != null) {
            costTime.getOcrCostTime(timeInterval).getMtopTotalTimeLocalOcrEnd(totalTimeLocalOcrEnd).setMailNo(mailNo).setOcrMethod(ocrMethod).setWaybillCode(waybillcode);
        }
    }

    /**
     * totalTime runs before send so the reported total covers the span from ocrStreamStart to now.
     * costTime is cleared even when nothing was sent, so the next scan needs a fresh
     * ocrStreamStart.
     */
    public static void ocrStreamEnd(boolean isBlurry, int endPoint, String version) {
        if (costTime != null) {
            costTime.totalTime().send(isBlurry, endPoint, version);
        }
        costTime = null;
    }

    /**
     * This only gives a meaningful value after ocrStreamQueryMailNo, whose call stamps the moment
     * the query result arrived.
     */
    public static void ocrStreamHandleQueryResult() {
        if (costTime != null) {
            costTime.getCostTimeHandleQueryResult();
        }
    }

    public static void ocrStreamIsBase64(boolean isBase64) {
        if (costTime != null) {
            costTime.setIsBase64(isBase64);
        }
    }

    public static void ocrStreamQueryMailNo(String mailNo, long timeInterval) {
        if (costTime != null) {
            costTime.getMtopTotalTimeQueryByMailNo(timeInterval).setMailNo(mailNo);
        }
    }

    public static void ocrStreamWaybillRecgonize(String mailNo, String ocrMethod, long timeInterval) {
        if (costTime != null) {
            costTime.getMtopTotalTimeWaybillRecgonize(timeInterval).setMailNo(mailNo).setOcrMethod(ocrMethod);
        }
    }

    /**
     * Replaces any unfinished record without sending it.
     */
    public static void ocrStreamStart(String mailNo) {
        costTime = new CostTime(mailNo);
    }

    public static void ocrStreamTag(boolean isQOcr, boolean isAfterQueryMailNo, List<String> recNames) {
        if (costTime != null) {
            costTime.setStreamIsQOcr(isQOcr).setStreamIsAfterQueryMailNo(isAfterQueryMailNo).setStreamRecNames(recNames);
        }
    }

    /**
     * Zeroes the timings and flags but keeps start, mailNo, ocrMethod, recNames, waybillcode and
     * version. totalTime is therefore still measured from the original start.
     */
    public static void reset() {
        if (costTime != null) {
            costTime.reset();
        }
    }

    /**
     * Returns the absolute path of the written file. It returns "" when the name or text is empty,
     * when the file cannot be created, or when any step throws. An existing file is deleted first,
     * so the text replaces earlier content. getBytes() uses the platform default charset.
     */
    public static String saveToFile(Context context, String parentDirPath, String fileName, String fileText) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileText)) {
            return "";
        }
        File parentDirFile = null;
        File file;
        if (TextUtils.isEmpty(parentDirPath)) {
            file = new File(context.getFilesDir(), fileName);
        } else {
            // The directory is built by string concatenation, so parentDirPath needs its own
            // leading separator. For example, "/ocr" gives <filesDir>/ocr.
            parentDirFile = new File(context.getFilesDir() + parentDirPath);
            if (!parentDirFile.exists()) {
                parentDirFile.mkdirs();
            }
            file = new File(context.getFilesDir() + parentDirPath, fileName);
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            // If createNewFile returns false, nothing is written and the method falls through to
            // return "".
            boolean isCreated = file.createNewFile();
            if (isCreated) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(fileText.getBytes());
                    fos.close();
                    return file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Holds one scan's measurements. Every setter returns this so the static hooks can chain
     * calls. The get* methods that take a value store it, just like setters.
     * getCostTimeHandleQueryResult instead computes its value from the clock.
     */
    public static class CostTime {

        /**
         * Wall-clock milliseconds at construction. totalTime subtracts this value, and toString
         * reports it.
         */
        private final long start;
        private long streamTotalTime;

        /**
         * A sentinel meaning no method has been recorded yet. setOcrMethod replaces it rather than
         * appending to it.
         */
        private String ocrMethod = "ocr_unknown";
        public List<String> recNames;
        private boolean isPicBlur, isBase64;

        private boolean streamIsQOcr, streamIsAfterQueryMailNo;

        private String mailNo;

        private long streamMtopTotalTimeQueryByMailNo, streamCostTimeHandleQueryResult, streamOcrCostTime, streamMtopTotalTimeWaybillRecgonize, streamMtopTotalTimeCalibrate, streamTotalTimeLocalOcrEnd, edgeExtractNameCostTime;

        /**
         * Set when the query result is received. 0 means that never happened during this scan.
         */
        private long timestampGetQueryByMailNoResult;

        private String ocrRtMulti = "";

        private boolean edgeExtractFlag = false, edgeExtractResultFlag = false;
        private String edgeExtractName = "";

        private int endPoint;

        private String version;

        private int waybillcode;

        public CostTime(String mailNo) {
            this.mailNo = mailNo;
            this.start = System.currentTimeMillis();
        }

        public CostTime setStreamIsAfterQueryMailNo(boolean streamIsAfterQueryMailNo) {
            this.streamIsAfterQueryMailNo = streamIsAfterQueryMailNo;
            return this;
        }

        /**
         * The handle time is the time elapsed since the query result arrived. For example, a stamp
         * at 1000 and a call at 1250 give 250. Without a stamp the value is 0.
         */
        public CostTime getCostTimeHandleQueryResult() {
            if (timestampGetQueryByMailNoResult != 0L) {
                streamCostTimeHandleQueryResult = System.currentTimeMillis() - timestampGetQueryByMailNoResult;
            } else {
                streamCostTimeHandleQueryResult = 0L;
            }
            return this;
        }

        public CostTime getMtopTotalTimeCalibrate(long streamMtopTotalTimeCalibrate) {
            this.streamMtopTotalTimeCalibrate = streamMtopTotalTimeCalibrate;
            return this;
        }

        public CostTime setEdgeExtractFlag(boolean edgeExtractFlag) {
            this.edgeExtractFlag = edgeExtractFlag;
            return this;
        }

        public CostTime setEdgeExtractResultFlag(boolean edgeExtractResultFlag) {
            this.edgeExtractResultFlag = edgeExtractResultFlag;
            return this;
        }

        public CostTime setEdgeExtractName(String containerName) {
            this.edgeExtractName = containerName;
            return this;
        }

        public CostTime setEdgeExtractNameCostTime(long edgeExtractNameCostTime) {
            this.edgeExtractNameCostTime = edgeExtractNameCostTime;
            return this;
        }

        /**
         * Besides storing the duration, this stamps the current time so that
         * getCostTimeHandleQueryResult can measure from it.
         */
        public CostTime getMtopTotalTimeQueryByMailNo(long streamMtopTotalTimeQueryByMailNo) {
            this.streamMtopTotalTimeQueryByMailNo = streamMtopTotalTimeQueryByMailNo;
            timestampGetQueryByMailNoResult = System.currentTimeMillis();
            return this;
        }

        public CostTime getMtopTotalTimeWaybillRecgonize(long streamMtopTotalTimeWaybillRecgonize) {
            this.streamMtopTotalTimeWaybillRecgonize = streamMtopTotalTimeWaybillRecgonize;

            return this;
        }

        public CostTime getMtopTotalTimeLocalOcrEnd(long streamTotalTimeLocalOcrEnd) {
            this.streamTotalTimeLocalOcrEnd = streamTotalTimeLocalOcrEnd;

            return this;
        }

        public CostTime getOcrCostTime(long streamOcrCostTime) {
            this.streamOcrCostTime = streamOcrCostTime;
            return this;
        }

        public void reset() {
            this.isPicBlur = false;
            this.isBase64 = false;
            this.streamIsQOcr = false;
            this.streamMtopTotalTimeQueryByMailNo = 0;
            this.streamCostTimeHandleQueryResult = 0;

            this.streamIsAfterQueryMailNo = false;
            this.streamOcrCostTime = 0;
            this.streamTotalTimeLocalOcrEnd = 0;
            this.streamMtopTotalTimeWaybillRecgonize = 0;
            this.streamMtopTotalTimeCalibrate = 0;
            this.edgeExtractNameCostTime = 0;
            this.edgeExtractFlag = false;
            this.edgeExtractResultFlag = false;
            this.edgeExtractName = "";
            this.endPoint = 0;
        }

        /**
         * The UT event is skipped for the excluded endpoint, but the log line and the toast always
         * run. The reported waybillcode is whatever setWaybillCode last stored, 0 if it was never
         * called.
         */
        public void send(boolean blurry, int endPoint, String version) {
            this.isPicBlur = blurry;
            this.endPoint = endPoint;
            this.version = version;
            // 端点 1001 不上报埋点
            if (endPoint != 1001) {
                UTHelper.commit("OCREvoCostTime",
                        "mailNo", mailNo,
                        "query", streamMtopTotalTimeQueryByMailNo,
                        "handle", streamCostTimeHandleQueryResult,
                        "ocr", streamOcrCostTime,
                        "localOcrEnd", streamTotalTimeLocalOcrEnd,
                        "recognize", streamMtopTotalTimeWaybillRecgonize,
                        "isBase64", isBase64,
                        "calibrate", streamMtopTotalTimeCalibrate,
                        "isQOcr", streamIsQOcr,
                        "isAfterQueryMailNo", streamIsAfterQueryMailNo,
                        "edgeExtractNameCostTime", edgeExtractNameCostTime,
                        "edgeExtractFlag", edgeExtractFlag,
                        "edgeExtractResultFlag", edgeExtractResultFlag,
                        "edgeExtractName", edgeExtractName,
                        "isPicBlur", blurry,
                        "waybillcode", waybillcode,
                        "platform", Platform.PHONE.getName(),
                        "totalTime", streamTotalTime,
                        "version", version
                );
            }
            // toString produces JSON or bracketed text depending on whether sFinalResult is set.
            AdapterForTLog.loge(TAG, toString());
            OcrTestInterceptor.toast(ocrMethod);

            // Appending this calls toString, which produces JSON because the buffer is non-null.
            if (sFinalResult != null) {
                sFinalResult.append(",").append(this);
            }
        }

        public CostTime setIsBase64(boolean isBase64) {
            this.isBase64 = isBase64;
            return this;
        }

        public CostTime setMailNo(String mailNo) {
            this.mailNo = mailNo;
            return this;
        }

        /**
         * The first real value replaces the sentinel, and later values are appended with "+". For
         * example, "local" followed by "cloud" gives "local+cloud".
         */
        public CostTime setOcrMethod(String ocrMethod) {
            if (!TextUtils.isEmpty(this.ocrMethod) && !TextUtils.equals("ocr_unknown", this.ocrMethod)) {
                this.ocrMethod = this.ocrMethod + "+" + ocrMethod;
            } else {
                this.ocrMethod = ocrMethod;
            }
            return this;
        }

        public CostTime setStreamIsQOcr(boolean streamIsQOcr) {
            this.streamIsQOcr = streamIsQOcr;
            return this;
        }

        public CostTime setStreamRecNames(List<String> recNames) {
            this.recNames = recNames;
            return this;
        }

        public CostTime setWaybillCode(int waybillcode) {
            this.waybillcode = waybillcode;
            return this;
        }

        /**
         * Produces JSON while sFinalResult is set and the bracketed form otherwise. The JSON
         * includes recNames but omits waybillcode and version. The bracketed form omits the
         * edge-extract flags, the edge-extract name and recNames.
         */
        @Override
        public String toString() {
            if (sFinalResult != null) {
                JSONObject json = new JSONObject();
                json.put("start", start);
                json.put("mailNo", mailNo);
                json.put("query", streamMtopTotalTimeQueryByMailNo);
                json.put("handle", streamCostTimeHandleQueryResult);
                json.put("ocr", streamOcrCostTime);
                json.put("localOcrEnd", streamTotalTimeLocalOcrEnd);
                json.put("recognize", streamMtopTotalTimeWaybillRecgonize);
                json.put("calibrate", streamMtopTotalTimeCalibrate);
                json.put("edgeExtractNameCostTime", edgeExtractNameCostTime);
                json.put("edgeExtractFlag", edgeExtractFlag);
                json.put("edgeExtractResultFlag", edgeExtractResultFlag);
                json.put("edgeExtractName", edgeExtractName);
                json.put("isQOcr", streamIsQOcr);
                // Unlike the other booleans, this one is stored as the string "true" or "false".
                json.put("isAfterQueryMailNo", String.valueOf(streamIsAfterQueryMailNo));
                json.put("isPicBlur", isPicBlur);
                json.put("totalTime", streamTotalTime);
                // The list is embedded as a JSON string inside the object, not as a nested array.
                json.put("recNames", JSON.toJSONString(recNames));
                json.put("isBase64", isBase64);
                json.put("endPoint", endPoint);
                return json.toJSONString();
            }

            return "CostTime{" +
                    "start=" + start +
                    ", mailNo=" + mailNo +
                    ", query=" + streamMtopTotalTimeQueryByMailNo +
                    ", handle=" + streamCostTimeHandleQueryResult +
                    ", ocr=" + streamOcrCostTime +
                    ", localOcrEnd=" + streamTotalTimeLocalOcrEnd +
                    ", recognize=" + streamMtopTotalTimeWaybillRecgonize +
                    ", edgeExtractNameCostTime=" + edgeExtractNameCostTime +
                    ", calibrate=" + streamMtopTotalTimeCalibrate +
                    ", isQOcr=" + streamIsQOcr +
                    ", isAfterQueryMailNo=" + streamIsAfterQueryMailNo +
                    ", isPicBlur=" + isPicBlur +
                    ", isBase64=" + isBase64 +
                    ", waybillcode=" + waybillcode +
                    ", totalTime=" + streamTotalTime +
                    ", endPoint=" + endPoint +
                    ", version=" + version +
                    '}';
        }

        /**
         * Measures the span from construction to this call. ocrStreamEnd calls it just before
         * send.
         */
        public CostTime totalTime() {
            this.streamTotalTime = System.currentTimeMillis() - this.start;
            return this;
        }
    }
}
