/*
 * Stand-in for the ACCS push channel SDK's older static API; works on the "default" client of
 * the ACCSClient stand-in, created on first use.
 */
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {

    private static int sMode;

    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public final String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }

    private static ACCSClient client(Context context, String appKey) {
        try {
            return ACCSClient.getAccsClient();
        } catch (AccsException e) {
            try {
                ACCSClient.init(context, new AccsClientConfig.Builder().setTag("default").setAppKey(appKey == null ? "default" : appKey).build());
                return ACCSClient.getAccsClient();
            } catch (AccsException again) {
                return null;
            }
        }
    }

    /**
     * The mode is kept in sMode and passed to setEnvironment, but nothing here reads either value
     * back. The real SDK uses the mode to choose which server environment it connects to.
     */
    public static void setMode(Context context, int mode) {
        sMode = mode;
        ACCSClient.setEnvironment(context, mode);
    }

    /**
     * The body is empty, so the login info is dropped. The real SDK reads the user's session from
     * this object when it connects.
     */
    public static void setLoginInfoImpl(Context context, ILoginInfo loginInfo) {
    }

    public static void bindApp(Context context, String appKey, String ttid, IAppReceiver receiver) {
        ACCSClient c = client(context, appKey);
        if (c != null) {
            c.bindApp(ttid, receiver);
        }
    }

    public static void bindUser(Context context, String userId) {
        ACCSClient c = client(context, null);
        if (c != null) {
            c.bindUser(userId);
        }
    }

    public static void unbindUser(Context context) {
        ACCSClient c = client(context, null);
        if (c != null) {
            c.unbindUser();
        }
    }

    public static void bindService(Context context, String serviceId) {
        ACCSClient c = client(context, null);
        if (c != null) {
            c.bindService(serviceId);
        }
    }

    public static void unbindService(Context context, String serviceId) {
        ACCSClient c = client(context, null);
        if (c != null) {
            c.unbindService(serviceId);
        }
    }

    public static String sendData(Context context, AccsRequest request) {
        ACCSClient c = client(context, null);
        return c == null ? null : c.sendData(request);
    }

    /**
     * Codes below zero are the channel's own failures (not connected, timed out).
     */
    public static boolean isChannelError(Context context, int errorCode) {
        return errorCode < 0;
    }
}
