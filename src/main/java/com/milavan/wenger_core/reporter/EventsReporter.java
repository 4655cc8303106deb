/*
 * Validates event report codes and routes them, per device, either into the controller strategy
 * chain or straight to the collector. Main-device calls use WBasic.getUniqueId as the device id.
 * Sub-device calls resolve the id through DevicesManager from the product key and device name. A
 * code with no mapped part type is sent as a plain event; otherwise the part type becomes a part
 * code with index 0 and travels with the event. Apart from the four-argument sub-device overload,
 * every path that passes its checks ends in the private reportEvent, which hands off to
 * ReportControllerManager.
 */
package com.milavan.wenger_core.reporter;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.strategy.ReportControllerManager;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotReport;
import com.milavan.wenger_entities.code.PartCode;
import com.milavan.wenger_entities.code.ReportCode;
import com.milavan.wenger_entities.model.common.ReportEvent;
import com.milavan.wenger_init.manager.DevicesManager;

import java.util.Map;

public class EventsReporter {
    public static final String TAG = "EventsReporter";

    /**
     * 上报主设备事件
     *
     * @param reportCode 上报事件码
     */
    public static void mainDeviceReportEvent(String reportCode) {
        try {
            // Exceptions thrown anywhere down the chain, including from the strategy controllers,
            // are caught and logged here and never reach the caller.
            reportEvent(WBasic.getUniqueId(), reportCode);
        } catch (Exception e) {
            WLog.e(TAG, "mainDeviceReportEvent error: " + e.getMessage());
        }
    }

    /**
     * 上报主设备事件
     *
     * @param reportCode 上报事件码
     */
    public static void reportEvent(String reportCode) {
        try {
            // Behaves exactly like mainDeviceReportEvent, including the error message it logs.
            reportEvent(WBasic.getUniqueId(), reportCode);
        } catch (Exception e) {
            WLog.e(TAG, "mainDeviceReportEvent error: " + e.getMessage());
        }
    }

    /**
     * 上报子设备事件
     *
     * @param productKey 子设备产品key
     * @param deviceName 子设备产品名
     * @param reportCode 上报事件码
     */
    public static void subDeviceReportEvent(String productKey, String deviceName, String reportCode) {
        try {
            String deviceId = DevicesManager.getDeviceRegisterDeviceId(productKey, deviceName);
            // A sub-device with no registered id is skipped without any log entry.
            if (!StringUtil.isNull(deviceId))
                reportEvent(deviceId, reportCode);
        } catch (Exception e) {
            WLog.e(TAG, "subDeviceReportEvent error: " + e.getMessage());
        }
    }

    /**
     * 上报事件，自动定位部位
     *
     * @param reportCode
     */
    public static void reportEvent(String deviceId, String reportCode) {
        if (StringUtil.isNull(reportCode)) {
            WLog.e(TAG, "reportCode is NULL!!!");
            return;
        }
        // A code with no mapped part type is reported without a part; otherwise the part code is
        // built from that type with index 0.
        String partType = ReportCode.reportCode2partType(reportCode);
        if (StringUtil.isNull(partType))
            // 上报纯事件
            reportEvent(deviceId, new ReportEvent(reportCode));
        else
            // 自动获取部位
            reportEvent(deviceId, reportCode, partType, 0);
    }

    /**
     * 上报子设备事件
     *
     * @param productKey 子设备产品key
     * @param deviceName 子设备产品名
     * @param reportCode 上报事件码
     */
    public static void subDeviceReportEvent(String productKey, String deviceName, String reportCode, Map<String, String> valueMap) {
        try {
            String deviceId = DevicesManager.getDeviceRegisterDeviceId(productKey, deviceName);
            // This overload skips the controller chain: the event goes straight to HandleCollector
            // with valueMap attached, so no counting or threshold applies.
            String partType = ReportCode.reportCode2partType(reportCode);
            IotReport iotReport = ReportEvent.reportEvent2IotReport(new ReportEvent(reportCode, PartCode.partType2partCode(partType, 0)));
            // Nothing is sent when the report code has no IotReport mapping or the device is not
            // registered.
            if (iotReport == null || StringUtil.isNull(deviceId))
                return;
            HandleCollector.getInstance().addIotEvent(
                    deviceId,
                    new IotEvent(
                            iotReport, "",
                            PartCode.partType2partCode(partType, 0),
                            ""),
                    valueMap);
        } catch (Exception e) {
            WLog.e(TAG, "subDeviceReportEvent error: " + e.getMessage());
        }
    }


    /**
     * 上报事件，主动部位
     *
     * @param reportCode
     * @param partType
     * @param index
     */
    public static void reportEvent(String deviceId, String reportCode, String partType, int index) {
        if (StringUtil.isNull(reportCode)) {
            WLog.e(TAG, "reportCode is NULL!!!");
            return;
        }
        if (StringUtil.isNull(partType)) {
            WLog.e(TAG, "partType is NULL!!!");
            return;
        }
        // The part type and index are turned into the part code that is sent with the event.
        reportEvent(deviceId, reportCode, PartCode.partType2partCode(partType, index));
    }

    /**
     * 上报事件，主动部位
     *
     * @param reportCode
     * @param partCode
     */
    public static void reportEvent(String deviceId, String reportCode, String partCode) {
        if (StringUtil.isNull(reportCode)) {
            WLog.e(TAG, "reportCode is NULL!!!");
            return;
        }
        if (StringUtil.isNull(partCode)) {
            WLog.e(TAG, "partCode is NULL!!!");
            return;
        }
        reportEvent(deviceId, new ReportEvent(reportCode, partCode));
    }

    /**
     * 上报校验后交给控制策略处理
     *
     * @param reportEvent
     */
    private static void reportEvent(String deviceId, ReportEvent reportEvent) {
        // This is the single gate before the strategy chain; failures here are logged under the
        // Monitor tag instead of TAG.
        if (StringUtil.isNull(deviceId)) {
            WLog.e("Monitor", "deviceId is NULL!!!");
            return;
        }
        if (reportEvent == null || StringUtil.isNull(reportEvent.reportCode)) {
            WLog.e("Monitor", "reportEvent is NULL!!!");
            return;
        }
        ReportControllerManager.handleByControlledStrategy(deviceId, reportEvent);
    }

}
