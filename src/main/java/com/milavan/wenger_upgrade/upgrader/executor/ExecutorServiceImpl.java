package com.milavan.wenger_upgrade.upgrader.executor;

/**
 * The upgrader's name for the IoT runtime's
 * {@link com.milavan.cabinet.iot.common.executor.ExecutorServiceImpl}.
 */
public class ExecutorServiceImpl extends com.milavan.cabinet.iot.common.executor.ExecutorServiceImpl {
}
