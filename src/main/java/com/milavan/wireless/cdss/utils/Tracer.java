/*
 * Forwards SDK trace events to a shared RemoteLog and tags every one with the Page_dorado module
 * name. One lazily created instance is shared. setRemoteLog must be called on it before any event
 * is recorded, because each event method returns at once while no RemoteLog is set. Every
 * forwarding call is wrapped so that an exception from RemoteLog is logged through LOG.e and never
 * reaches the caller.
 */
package com.milavan.wireless.cdss.utils;

import com.milavan.wireless.cdss.RemoteLog;

/**
 * SDK调用埋点
 */
public class Tracer {

    // 产出打点数据直接使用Page_dorado的MD页面标识
    public static final String CDSS_MODULE = "Page_dorado";
    public static final String ACCS_SEND_TAG = "accs_send";
    public static final String ACCS_TAG = "accs";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile Tracer instance = null;
    /**
     * Null until setRemoteLog is called, and while it is null every event method drops its event.
     */
    private RemoteLog remoteLog = null;

    private Tracer() {
    }

    public void setRemoteLog(RemoteLog remoteLog) {
        this.remoteLog = remoteLog;
    }

    /**
     * Checks once without the lock, then again inside it, so two threads racing on the first call
     * still create only one Tracer.
     */
    public static Tracer getInstance() {
        if (instance == null) {
            synchronized (Tracer.class) {
                if (instance == null) {
                    instance = new Tracer();
                }
            }
        }
        return instance;
    }

    public void info(String event, String msg) {
        if (remoteLog == null) {
            return;
        }
        // Exceptions are caught here and in every sibling method, so a failure in tracing never
        // breaks the code path being traced.
        try {
            remoteLog.info(CDSS_MODULE, event, msg);
        } catch (Exception e) {
            LOG.e("Tracer.info error", e);
        }
    }

    public void warn(String event, String msg) {
        if (remoteLog == null) {
            return;
        }
        try {
            remoteLog.warn(CDSS_MODULE, event, msg);
        } catch (Exception e) {
            LOG.e("Tracer.warn error", e);
        }
    }

    public void error(String event, String msg) {
        if (remoteLog == null) {
            return;
        }
        try {
            remoteLog.error(CDSS_MODULE, event, msg);
        } catch (Exception e) {
            LOG.e("Tracer.error error", e);
        }
    }

    public void success(String event) {
        if (remoteLog == null) {
            return;
        }
        try {
            remoteLog.success(CDSS_MODULE, event);
        } catch (Exception e) {
            LOG.e("Tracer.success error", e);
        }
    }

    public void fail(String event, String errorCode, String msg) {
        if (remoteLog == null) {
            return;
        }
        try {
            remoteLog.fail(CDSS_MODULE, event, errorCode, msg);
        } catch (Exception e) {
            LOG.e("Tracer.fail error", e);
        }

    }

    public void statBegin(String event, String msg) {
        if (remoteLog == null) {
            return;
        }
        try {
            remoteLog.statBegin(CDSS_MODULE, event, msg);
        } catch (Exception e) {
            LOG.e("Tracer.statBegin error", e);
        }
    }

    public void statEnd(String event, String msg) {
        if (remoteLog == null) {
            return;
        }
        try {
            remoteLog.statEnd(CDSS_MODULE, event, msg);
        } catch (Exception e) {
            LOG.e("Tracer.statEnd error", e);
        }
    }
}
