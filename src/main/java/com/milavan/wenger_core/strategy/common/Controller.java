package com.milavan.wenger_core.strategy.common;

import com.milavan.wenger_entities.model.common.ReportEvent;

/**
 * One reporting strategy: handles the event and returns true, or returns false to leave it to
 * the next controller.
 */
public interface Controller {
    boolean handle(String deviceId, ReportEvent reportEvent);
}
