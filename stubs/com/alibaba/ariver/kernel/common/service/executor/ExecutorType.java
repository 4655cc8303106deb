// Stand-in for the Ariver kernel's kinds of executor (not served by any registry).
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, IO, NETWORK, NORMAL
}
