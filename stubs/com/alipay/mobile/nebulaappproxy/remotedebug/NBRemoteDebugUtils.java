// Stand-in for the mini-app remote debug helpers (not served by any registry): this build has no
// remote debugger or vConsole to connect, so no page is connected and a message is only logged.
package com.alipay.mobile.nebulaappproxy.remotedebug;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.h5container.api.H5Page;

public class NBRemoteDebugUtils {

    public static boolean isRemoteDebugConnected(H5Page page, String appId) {
        return false;
    }

    public static boolean needSendToRemoteDebugOrVConsole(H5Page page, String appId) {
        return isRemoteDebugConnected(page, appId);
    }

    public static void sendMsgToRemoteWorkerOrVConsole(H5Page page, String appId, String type, String message) {
        H5Log.d("NBRemoteDebugUtils", "no remote debugger for " + appId + ", " + type + " not sent");
    }
}
