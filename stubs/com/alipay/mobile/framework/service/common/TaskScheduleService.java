// Stand-in for the mPaaS framework's task schedule service (not served by any registry): one thread
// pool per kind of work. The micro-application context registers one under this class's name.
package com.alipay.mobile.framework.service.common;

import android.os.Bundle;

import com.alipay.mobile.framework.service.MicroService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduleService extends MicroService {

    public enum ScheduleType {
        URGENT, NORMAL, IO, RPC
    }

    private final Map<ScheduleType, ExecutorService> executors = new EnumMap<ScheduleType, ExecutorService>(ScheduleType.class);

    public synchronized ExecutorService acquireExecutor(ScheduleType type) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            executors.put(type, executor);
        }
        return executor;
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected synchronized void onDestroy(Bundle params) {
        for (ExecutorService executor : executors.values()) {
            executor.shutdown();
        }
        executors.clear();
    }
}
