/*
 * Decides whether each event should be sent, then batches accepted events on one background thread
 * and passes every full batch to a replaceable Reporter. reportEvent evaluates sampling on the
 * caller's thread. needReportV2 turns the event's fields into a map and accepts the event when a
 * configured rule's regex matches a named field, or, when the rule carries a condition, only if a
 * condition field also equals a given value. Accepted events are submitted to mExecutor, and its
 * single thread is the only one that changes the two static batch lists. Forced events flush every
 * three, others every ten, and events in a batch that is not yet full stay held here.
 */
package com.milavan.wenger_apm.reporter;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.ssr.SampleRateConfigDTO;
import com.milavan.wenger_apm.ssr.SampleUseCondition;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.ObjectUtil;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * 稍后执行器，即延迟上报事件
 */
public class APMReporter {

    private static final String TAG = "APM|APMReporter";

    /**
     * One thread, so reportImmediately runs for one event at a time in submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private static final APMReporter ourInstance = new APMReporter();

    /**
     * Batch for sampled, non-forced events, flushed at REPORTER_LIMIT_NUMBER; changed only on the
     * executor thread.
     */
    private static List<ReporterParams> mEventDatas = new ArrayList<>();
    /**
     * Batch for forced events, flushed at REPORTER_FORCE_LIMIT_NUMBER.
     */
    private static List<ReporterParams> mEventForceDatas = new ArrayList<>();
    private static final int REPORTER_LIMIT_NUMBER = 10;
    private static final int REPORTER_FORCE_LIMIT_NUMBER = 3;
    private Reporter reporter = new DefaultReporter();


    public static APMReporter getInstance() {
        return ourInstance;
    }

    private APMReporter() {
    }

