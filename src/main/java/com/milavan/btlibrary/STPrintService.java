/*
 * A single eagerly created service whose setLogProxy hands the proxy to PrintLog's static setter,
 * so it applies process-wide.
 */
package com.milavan.btlibrary;

import com.milavan.btlibrary.util.PrintLog;

/**
 * 打印库入口：设置日志代理
 */
public class STPrintService {

    private static final STPrintService sService = new STPrintService();

    private STPrintService() {
    }

    public static STPrintService getService() {
        return sService;
    }

    public void setLogProxy(PrintLog.LogProxy logProxy) {
        PrintLog.setLogProxy(logProxy);
    }
}
