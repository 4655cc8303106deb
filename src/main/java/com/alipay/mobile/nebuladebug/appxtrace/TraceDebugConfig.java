/*
 * Holds the trace-debug settings read once at construction: whether injection is on, the target
 * app id and the websocket address. The main process reads dev config directly; other processes go
 * through the IPC proxy. The app id and address are read only when injection is on, and default to
 * empty strings. If the proxy is unavailable, everything stays false or null.
 */
package com.alipay.mobile.nebuladebug.appxtrace;

import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class TraceDebugConfig {
    private static final String KEY_TRACEDEBUG_SOCKET_URL = "tracedebug_socket_url";
    private static final String KEY_TRACEDEBUG_INJECT_APPXTRACE = "tracedebug_inject_appxtrace";
    private static final String KEY_TRACEDEBUG_APPID = "tracedebug_appid";

    private static final String TAG = "tracedev_AppxTrace:";

    private boolean enabled;
    private String appId;
    private String webSocketAddr;

    public TraceDebugConfig() {
        if (H5Utils.isMainProcess()) {
            enabled = H5DevConfig.getBooleanConfig(KEY_TRACEDEBUG_INJECT_APPXTRACE, false);
            if (enabled) {
                appId = H5DevConfig.getStringConfig(KEY_TRACEDEBUG_APPID, "");
                webSocketAddr = H5DevConfig.getStringConfig(KEY_TRACEDEBUG_SOCKET_URL, "");
            }
        } else {
            H5IpcServer h5IpcServer = getH5IpcServer();
            if (h5IpcServer != null) {
                enabled = h5IpcServer.getBooleanConfig(KEY_TRACEDEBUG_INJECT_APPXTRACE, false);
                if (enabled) {
                    appId = h5IpcServer.getStringConfig(KEY_TRACEDEBUG_APPID, "");
                    webSocketAddr = h5IpcServer.getStringConfig(KEY_TRACEDEBUG_SOCKET_URL, "");
                }
            }
        }
    }

    /**
     * Returns null when the event handler service is missing, when the proxy is null, or when the
     * proxy lookup throws.
     */
    private H5IpcServer getH5IpcServer() {
        H5EventHandlerService h5EventHandlerService =  (H5EventHandlerService)H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
        if (h5EventHandlerService == null) return null;
        try {
            H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
            if (h5IpcServer == null) return null;
            return h5IpcServer;
        }catch (Throwable e){
            H5Log.e(TAG, e);
            return null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getWebSocketAddr() {
        return webSocketAddr;
    }
}
