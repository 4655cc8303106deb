/*
 * Catch-all reporting strategy: any event that carries a report code is forwarded unchanged to the
 * HandleCollector singleton under the device id.
 */
package com.milavan.wenger_core.strategy.controller;

import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.strategy.common.Controller;
import com.milavan.wenger_entities.model.common.ReportEvent;

/**
 * 通用控制器: reports any event by its code as it is.
 */
public class GeneralController implements Controller {

    @Override
    public boolean handle(String deviceId, ReportEvent reportEvent) {
        // Null input is declined, leaving the event to another controller.
        if (reportEvent == null || reportEvent.reportCode == null) {
            return false;
        }
        HandleCollector.getInstance().addReportEvent(deviceId, reportEvent.reportCode);
        return true;
    }
}