    /**
     * Passing null makes every later reportEvent log an error and drop its event.
     */
    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Returns false when the identifier has no rules or the event cannot be mapped, so non-forced
     * events of unconfigured types are never sent. Rules are tried in order and the first match
     * wins. Example: take a rule with condition column "crashType", value "native", judge column
     * "measureKey" and expression "Main.*". An event map holding crashType "native" and measureKey
     * "MainActivity" passes, while crashType "java" fails this rule and moves on to the next.
     */
    private boolean needReportV2(String eventIdentifer, Object event) {
        List<SampleRateConfigDTO> sampleRateConfigDTOList = SwitchAndSamplingRateHelper.getSamplingRateConfig(eventIdentifer);
        if (sampleRateConfigDTOList == null || sampleRateConfigDTOList.size() == 0) {
            return false;
        }

        Map<String, Object> resultMap = null;
        try {
            resultMap = ObjectUtil.getObjectToMap(event);
        } catch (Exception e) {
            WLog.e(TAG, "getObjectToMap error: " + e.getMessage());
        }

        if (resultMap == null) {
            return false;
        }

        for (SampleRateConfigDTO sampleRateConfig : sampleRateConfigDTOList) {
            String sampleJudgeColumn = sampleRateConfig.sampleJudgeColumn;
            String sampleJudgeExpr = sampleRateConfig.sampleJudgeExpr;
            SampleUseCondition sampleUseCondition = sampleRateConfig.sampleUseCondition;

            // When the condition is missing or incomplete, the rule's regex alone decides.
            if (isSampleUseCondition(sampleUseCondition)) {
                if (equalSampleUseCondition(resultMap, sampleUseCondition)) {
                    if (equalSampleJudge(resultMap, sampleJudgeColumn, sampleJudgeExpr)) {
                        return true;
                    }
                }
            } else {
                if (equalSampleJudge(resultMap, sampleJudgeColumn, sampleJudgeExpr)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSampleUseCondition(SampleUseCondition sampleUseCondition) {
        if (sampleUseCondition != null && !StringUtil.isNull(sampleUseCondition.value) && !StringUtil.isNull(sampleUseCondition.column)) {
            return true;
        }

        return false;
    }

    /**
     * The value under the condition column is cast to String, so a non-string value there throws
     * ClassCastException, which reportEvent catches and treats as not sampled.
     */
    private boolean equalSampleUseCondition(Map<String, Object> resultMap, SampleUseCondition sampleUseCondition) {
        for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
            if (StringUtil.equals(sampleUseCondition.column, entry.getKey())) {
                if (StringUtil.equals(sampleUseCondition.value, (String) entry.getValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pattern.matches must match the whole value: "Main" does not match "MainActivity", but
     * "Main.*" does. Non-string values are skipped, so numeric fields such as fps never satisfy a
     * rule, and an invalid expression throws, which reportEvent treats as not sampled.
     */
    private boolean equalSampleJudge(Map<String, Object> resultMap, String sampleJudgeColumn, String sampleJudgeExpr) {
        for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
            if (StringUtil.equals(sampleJudgeColumn, entry.getKey()) && entry.getValue() instanceof String) {
                boolean isMatch = Pattern.matches(sampleJudgeExpr, (String) entry.getValue());
                WLog.d(TAG, "needReport sampleJudgeExpr = " + sampleJudgeExpr + ", Value = " + entry.getValue() + " isMatch: " + isMatch);

                if (isMatch) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean needReport(String eventIdentifer, Object event) {
        List<SampleRateConfigDTO> sampleRateConfigDTOList = SwitchAndSamplingRateHelper.getSamplingRateConfig(eventIdentifer);
        if (sampleRateConfigDTOList == null || sampleRateConfigDTOList.size() == 0) {
            return false;
        }

        Map<String, Object> resultMap = null;
        try {
            resultMap = ObjectUtil.getObjectToMap(event);
        } catch (Exception e) {
            WLog.e(TAG, "getObjectToMap error: " + e.getMessage());
        }

        if (resultMap == null) {
            return false;
        }

        for (SampleRateConfigDTO sampleRateConfig : sampleRateConfigDTOList) {
            String sampleJudgeColumn = sampleRateConfig.sampleJudgeColumn;
            String sampleJudgeExpr = sampleRateConfig.sampleJudgeExpr;

            for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
                if (StringUtil.equals(sampleJudgeColumn, entry.getKey()) && entry.getValue() instanceof String) {
                    boolean isMatch = Pattern.matches(sampleJudgeExpr, (String) entry.getValue());
                    WLog.d(TAG, "needReport sampleJudgeExpr = " + sampleJudgeExpr + ", Value = " + entry.getValue() + " isMatch: " + isMatch);

                    if (isMatch) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The timestamp is taken when the task runs on the executor, not when reportEvent was called.
     * The reporter receives the live list, and clear() empties it as soon as that call returns, so
     * a Reporter must finish with the list, or copy it, before returning.
     */
    private void reportImmediately(String eventIdentifer, Object event, boolean forceReport) {
        if (forceReport) {
            WLog.d(TAG, "start eventForceDatas size: " + mEventForceDatas.size());

            ReporterParams eventData = new ReporterParams(eventIdentifer, event, DateUtils.getCurrentDateToLong());
            mEventForceDatas.add(eventData);

            // An equality test is enough because the list grows by one per call and is cleared at
            // the limit, so its size never passes it.
            if (mEventForceDatas.size() == REPORTER_FORCE_LIMIT_NUMBER) {
                reporter.reportEvent(mEventForceDatas);
                mEventForceDatas.clear();
            }

            WLog.d(TAG, "end eventForceDatas size: " + mEventForceDatas.size());
        } else {
            WLog.d(TAG, "start eventDatas size: " + mEventDatas.size());

            ReporterParams eventData = new ReporterParams(eventIdentifer, event, DateUtils.getCurrentDateToLong());
            mEventDatas.add(eventData);

            if (mEventDatas.size() == REPORTER_LIMIT_NUMBER) {
                reporter.reportEvent(mEventDatas);
                mEventDatas.clear();
            }

            WLog.d(TAG, "end eventDatas size: " + mEventDatas.size());
        }
    }

    /**
     * The identifier is the event class's simple name, for example "SoftFPS", which selects the
     * sampling rules.
     */
    public void reportEvent(Object event, boolean forceReport) {
        reportEvent(event.getClass().getSimpleName(), event, forceReport);
    }

    /**
     * Sampling is checked even for forced events, and any exception counts as not sampled. Forced
     * events always go to the forced batch, sampled non-forced events go to the normal batch, and
     * the rest are dropped.
     */
    public void reportEvent(final String eventIdentifer, final Object event, final boolean forceReport) {
        if (reporter == null) {
            WLog.e(TAG, "eventReporter not initialized");
            return;
        }

        boolean sampleRateReport;
        try {
            sampleRateReport = needReportV2(eventIdentifer, event);
        } catch (Exception e) {
            sampleRateReport = false;
            WLog.e(TAG, "sampleRateReport error: " + e.getMessage());
        }

        WLog.d(TAG, "forceReport: " + forceReport + " sampleRateReport: " + sampleRateReport);
        if (!forceReport && !sampleRateReport) {
            return;
        }

        // Errors are caught and logged inside the task, because submit() would otherwise leave
        // them unseen in the discarded Future.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The event is serialized only for this log line; the reporter receives the
                    // object itself.
                    WLog.d(TAG, "reportEvent: " + eventIdentifer + "," + JSON.toJSONString(event));
                    reportImmediately(eventIdentifer, event, forceReport);
                } catch (Exception e) {
                    WLog.e(TAG, "reportEvent e: " + e.getMessage());
                }
            }
        });
    }
}
