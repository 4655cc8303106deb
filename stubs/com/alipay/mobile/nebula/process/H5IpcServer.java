// Stand-in for the Nebula container's IPC interface to the main process (not served by any
// registry): the main process's developer settings, asked from another process.
package com.alipay.mobile.nebula.process;

public interface H5IpcServer {
    boolean getBooleanConfig(String key, boolean defaultValue);

    String getStringConfig(String key, String defaultValue);
}
