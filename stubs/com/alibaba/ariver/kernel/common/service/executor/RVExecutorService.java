// Stand-in for the Ariver kernel's executor service type (not served by any registry; the host sets
// one in RVProxy): the executor of each kind of work.
package com.alibaba.ariver.kernel.common.service.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {
    Executor getExecutor(ExecutorType type);
}
