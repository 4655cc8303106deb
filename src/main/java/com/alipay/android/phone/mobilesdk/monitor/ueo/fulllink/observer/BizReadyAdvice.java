/*
 * Records the moment an advised method finishes and hands it to NativeBizReadyRunnable for
 * full-link bookkeeping. onExecutionAfter captures elapsedRealtime first, then posts the runnable
 * to the handler from HandlerFactory, so node updates run later while the recorded time stays the
 * hook time. The other advice callbacks do nothing.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.NativeBizReadyRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class BizReadyAdvice implements Advice {
    @Override
    public void onExecutionAfter(String name, Object target, Object[] args) {
        try {
            // Taken first, on the hooked thread, so the runnable keeps the end time of the advised
            // method even if the handler runs it later.
            long timestamp = SystemClock.elapsedRealtime();
            NativeBizReadyRunnable runnable = new NativeBizReadyRunnable(timestamp, name, target, args);
            extractAppId(args);
            UeoFullLinkOperator.getInstance().getBizConfigNodes();
            HandlerFactory.getInstance().getHandler().post(runnable);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String name, Object target, Object[] args) {
        return null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String name, Object target, Object[] args) {
        return null;
    }

    @Override
    public void onCallBefore(String name, Object target, Object[] args) {

    }

    @Override
    public void onCallAfter(String name, Object target, Object[] args) {

    }

    @Override
    public void onExecutionBefore(String name, Object target, Object[] args) {

    }

    /**
     * Reads "appId" from a Bundle in args[0]. A null Bundle gives null. A missing or non-Bundle
     * first argument throws, is logged, and also gives null.
     */
    private static String extractAppId(Object[] args) {
        try {
            Bundle params = (Bundle) args[0];
            if (params != null) {
                return params.getString("appId", null);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
        return null;
    }
}
