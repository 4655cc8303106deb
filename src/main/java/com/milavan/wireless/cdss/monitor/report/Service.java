/*
 * Start and stop contract, with a status enum that MonitorReporter uses to track its lifecycle.
 */
package com.milavan.wireless.cdss.monitor.report;

public interface Service {

    public abstract void start();

    public abstract void stop();

    public enum ServiceStatus {
        INITIALIZED,
        STOPPED,
        STARTED,
        UNAVAILABLE;
    }
}
