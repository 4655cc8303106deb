/*
 * Passes each validated report event through three controllers in a fixed order: continuous, then
 * single, then general. A controller that returns true claims the event and stops the chain, so
 * the later controllers never see it.
 */
package com.milavan.wenger_core.strategy;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.strategy.common.Controller;
import com.milavan.wenger_core.strategy.controller.ContinuousController;
import com.milavan.wenger_core.strategy.controller.GeneralController;
import com.milavan.wenger_core.strategy.controller.SingleController;
import com.milavan.wenger_entities.model.common.ReportEvent;

public class ReportControllerManager {
    public static final String TAG = "ReportControllerUtils";
    /**
     * These are single static instances shared by every caller. ContinuousController keeps its
     * counters per device.
     */
    private static Controller sContinuousController = new ContinuousController();
    private static Controller sSingleController = new SingleController();
    private static Controller sGeneralController = new GeneralController();

    /**
     * An event claimed by ContinuousController, such as a camera call failure, never reaches
     * SingleController or GeneralController.
     */
    public static void handleByControlledStrategy(String deviceId, ReportEvent reportEvent) {
        boolean success;
        success = sContinuousController.handle(deviceId, reportEvent);
        WLog.d(TAG, "sContinuousController reportEvent: " + reportEvent + " handle: " + success);
        // 有控制交给控制器
        if (success) return;
        success = sSingleController.handle(deviceId, reportEvent);
        WLog.d(TAG, "sSingleController reportEvent: " + reportEvent + " handle: " + success);
        // 有控制交给控制器
        if (success) return;
        // GeneralController is the last step; its result is only logged, and nothing further
        // happens if it also returns false.
        success = sGeneralController.handle(deviceId, reportEvent);
        WLog.d(TAG, "sGeneralController reportEvent: " + reportEvent + " handle: " + success);
    }

}
