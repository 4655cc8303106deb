// Stand-in for the Ariver kernel's executor helper (not served by any registry): runs work on the
// host's executor of that kind (RVExecutorService in RVProxy), else on a pool of its own per kind.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorUtils {
    private static final Map<ExecutorType, Executor> OWN = new EnumMap<ExecutorType, Executor>(ExecutorType.class);

    public static void execute(ExecutorType type, Runnable runnable) {
        RVExecutorService service = RVProxy.get(RVExecutorService.class);
        Executor executor = service == null ? null : service.getExecutor(type);
        if (executor == null) {
            synchronized (OWN) {
                executor = OWN.get(type);
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                    OWN.put(type, executor);
                }
            }
        }
        executor.execute(runnable);
    }
}
