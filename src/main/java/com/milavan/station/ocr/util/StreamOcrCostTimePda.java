/*
 * Collects the timing figures and flags for one streaming OCR session in a single static CostTime
 * record, then logs and reports them when the session ends. ocrStreamStart creates the record and
 * stamps its start time; each stage method writes its value only while a record exists and does
 * nothing otherwise. ocrStreamEnd computes the total time, sends the record and clears it, so a
 * later session needs a fresh start. All callers share the one record, and calling start again
 * replaces any record not yet sent. When startStressTesting has been called, each sent record is
 * also appended as JSON to sFinalResult.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.model.Platform;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.List;

public class StreamOcrCostTimePda {

    /**
     * Log tag for both the per-session log line and the abnormal total-time warning.
     */
    public static final String TAG = "pda_stream_ocr";

    /**
     * The active session; null means no session is open, which turns every recorder method into a
     * no-op.
     */
    private static CostTime costTime = null;
    /**
     * While non-null, each send appends "," plus the record's JSON, so two sessions give
     * ",{...},{...}" with a leading comma; it also switches toString to the JSON form.
     */
    public static StringBuilder sFinalResult;

    public static void startStressTesting() {
        // Replaces any earlier buffer, so records gathered before this call are dropped.
        sFinalResult = new StringBuilder();
    }

    public static void ocrStreamStart(String mailNo,int mailNoInputType) {
        // The start timestamp is taken here; an unfinished previous record is discarded without
        // being sent.
        costTime = new CostTime(mailNo,mailNoInputType);
    }

    public static void ocrStreamQueryMailNo(String mailNo, long costTime1) {
        if (costTime != null) {
            // Besides the duration, this stamps the wall-clock time the query result arrived,
            // which ocrStreamHandleQueryResult later measures from.
            costTime.getMtopTotalTimeQueryByMailNo(costTime1).setMailNo(mailNo);
        }
    }

    public static void ocrStreamHandleQueryResult() {
        if (costTime != null) {
            // Must follow ocrStreamQueryMailNo to give a real value; otherwise the handle time is
            // recorded as 0.
            costTime.getCostTimeHandleQueryResult();
        }
    }

    /**
     * Sets the three stream tags in one call; passing a list stores that same reference, not a
     * copy.
     */
    public static void ocrStreamTag(boolean isQOcr, boolean isAfterQueryMailNo, List<String> recNames) {
        if (costTime != null) {
            costTime.setStreamIsQOcr(isQOcr)
                    .setStreamIsAfterQueryMailNo(isAfterQueryMailNo)
                    .setStreamRecNames(recNames);
        }
    }

    public static void ocrStreamIsBase64(boolean isBase64) {
        if (costTime != null) {
            costTime.setIsBase64(isBase64);
        }
    }

    public static void ocrStreamCostTime(String mailNo, String ocrMethod, long originCostTime, long totalTimeLocalOcrEnd,
                                         int waybillcode) {
        // 本地耗时异常时丢弃本次统计
        if (totalTimeLocalOcrEnd > 100000) {
            // The threshold is 100000 ms: a local OCR end time of 120000 clears the record, so
            // every later call, including ocrStreamEnd, does nothing and no report is sent for
            // this session.
            costTime = null;
        }

        if (costTime != null) {
            // The method name is appended to any earlier one rather than replacing it, see
            // setOcrMethod.
            costTime.getOcrCostTime(originCostTime)
                    .getMtopTotalTimeLocalOcrEnd(totalTimeLocalOcrEnd)
                    .setMailNo(mailNo)
                    .setOcrMethod(ocrMethod)
                    .setWaybillCode(waybillcode);
        }

    }

    /**
     * Records the recognition call duration and also adds ocrMethod to the combined method string.
     */
    public static void ocrStreamWaybillRecgonize(String mailNo, String ocrMethod, long costTime1) {
        if (costTime != null) {
            costTime.getMtopTotalTimeWaybillRecgonize(costTime1).setMailNo(mailNo)
                    .setOcrMethod(ocrMethod);
        }
    }

    public static void ocrStreamCalibrate(String mailNo, long costTime1) {
        if (costTime != null) {
            costTime.getMtopTotalTimeCalibrate(costTime1).setMailNo(mailNo);
        }
    }

    //耗时抽取姓名
    public static void edgeExtractNameCostTime(String mailNo, long costTime1) {
        if (costTime != null) {
            costTime.setEdgeExtractNameCostTime(costTime1).setMailNo(mailNo);
        }
    }

    //耗时抽取姓名 标识
    public static void edgeExtractNameFlag(boolean flag) {
        if (costTime != null) {
            costTime.setEdgeExtractFlag(flag);
        }
    }

    //耗时抽取姓名结果 标识
    public static void edgeExtractNameResultFlag(boolean flag) {
        if (costTime != null) {
            costTime.setEdgeExtractResultFlag(flag);
        }
    }

    //算法抽取名称
    public static void edgeExtractName(String edgeExtractName) {
        if (costTime != null) {
            costTime.setEdgeExtractName(edgeExtractName);
        }
    }

    public static void getCostTimeOnResult(long costTime1) {
        if (costTime != null) {
            costTime.getCostTimeOnResult(costTime1);
        }
    }

    /**
     * Clears the measured values and flags but keeps start, mailNo, ocrMethod, waybillcode,
     * recNames and mailNoInputType, so the total time is still measured from the original start.
     */
    public static void reset() {
        if (costTime != null) {
            costTime.reset();
        }
    }


    public static void ocrStreamEnd(boolean isPicBlur,int endPoint) {
        if (costTime != null) {
            // totalTime must run before send so that the reported totalTime is filled in.
            costTime.totalTime().send(isPicBlur, endPoint);
            // Clearing the record makes the end call one-shot; a second call is a no-op.
            costTime = null;
        }
    }

    /**
     * Mutable per-session record; the getX and setX methods mostly just store a value and return
     * this so the outer class can chain them.
     */
    private static class CostTime {
        /**
         * Wall-clock milliseconds at construction, the base for streamTotalTime.
         */
        private final long start;
        public List<String> recNames;
        private int waybillcode;
        private String ocrRtMulti = "";
        private String mailNo;
        private long streamTotalTime;
        private long streamMtopTotalTimeQueryByMailNo;
        private long streamCostTimeHandleQueryResult;
        private long streamOcrCostTime;
        private long streamTotalTimeLocalOcrEnd;
        private long streamCostTimeOnResult;
        private long streamMtopTotalTimeWaybillRecgonize;
        private long streamMtopTotalTimeCalibrate;
        private boolean streamIsQOcr;
        private boolean streamIsAfterQueryMailNo;//识别是否在查询运单号后
        private boolean isPicBlur;
        private boolean isBase64;
        /**
         * Zero means no query result has arrived yet; getCostTimeHandleQueryResult relies on this.
         */
        private long timestampGetQueryByMailNoResult;
        private long edgeExtractNameCostTime;//耗时抽取姓名
        private boolean edgeExtractFlag =false;//算法是否抽取成功运单
        private boolean edgeExtractResultFlag =false;//算法抽取后对单结果 是否通过
        private String edgeExtractName ="";//算法抽取名称
        /**
         * Set only in send; 1001 suppresses the analytics commit.
         */
        private int endPoint;

        private final int mailNoInputType;

        public CostTime(String mailNo, int mailNoInputType) {
            this.mailNo = mailNo;
            this.mailNoInputType = mailNoInputType;
            this.start = System.currentTimeMillis();
        }

        /**
         * 查询运单号耗时，并记录查询结果返回的时间点
         */
        public CostTime getMtopTotalTimeQueryByMailNo(long costTime) {
            streamMtopTotalTimeQueryByMailNo = costTime;
            // Stamped at call time, so calling this twice moves the base for the handle time to
            // the later call.
            timestampGetQueryByMailNoResult = System.currentTimeMillis();

            return this;
        }

        /**
         * 纯ocr耗时
         */
        public CostTime getOcrCostTime(long costTime) {
            this.streamOcrCostTime = costTime;
            return this;
        }

        /**
         * 识别接口耗时
         */
        public CostTime getMtopTotalTimeWaybillRecgonize(long costTime) {
            this.streamMtopTotalTimeWaybillRecgonize = costTime;
            return this;
        }

        /**
         * 校准耗时
         */
        public CostTime getMtopTotalTimeCalibrate(long costTime) {
            this.streamMtopTotalTimeCalibrate = costTime;

            return this;
        }

        public CostTime getMtopTotalTimeLocalOcrEnd(long costTime) {
            this.streamTotalTimeLocalOcrEnd = costTime;
            return this;
        }

        public CostTime getCostTimeHandleQueryResult() {
            // Example: the query result stamp at t=1000 and this call at t=1250 give 250 ms; with
            // no stamp the value is 0 instead of a time since the epoch.
            if (timestampGetQueryByMailNoResult != 0) {
                streamCostTimeHandleQueryResult = System.currentTimeMillis() - timestampGetQueryByMailNoResult;
            } else {
                streamCostTimeHandleQueryResult = 0L;
            }


            return this;
        }

        public CostTime totalTime() {
            streamTotalTime = System.currentTimeMillis() - start;

            // Totals above 15000 ms are only logged as a warning; the value is still kept and
            // reported.
            if (streamTotalTime > 15000) {
                AdapterForTLog.loge(TAG, "abnormal streamTotalTime: " + streamTotalTime);
            }

            return this;
        }

        public CostTime getCostTimeOnResult(long costTimeOnResult) {
            this.streamCostTimeOnResult = costTimeOnResult;
            return this;
        }

        public CostTime setOcrMethod(String ocrMethod) {
            // Starting from the default "ocr_unknown", setOcrMethod("a") gives "a" and then
            // setOcrMethod("b") gives "a+b"; an empty current value is also replaced rather than
            // joined.
            if (!TextUtils.isEmpty(this.ocrMethod) && !TextUtils.equals("ocr_unknown",this.ocrMethod)) {
                this.ocrMethod = this.ocrMethod + "+" + ocrMethod;
            } else {
                this.ocrMethod = ocrMethod;
            }

            return this;
        }

        public CostTime setOcrRtMulti(String ocrRtMulti) {
            this.ocrRtMulti = ocrRtMulti;
            return this;
        }
        public CostTime setWaybillCode(int waybillcode) {
            this.waybillcode = waybillcode;
            return this;
        }

        public CostTime setMailNo(String mailNo) {
            this.mailNo = mailNo;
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

        public CostTime setStreamIsAfterQueryMailNo(boolean streamIsAfterQueryMailNo) {
            this.streamIsAfterQueryMailNo = streamIsAfterQueryMailNo;
            return this;
        }

        public CostTime setEdgeExtractNameCostTime(long edgeExtractNameCostTime) {
            this.edgeExtractNameCostTime = edgeExtractNameCostTime;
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

        public CostTime setEdgeExtractName(String edgeExtractName) {
            this.edgeExtractName = edgeExtractName;
            return this;
        }


        /**
         * Default placeholder that the first setOcrMethod overwrites; like any field initializer
         * it is applied at construction, and reset does not restore it.
         */
        private String ocrMethod = "ocr_unknown";

        /**
         * Used to clear figures between attempts within one session; endPoint and isPicBlur are
         * set again by send.
         */
        public void reset() {
            isPicBlur = false;
            isBase64 = false;
            streamIsQOcr = false;
            streamMtopTotalTimeQueryByMailNo = 0L;
            streamCostTimeHandleQueryResult = 0L;
            streamCostTimeOnResult = 0L;
            streamIsAfterQueryMailNo = false;
            streamOcrCostTime = 0L;
            streamTotalTimeLocalOcrEnd = 0L;
            streamMtopTotalTimeWaybillRecgonize = 0L;
            streamMtopTotalTimeCalibrate = 0L;
            edgeExtractNameCostTime = 0L;
            edgeExtractFlag = false;
            edgeExtractResultFlag = false;
            edgeExtractName = "";
            endPoint = 0;
        }

        public CostTime setIsBase64(boolean isBase64) {
            this.isBase64 = isBase64;
            return this;
        }

        /**
         * 一次调用的结束汇报，耗时，总耗时。
         * 耗时有，mtop耗时，算法解析耗时
         */
        public void send(boolean isPicBlur, int endPoint) {
            // Both arguments are stored first so that toString and the commit below include them.
            this.isPicBlur = isPicBlur;
            this.endPoint = endPoint;
            // The log line is always written, whatever endPoint is.
            AdapterForTLog.loge(TAG, toString());
            OcrTestInterceptor.toast(ocrMethod);
            // With endPoint 1001 only the analytics commit is skipped; the log, toast and buffer
            // append still happen.
            if (1001 != endPoint) {
                UTHelper.commit("OCREvoCostTime",
                        "mailNo", mailNo,
                        "query", streamMtopTotalTimeQueryByMailNo,
                        "handle", streamCostTimeHandleQueryResult,
                        "onResult", streamCostTimeOnResult,
                        "ocr", streamOcrCostTime,
                        "localOcrEnd", streamTotalTimeLocalOcrEnd,
                        "recognize", streamMtopTotalTimeWaybillRecgonize,
                        "isBase64", isBase64,
                        "calibrate", streamMtopTotalTimeCalibrate,
                        "isQOcr", streamIsQOcr,
                        "isAfterQueryMailNo", streamIsAfterQueryMailNo,
                        "isPicBlur", isPicBlur,
                        "waybillcode", waybillcode,
                        "platform", Platform.PDA.getName(),
                        "totalTime", streamTotalTime,
                        "mailNoInputType", mailNoInputType,
                        "edgeExtractNameCostTime", edgeExtractNameCostTime,
                        "edgeExtractFlag", edgeExtractFlag,
                        "edgeExtractResultFlag", edgeExtractResultFlag,
                        "edgeExtractName", edgeExtractName,
                        "version", CnOcrEngine.getInstance().getVersion());
            }

            // Here toString yields the JSON form, because the buffer is non-null.
            if (sFinalResult != null) {
                sFinalResult.append(",").append(this);
            }

        }

        @Override
        public String toString() {
            // The output format follows sFinalResult: the JSON form adds recNames and omits
            // waybillcode, while the text form has waybillcode but no recNames.
            if (sFinalResult != null) {
                JSONObject temp = new JSONObject();
                temp.put("start", start);
                temp.put("mailNo", mailNo);
                temp.put("query", streamMtopTotalTimeQueryByMailNo);
                temp.put("handle", streamCostTimeHandleQueryResult);
                temp.put("onResult", streamCostTimeOnResult);
                temp.put("ocr", streamOcrCostTime);
                temp.put("localOcrEnd", streamTotalTimeLocalOcrEnd);
                temp.put("recognize", streamMtopTotalTimeWaybillRecgonize);
                temp.put("calibrate", streamMtopTotalTimeCalibrate);
                temp.put("edgeExtractNameCostTime", edgeExtractNameCostTime);
                temp.put("edgeExtractFlag", edgeExtractFlag);
                temp.put("edgeExtractResultFlag", edgeExtractResultFlag);
                temp.put("edgeExtractName", edgeExtractName);
                temp.put("isQOcr", streamIsQOcr);
                // Stored as the string "true" or "false", unlike the other flags, which go in as
                // booleans.
                temp.put("isAfterQueryMailNo", String.valueOf(streamIsAfterQueryMailNo));
                temp.put("isPicBlur", isPicBlur);
                temp.put("totalTime", streamTotalTime);
                // The list is serialized to a JSON string and nested as a string value, not as an
                // array.
                temp.put("recNames", JSON.toJSONString(recNames));
                temp.put("isBase64", isBase64);
                temp.put("endPoint", endPoint);
                temp.put("mailNoInputType", mailNoInputType);
                return temp.toJSONString();
            } else {
                // Plain text form used for the log line when no buffer is active.
                return "CostTime{" +
                        "start=" + start +
                        ", mailNo=" + mailNo +
                        ", query=" + streamMtopTotalTimeQueryByMailNo +
                        ", handle=" + streamCostTimeHandleQueryResult +
                        ", onResult=" + streamCostTimeOnResult +
                        ", ocr=" + streamOcrCostTime +
                        ", localOcrEnd=" + streamTotalTimeLocalOcrEnd +
                        ", recognize=" + streamMtopTotalTimeWaybillRecgonize +
                        ", calibrate=" + streamMtopTotalTimeCalibrate +
                        ", isQOcr=" + streamIsQOcr +
                        ", isAfterQueryMailNo=" + streamIsAfterQueryMailNo +
                        ", edgeExtractNameCostTime=" + edgeExtractNameCostTime +
                        ", edgeExtractFlag=" + edgeExtractFlag +
                        ", edgeExtractResultFlag=" + edgeExtractResultFlag +
                        ", edgeExtractName=" + edgeExtractName +
                        ", isPicBlur=" + isPicBlur +
                        ", isBase64=" + isBase64 +
                        ", waybillcode=" + waybillcode +
                        ", totalTime=" + streamTotalTime +
                        ", endPoint=" + endPoint +
                        ", mailNoInputType=" + mailNoInputType +
                        '}';
            }

        }


    }

}
