/*
 * Holds mutable global flags that drive channel choice, plus an RPC timeout of 5000 ms.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.DoradoBuilder;
import com.taobao.verify.Verifier;

/**
 * 端上状态管理
 */
public class StatusManager {

    // 是否允许降级
    public static boolean canDegrade = true;
    // 是否保持连接
    public static boolean useKeepAliveConnection = true;
    // RPC请求超时时间
    public static long timeoutMillis = 5 * 1000;

    public StatusManager() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * True only when degrading is allowed, keep-alive is off and an RPC channel exists. With the
     * defaults it is false, so traffic stays on keep-alive until useKeepAliveConnection is
     * cleared.
     */
    public static boolean degradeChannel() {
        return canDegrade && !useKeepAliveConnection
                && (DoradoBuilder.getInstance().getRpcChannel() != null);
    }

}
