package com.milavan.wenger_core.strategy.controller;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.strategy.common.Controller;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotRecovery;
import com.milavan.wenger_entities.IoT.IotReport;
import com.milavan.wenger_entities.model.common.ReportEvent;

/**
 * 单次故障控制器: an event whose code is a known fault is reported at once as that fault, a known
 * recovery is recorded as that recovery; other codes are left to the next controller.
 */
public class SingleController implements Controller {
    public static final String TAG = "SingleController";

    @Override
    public boolean handle(String deviceId, ReportEvent reportEvent) {
        IotReport iotReport = ReportEvent.reportEvent2IotReport(reportEvent);
        if (iotReport != null) {
            WLog.d(TAG, "report: " + iotReport.title);
            HandleCollector.getInstance().addIotEvent(deviceId, new IotEvent(iotReport, reportEvent.partCode));
            return true;
        }
        IotRecovery iotRecovery = IotRecovery.covert2Enum(reportEvent.reportCode);
        if (iotRecovery != null) {
            WLog.d(TAG, "recovery: " + iotRecovery.title);
            HandleCollector.getInstance().addIotEvent(deviceId, new IotEvent(iotRecovery, null, reportEvent.partCode));
            return true;
        }
        return false;
    }
}
