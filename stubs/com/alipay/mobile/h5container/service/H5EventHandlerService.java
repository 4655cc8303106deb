// Stand-in for the Nebula container's event handler service (not served by any registry): hands out
// proxies of the main process's IPC interfaces. This host runs one process and registers none, so
// callers find no service.
package com.alipay.mobile.h5container.service;

public abstract class H5EventHandlerService {

    public abstract <T> T getIpcProxy(Class<T> type);
}
