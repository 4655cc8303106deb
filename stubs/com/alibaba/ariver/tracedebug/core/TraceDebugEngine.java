// Stand-in for the Ariver trace-debug engine (not served by any registry): a host that supports
// trace debugging sets one in RVProxy.
package com.alibaba.ariver.tracedebug.core;

public interface TraceDebugEngine {
    boolean isConnected();

    void forceSetWebSocketAddr(String address);
}
