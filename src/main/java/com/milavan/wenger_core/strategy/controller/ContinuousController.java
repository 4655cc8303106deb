/*
 * Counts repeated failure events per device. It raises an IoT event only when a failure repeats a
 * configured number of times, and resets the count when the matching recovery event arrives.
 * Failure codes, their recovery codes and their part types are fixed in the constructor. The
 * thresholds are read again from ConfigureCenter on every handled event. handle claims any known
 * failure or recovery code and returns false for all others, so the next controller can take them.
 */
package com.milavan.wenger_core.strategy.controller;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.configure.ConfigureCenter;
import com.milavan.wenger_core.strategy.common.Controller;
import com.milavan.wenger_core.strategy.common.MapUtils;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotRecovery;
import com.milavan.wenger_entities.IoT.IotReport;
import com.milavan.wenger_entities.model.common.ReportEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 连续故障控制器
 *
 */
public class ContinuousController implements Controller {
    public static final String TAG = "ContinuousController";

    // 恢复事件
    private Map<String, String> recoveryEvent = new HashMap<>();
    // 故障事件对应部位
    private Map<String, String> reportParts = new HashMap<>();
    // 触发次数统计
    private Map<String, Integer> reportCounter = new HashMap<>();
    // 触发配置信息
    private Map<String, Integer> reportConfig = new HashMap<>();

    /**
     * Every failure code must be present in recoveryEvent and reportConfig.
     * addReport unboxes the config entry, so a missing entry throws
     * NullPointerException.
     */
    public ContinuousController() {
        // 初始化故障码与恢复码
        recoveryEvent.put(IotReport.CAMERA_CALL_FAILURE.title,
                IotRecovery.CAMERA_CALL_SUCCESS.title);
        recoveryEvent.put(IotReport.CAMERA_FACE_DETECTION_FAILURE.title,
                IotRecovery.CAMERA_FACE_DETECTION_SUCCESS.title);
        // 初始化故障部位
        reportParts.put(
                IotReport.CAMERA_CALL_FAILURE.title,
                "camera-01");
        reportParts.put(
                IotReport.CAMERA_FACE_DETECTION_FAILURE.title,
                "camera-01");
        // 初始化触发计数器
        reportCounter.put(IotReport.CAMERA_CALL_FAILURE.title, 0);
        reportCounter.put(IotReport.CAMERA_FACE_DETECTION_FAILURE.title, 0);
        // 更新配置触发频次
        updateReportConfig();

        WLog.d(TAG, "recoveryEvent: " + JSON.toJSONString(recoveryEvent));
        WLog.d(TAG, "reportParts: " + JSON.toJSONString(reportParts));
        WLog.d(TAG, "reportConfig: " + JSON.toJSONString(reportConfig));
    }

    /**
     * 添加恢复事件
     *
     * @param recoveryCode
     */
    private void addRecovery(String deviceId, String recoveryCode) {
        // The recovery code is passed to MapUtils.getKey on recoveryEvent; an empty result means
        // it matches no known failure code, and nothing changes.
        String failureCode = MapUtils.getKey(recoveryEvent, recoveryCode);
        if (StringUtil.isNull(failureCode)) return;
        // A recovery clears the streak for that device only, so its next failure starts again at
        // one.
        reportCounter.put(deviceId + "#" + failureCode, 0);
    }

    /**
     * 添加上报事件
     *
     * @param failureCode
     */
    private void addReport(String deviceId, String failureCode) {
        // Counts are keyed by device and code, so each device keeps its own streak.
        String counterKey = deviceId + "#" + failureCode;
        Integer current = reportCounter.get(counterKey);
        int count = (current == null ? 0 : current) + 1;
        // With a threshold of 3, the first two failures store counts 1 and 2; the third reaches 3,
        // reports once and resets to 0. A threshold of 0 or 1 reports on every failure.
        if (reportConfig.get(failureCode) <= count) {
            // 触发上报
            IotReport iotReport = IotReport.covert2Enum(failureCode);
            // The part type sent with the event comes from reportParts, so both camera codes
            // report the same part.
            String partType = reportParts.get(failureCode);
            // The counter is reset before the event is queued, so the next failure starts a new
            // streak.
            reportCounter.put(counterKey, 0);
            HandleCollector.getInstance().addIotEvent(deviceId, new IotEvent(iotReport, partType));
        } else {
            // 未达到上报触发
            reportCounter.put(counterKey, count);
        }
    }

    /**
     * 更新配置
     */
    private void updateReportConfig() {
        // 摄像头调用失败达到触发频次报警
        reportConfig.put(
                IotReport.CAMERA_CALL_FAILURE.title,
                ConfigureCenter.config().cameraCallFailureFrequency);
        // 人脸检测失败达到触发频次报警
        reportConfig.put(
                IotReport.CAMERA_FACE_DETECTION_FAILURE.title,
                ConfigureCenter.config().cameraFaceDetectionFrequency);
    }

    @Override
    public boolean handle(String deviceId, ReportEvent reportEvent) {
        String reportCode = reportEvent.reportCode;
        // Thresholds are refreshed on each call, so a changed configuration applies to the very
        // next event without recreating the controller.
        updateReportConfig();
        // Failure codes are the keys of recoveryEvent and recovery codes are its values, so one
        // map drives both checks.
        for (String failureCode : recoveryEvent.keySet()) {
            if (StringUtil.equals(failureCode, reportCode)) {
                addReport(deviceId, reportCode);
                WLog.i(TAG, "reportCounter: " + JSON.toJSONString(reportCounter));
                return true;
            }
        }
        for (String recoveryCode : recoveryEvent.values()) {
            if (StringUtil.equals(recoveryCode, reportCode)) {
                addRecovery(deviceId, reportCode);
                WLog.i(TAG, "reportCounter: " + JSON.toJSONString(reportCounter));
                return true;
            }
        }
        // Codes this controller does not track are left for the next controller in the chain.
        return false;
    }
}
